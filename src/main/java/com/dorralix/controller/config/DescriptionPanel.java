/*
 * Shows read-only, centred text framed by 5-pixel spacers on all four sides. It also carries an
 * icon and a fixed alpha of 0.1, which DescriptionPanelUI reads to paint the icon faded behind the
 * text. The static block maps the panel's UI class ID to DescriptionPanelUI before any instance is
 * built.
 */
package com.dorralix.controller.config;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class DescriptionPanel extends JPanel {

    private static final String UI_CLASS_ID = "DescriptionPanelUI";
    static {
        UIManager.put(UI_CLASS_ID, DescriptionPanelUI.class.getName());
    }

    private Icon icon;
    /**
     * DescriptionPanelUI uses this as the icon's opacity, and nothing in this class changes it
     * from 0.1.
     */
    private float iconAlpha = 0.1f;
    /**
     * One shared Dimension serves as the preferred size for every spacer of every panel.
     */
    private static final Dimension sideSpacerSize = new Dimension(5, 5);
    private static final Dimension verticalSpacerSize = new Dimension(5, 5);


    public DescriptionPanel(String content, Icon icon) {
        this.icon = icon;
        buildLayout(content);
    }

    @Override
    public String getUIClassID() {
        return UI_CLASS_ID;
    }

    private void buildLayout(String content) {
        setLayout(new BorderLayout());
        JTextPane pane = new JTextPane();
        pane.setText(content);
        pane.setEditable(false);
        pane.setBorder(null);
        StyledDocument doc = pane.getStyledDocument();
        // The centred style derives from "default", and the paragraph attributes span the whole
        // document, so they must be set after setText has filled it.
        Style style = doc.addStyle("para-align", doc.getStyle("default"));
        StyleConstants.setAlignment(style, StyleConstants.ALIGN_CENTER);
        doc.setParagraphAttributes(0, doc.getLength(), style, true);
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));
        // Empty panels above and below the text fill the vertical BoxLayout, with the text pane
        // between them.
        bottomPanel.add(new JPanel());
        bottomPanel.add(pane);
        bottomPanel.add(new JPanel());
        add(bottomPanel, BorderLayout.CENTER);

        add(createSideSpacer(), BorderLayout.WEST);
        add(createSideSpacer(), BorderLayout.EAST);
        add(createVerticalSpacer(), BorderLayout.NORTH);
        add(createVerticalSpacer(), BorderLayout.SOUTH);
    }

    /**
     * Gets the width of the left and right spacers of the panel.
     * 
     * @return the width of the side spacers
     */
    public int getSideSpacerWidth() {
        // DescriptionPanelUI subtracts twice this width from the faded icon's scaled width so the
        // icon stays clear of the side spacers.
        return sideSpacerSize.width;
    }

    /**
     * Gets the height of the top and bottom spacers of the panel.
     * 
     * @return the height of the top and bottom spacers
     */
    public int getVerticalSpacerHeight() {
        // DescriptionPanelUI subtracts twice this height from the faded icon's scaled height.
        return verticalSpacerSize.height;
    }

    private JPanel createSideSpacer() {
        JPanel spacerPanel = new JPanel();
        spacerPanel.setPreferredSize(sideSpacerSize);
        return spacerPanel;
    }

    private JPanel createVerticalSpacer() {
        JPanel spacerPanel = new JPanel();
        spacerPanel.setPreferredSize(verticalSpacerSize);
        return spacerPanel;
    }

    public Icon getIcon() {
        return icon;
    }

    public float getIconAlpha() {
        return iconAlpha;
    }
}
