package com.dorralix.recognizer;

/**
 * This class implements a gesture record, which also contains other interesting data.
 * 
 */
public class GestureRecord extends Gesture {

    /** The name of this record. */
    private String name = null;
    
    /** The label. */
    private String label = null;

    /** The target string. */
    private String text = null;

    /** The source from which this gesture originates. */
    private String source = null;

    /** A comment string with additional information. */
    private String comment = null;

    /**
     * Constructor without parameters, which creates a new gesture with no
     * points registered so far.
     */
    public GestureRecord() {
    }

    /**
     * Constructor with a name parameter, which passes the name to the
     * gesture constructor.
     */
    public GestureRecord(String name) {
        super(name);
    }

    /**
     * Constructor with a gesture parameter, which passes the given gesture to
     * the gesture constructor.
     */
    public GestureRecord(Gesture other) {
        // Only the Gesture data comes from other; name, label, text, source and comment all start
        // as null.
        super(other);
    }

    /**
     * Set the name of this gesture. @param name The name of the gesture.
     */
    public void setQualifiedName( String name ) {
        // This name is kept only in this class; it is separate from the name given to the Gesture
        // constructor.
        this.name = name;
    }

    /**
     * Get the name of this gesture. @return The name of this gesture.
     */
    public String getQualifiedName() {
        return name;
    }

    /**
     * Set the label of this gesture. @param label The label of this gesture.
     */
    public void setLabel( String label ) {
        this.label = label;
    }

    /**
     * Get the label of this gesture. @return The label of this gesture.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Strip away all the brackets from the text. This includes all "[" and "]"
     * found. @return The text without any "[" or "]" characters.
     */
    public String getTextWithoutBrackets() {
        StringBuilder textWithoutBrackets = new StringBuilder();
        // This reads the field before the local copy, so text must have been set to a non-null
        // value first, or this throws NullPointerException.
        final int len = text.length();
        // Use local variable for speed.
        String text = this.text;
        int i = 0;
        // Every bracket is dropped whether it is matched or not, and the text between brackets is
        // kept: "a[bc]]d" gives "abcd".
        while (i < len) {
            char c = text.charAt( i );
            if (c != '[' && c != ']')
                textWithoutBrackets.append( c );
            i++;
        }
        return textWithoutBrackets.toString();
    }

    /**
     * Set the text being typed for this gesture. @param text The text typed
     * for this gesture.
     */
    public void setText( String text ) {
        this.text = text;
    }

    /**
     * Get the text for this gesture. This can return null. @return The text of
     * this gesture.
     */
    public String getText() {
        // Null until setText is called.
        return text;
    }

    /**
     * Set the source of this gesture. It can also be null. @param source The
     * source of this gesture or null.
     */
    public void setSource( String source ) {
        this.source = source;
    }

    /**
     * Get the source of this gesture. @return The source of this gesture or
     * null for no source given.
     */
    public String getSource() {
        return source;
    }

    /**
     * Return a comment string with additional information. @return The
     * comment string.
     */
    public String getComment() {
        return comment;
    }

    /**
     * Set a comment string for additional information. @param comment A
     * comment string associated with this gesture or null.
     */
    public void setComment( String comment ) {
        this.comment = comment;
    }

}
