package com.dorralix.controller.ui;

/**
 * A run of help text and its type, as made by HelpParser.parse: 1 regular, 2 link, 3 bold,
 * 4 italic, 5 title, 7 image.
 */
class TextRun {
    private String text;
    private int type;

    TextRun(String text, int type) {
        this.text = text;
        this.type = type;
    }

    String getText() {
        return text;
    }

    int getType() {
        return type;
    }
}
