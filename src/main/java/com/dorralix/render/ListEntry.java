package com.dorralix.render;

/**
 * A suggestion text with its display type.
 */
class ListEntry {
    public static final int TYPE_PLAIN = 2;
    public static final int TYPE_SPECIAL = 4;

    private String text;
    /**
     * Expected to be TYPE_PLAIN or TYPE_SPECIAL; TYPE_SPECIAL marks a candidate that is already
     * selected. Any other value keeps its background in setActive.
     */
    int type;

    public ListEntry(String text, int type) {
        super();
        this.text = text;
        this.type = type;
    }

    /**
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }
    
    
}
