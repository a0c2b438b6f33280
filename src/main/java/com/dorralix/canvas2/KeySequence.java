package com.dorralix.canvas2;

/**
 * A key combination: the text of one key and the extended keys held with it, named as
 * "##KEYCODE:" codes (for example "##KEYCODE:LEFT_CTRL").
 */
public class KeySequence {

    private String text;
    private String[] extendedKeys;

    public KeySequence(String text, String[] extendedKeys) {
        this.text = text;
        this.extendedKeys = extendedKeys;
    }

    public String getText() {
        return text;
    }

    public String[] getExtendedKeys() {
        return extendedKeys;
    }
}
