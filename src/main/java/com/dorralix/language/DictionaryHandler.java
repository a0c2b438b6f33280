package com.dorralix.language;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

// SAX handler which reads the dictionary file and adds entries to the dictionary.
class DictionaryHandler extends DefaultHandler {
    // Constants for use with currentKind & currentSubKind
    private static final int NONE = 0;
    /**
     * Each state is a distinct bit, but the code only compares states for equality, so any
     * distinct values would work.
     */
    private static final int WORD_STATE = 1<<1;
    private static final int COMBINATION_STATE = 1<<2;
    private static final int COMMAND_STATE = 1<<3;
    private static final int SEQUENCE_STATE = 1<<4;
    private static final int LABEL_STATE = 1<<5;
    private static final int ACTION_STATE = 1<<6;
    private static final int NEXT_STATE = 1<<7;

    // Constants for XML element and attribute names
    private static final String WORD_ELEMENT = "word";
    private static final String COMBINATION_ELEMENT = "combination";
    private static final String COMMAND_ELEMENT = "command";
    private static final String SEQUENCE_ELEMENT = "sequence";
    private static final String LABEL_ELEMENT = "label";
    private static final String ACTION_ELEMENT = "action";
    private static final String NEXT_ELEMENT = "next";

    private static final String KEYPRESS_ATTR = "keypress";
    private static final String REQUIRED_ATTR = "required";
    private static final String TRUE_VALUE = "true";

    // Number of dictionary entries to add
    private int maxEntries = -1;

    // Number of dictionary entries that have been added
    private int entryCount = 0;

    // Dictionary that receives the entries
    final LexiconLoader dictionary;

    // The current element being processed.  Used in startElement, characters, and endElement
    private int currentKind = NONE;
    /**
     * Set only for children of a command and never reset, so it keeps the last inner element seen.
     */
    private int currentSubKind = NONE;

    // Buffers for command elements
    private String sequence = null;
    private String label = null;
    private String action = null;
    private String next = null;

    // Keypress attribute of a command element
    private String keypress = null;
    // Buffers for combination elements
    private List currentGroup = null;
    private List groups = null;
    /**
     * Bit i marks groups.get(i) as required. Bits are only ever set here, never cleared.
     */
    private BitSet requiredGroups = new BitSet();

    // Depth of the current element.  1 for the root element, 2 for word/command/combination,
    // 3 for inner elements, 4 for words inside a combination group
    private int depth = 0;

    // Buffer for element text
    private StringBuffer textBuffer = new StringBuffer();

    // Create a DictionaryHandler for the given dictionary
    public DictionaryHandler(LexiconLoader dictionary) {
        // Integer.MAX_VALUE places no practical limit on added entries.
        this(dictionary, Integer.MAX_VALUE);
        return;
    }

    public DictionaryHandler(LexiconLoader dictionary, int maxEntries) {
        super();
        this.dictionary = dictionary;
        // Zero or a negative limit is rejected rather than taken to mean no entries.
        if (maxEntries > 0) {
            this.maxEntries = maxEntries;
        } else { // bad number of entries to add
            String errorMessage = "numEntries must be a positive integer";
            throw new IllegalArgumentException(errorMessage);
        }
        return;
    }

    public void startElement(String uri, String localName, String qName, Attributes atts) {
        // depth is raised before the checks, so the root element is depth 1 and top-level entries
        // are depth 2.
        depth++;
        // An unrecognised element at depth 2 leaves currentKind as the previous entry set it.
        if (depth == 2) { // word, command, or combination
            if (qName.equalsIgnoreCase(WORD_ELEMENT)) { // word
                currentKind = WORD_STATE;
            } else if (qName.equalsIgnoreCase(COMMAND_ELEMENT)) { // command
                currentKind = COMMAND_STATE;
                // Attempt to get the attributes
                if (atts.getLength() > 0) {
                    String name = atts.getQName(0);
                    String value = atts.getValue(0);
                    if (name.equalsIgnoreCase(KEYPRESS_ATTR)) { // keypress attribute
                        keypress = value;
                    }
                }
            } else if (qName.equalsIgnoreCase(COMBINATION_ELEMENT)) { // combination
                currentKind = COMBINATION_STATE;
                groups = new ArrayList();
            }
        } else if (depth == 3 && currentKind == COMMAND_STATE) { // inner command element
            if (qName.equalsIgnoreCase(SEQUENCE_ELEMENT)) {
                currentSubKind = SEQUENCE_STATE;
            } else if (qName.equalsIgnoreCase(LABEL_ELEMENT)) {
                currentSubKind = LABEL_STATE;
            } else if (qName.equalsIgnoreCase(ACTION_ELEMENT)) {
                currentSubKind = ACTION_STATE;
            } else if (qName.equalsIgnoreCase(NEXT_ELEMENT)) {
                currentSubKind = NEXT_STATE;
            }
        } else if (depth == 3 && currentKind == COMBINATION_STATE) { // inner combination
            currentGroup = new ArrayList();
            // Only the first attribute is examined, and its value is compared to "true" ignoring
            // case.
            if (atts.getLength() > 0) {
                String name = atts.getQName(0);
                String value = atts.getValue(0);
                if (name.equalsIgnoreCase(REQUIRED_ATTR) && value.equalsIgnoreCase(TRUE_VALUE)) {
                    // groups.size() is the index this group will get when its end tag appends it
                    // to groups.
                    requiredGroups.set(groups.size());
                }
            }
        }
    }

