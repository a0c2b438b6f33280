package com.dorralix.canvas2;

/**
 * One candidate of an entity: the text shown for it and the value it stands for. The annotation
 * is the text the choice was made with (the word as the lexicon knows it); later changes of the
 * shown text, such as capitalization, leave it as it was.
 */
public class Choice {

    private String text;
    private Object value;
    private String annotation;
    private boolean selected = false;

    public Choice(String text, Object value) {
        this.text = text;
        this.value = value;
        this.annotation = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Object getValue() {
        return value;
    }

    public String getAnnotation() {
        return annotation;
    }

    /**
     * True for the choice that its entity shows.
     */
    public boolean isSelected() {
        return selected;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }
}
