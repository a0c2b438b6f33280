/*
 * Builds a read-only styled text view from the parser's "What's New?" section, with the vertical
 * scroll bar always shown. Named styles go onto the pane's document first; then every entry whose
 * key contains "Item" becomes a numbered block of a bold title line and a body whose parsed runs
 * are styled by their type. Finally the caret returns to the start, and a header label from the
 * section's Main title stays fixed above the scrolling text.
 */
package com.dorralix.controller.ui;

import java.awt.Color;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * This class builds up the What's New tab.
 */
public class WhatsNewPage implements HelpTab {

    private static final String STYLE_REGULAR = "regular";
    private static final String STYLE_ITALIC = "italic";
    private static final String STYLE_BOLD = "bold";
    private static final String STYLE_TITLE = "title";
    private static final String NEWLINE = "\n";

    private JScrollPane scrollPane;
    private JTextPane textPane;

    public WhatsNewPage(HelpParser parser) {
        buildView(parser);
    }

    @Override
    public JComponent getComponent() {
        return scrollPane;
    }

    /**
     * Reads the section before any widget is built; the header at the end comes from its Main
     * entry's title property.
     */
    private void buildView(HelpParser parser) {
        SectionMap section = parser.getSection("What's New?");
        textPane = new JTextPane();
        textPane.setEditable(false);
        textPane.setSelectionColor(HelpColors.SELECTION_COLOR);
        textPane.setSelectedTextColor(Color.BLACK);

        scrollPane = new JScrollPane(textPane);
        scrollPane.setBackground(Color.WHITE);
        scrollPane.setBorder(null);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        StyledDocument doc = textPane.getStyledDocument();

        // Style creation has to come first, since every appendText call fetches its style by name
        // from this document.
        addStyles(doc);
        appendItems(doc, section);

        // Returns the caret to offset 0 once all the text is in, so the view opens at the first
        // item.
        textPane.setCaretPosition(0);

        scrollPane.setColumnHeaderView(HelpFrame.createLabel(section.get(
                "Main").get("title")));
    }

    /**
     * Run type 1 maps to regular, 3 to bold and 4 to italic; every other type maps to null.
     */
    private String styleName(int style) {
        switch (style) {
        case 1:
            return STYLE_REGULAR;
        case 3:
            return STYLE_BOLD;
        case 4:
            return STYLE_ITALIC;
        default:
            return null;
        }
    }

    /**
     * Numbering starts at 1 and counts only entries whose key contains "Item", so Main, Item1 and
     * Item2 give items 1 and 2. Each item is a title line, the body runs, then two newlines that
     * leave a blank line between items.
     */
    private void appendItems(StyledDocument doc, SectionMap map) {
        int x = 1;
        Iterator it = map.entryIterator();

        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            String key = (String)entry.getKey();

            if (key.indexOf("Item") != -1) {
                PropertyMap itemMap = (PropertyMap)entry.getValue();

                String title = itemMap.get("title");
                appendText(Integer.toString(x++) + ". " + title, STYLE_TITLE, doc);
                appendText(NEWLINE, STYLE_REGULAR, doc);

                TextRun[] itemStrings = HelpParser.parse(itemMap.get("string"));

                for (TextRun run: itemStrings) {
                    appendText(run.getText(), styleName(run.getType()), doc);
                }

                appendText(NEWLINE, STYLE_REGULAR, doc);
                appendText(NEWLINE, STYLE_REGULAR, doc);
            }
        }
    }

    private void appendText(String text, String styleName, StyledDocument doc) {
        try {
            doc.insertString(doc.getLength(), text, doc.getStyle(styleName));
        } catch (BadLocationException ble) { }
    }

    /**
     * Regular derives from the default style and the other three derive from regular, so changes
     * made to regular carry over to italic, bold and title.
     */
    private void addStyles(StyledDocument doc) {
        Style regular = doc.addStyle(STYLE_REGULAR,
                StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE));

        Style italic = doc.addStyle(STYLE_ITALIC, regular);
        StyleConstants.setItalic(italic, true);

        Style bold = doc.addStyle(STYLE_BOLD, regular);
        StyleConstants.setBold(bold, true);

        Style title = doc.addStyle(STYLE_TITLE, regular);
        StyleConstants.setBold(title, true);
    }
}