    /**
     * SAX may deliver an element's text in several chunks, so text is appended and taken only at
     * the end tag. Whitespace between elements falls at other depths and is ignored.
     */
    public void characters(char[] ch, int start, int length) {
        if (depth == 2 && currentKind == WORD_STATE) {
            // Get the word
            textBuffer.append(ch, start, length);
        } else if (depth == 4 && currentKind == COMBINATION_STATE) {
            // Get a word for the inner combination
            textBuffer.append(ch, start, length);
        } else if (depth == 3 && currentKind == COMMAND_STATE) {
            // Get the text of the inner elements of a command
            textBuffer.append(ch, start, length);
        }
        return;
    }

    /**
     * This runs before depth is lowered, so depth here is the depth of the element being closed.
     */
    public void endElement(String uri, String localName, String qName) {
        switch (currentKind) {
            case WORD_STATE:
                // Prepare for next word element
                textBuffer = new StringBuffer();
                break;

            case COMBINATION_STATE:
                switch (depth) {
                    case 2:
                        // Done with combination
                        addCombinations();
                        break;

                    case 3:
                        // Done with group inside combination element
                        groups.add(currentGroup);
                        currentGroup = null;
                        break;

                    case 4:
                        // Add word to group
                        String word = textBuffer.toString();
                        // A word at depth 4 needs an enclosing group, because currentGroup is
                        // created only when a depth-3 element opens.
                        currentGroup.add(word);
                        // Get ready for more words
                        textBuffer = new StringBuffer();
                        break;

                    default:
                        break;
                }
                break;

            case COMMAND_STATE:
                switch (depth) {
                    case 2:
                        // sequence and label are required; action, next and keypress are optional.
                        if (sequence == null || label == null) {
                            // Entry is missing required info - ignore it
                        } else {
                            String key = LexiconLoader.joinKey(sequence, label, action);
                            // Correct information - add it
                            addEntry(key);
                            // The put calls run even when addEntry has reached maxEntries and
                            // added nothing to words.
                            dictionary.putPrimary(key, sequence);
                            dictionary.putSecondary(key, label);
                            if (action != null) {
                                dictionary.putTertiary(key, action);
                            }
                            if (next != null) {
                                dictionary.putQuaternary(key, next);
                            }
                            if (keypress != null) {
                                dictionary.putByName(key, keypress);
                            }
                        }
                        // Reset string buffers
                        sequence = null;
                        label = null;
                        action = null;
                        next = null;
                        keypress = null;
                        break;

                    case 3:
                        switch (currentSubKind) {
                            case SEQUENCE_STATE:
                                sequence = textBuffer.toString();
                                textBuffer = new StringBuffer();
                                break;

                            case LABEL_STATE:
                                label = textBuffer.toString();
                                textBuffer = new StringBuffer();
                                break;

                            case ACTION_STATE:
                                action = textBuffer.toString();
                                textBuffer = new StringBuffer();
                                break;

                            case NEXT_STATE:
                                next = textBuffer.toString();
                                textBuffer = new StringBuffer();
                                break;

                            default:
                                break;
                        }
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
        depth--;
        return;
    }

    // Add an entry to the dictionary
    private void addEntry(String entry) {
        // Entries beyond maxEntries are dropped without notice.
        if (entryCount < maxEntries) {
            dictionary.words.add(entry);
            entryCount++;
        }
    }

    // Add all combinations of the groups that were read in.
    private void addCombinations() {
        // Put together a list with all the required words
        List required = new ArrayList();
        // Every word of every required group must appear in an entry for that entry to be added.
        for (int i = 0, n = groups.size(); i < n; i++) {
            if (requiredGroups.get(i)) {
                required.addAll((List)groups.get(i));
            }
        }
        // Starting from an empty prefix makes single words candidates too.
        expandCombinations("", groups, required);
    }

    // Add all combinations that begin with the given prefix
    private void expandCombinations(String prefix, List groups, List required) {
        // Builds every ordered concatenation that takes at most one word from each group, using
        // each group at most once. For groups [[a,b],[c]] it tries a, ac, b, bc, c, ca, cb. The
        // count grows factorially with the number of groups.
        int index = 0;
        for (Iterator groupIterator = groups.iterator(); groupIterator.hasNext();) {
            List group = (List)groupIterator.next();
            // The current group is left out of the recursion so no group is used twice in one
            // entry.
            List newGroups = copyExcept(groups, index);
            for (Iterator wordIterator = group.iterator(); wordIterator.hasNext();) {
                String word = (String)wordIterator.next();
                String entry = prefix + word;
                // Every prefix is a candidate on its own, not only full-length combinations.
                addUnlessExcluded(entry, required);
                expandCombinations(entry, newGroups, required);
            }
            index++;
        }
    }

    // Add the entry only if it contains every one of the required words
    private void addUnlessExcluded(String entry, List required) {
        for (Iterator iterator = required.iterator(); iterator.hasNext();) {
            String requiredWord = (String)iterator.next();
            // This is a substring test, so a required word found inside a longer word counts as
            // present. With no required words, every entry is added.
            if (entry.indexOf(requiredWord) == -1)
                return;
        }
        addEntry(entry);
    }

    // Copy all the elements of the given list except the one at the given index
    private List copyExcept(List list, int except) {
        // Only called with a non-empty list; an empty one would give capacity -1 and ArrayList
        // would throw.
        List copy = new ArrayList(list.size() - 1);
        for (int i = 0, n = list.size(); i < n; i++) {
            if (i != except) {
                copy.add(list.get(i));
            }
        }
        return copy;
    }
}
