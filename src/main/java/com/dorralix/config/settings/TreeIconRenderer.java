/*
 * Renders nodes of the configuration editor's tree with a readable label and, for leaves, an icon
 * chosen from the access level the editor reports for the node. normalizeLabel rebuilds each label
 * from the node's text. Icons come from UIManager defaults and are scaled by scaleIcon to a
 * 16-pixel height at 70% opacity. Each icon is built on first use and cached in a static field
 * shared by all renderers.
 */
package com.dorralix.config.settings;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/********************************************************************************************
 * Module   com.dorralix.config.settings.TreeIconRenderer
 *
 * Displays tree icons for configuration editor nodes, based on the desired access level.
 *********************************************************************************************/

public class TreeIconRenderer extends DefaultTreeCellRenderer
{
    private static final int iconSize = 16;
    private static Icon folderIcon = null;
    private static Icon secondFolderIcon = null;
    private static Icon warningIcon = null;
    private static Icon errorIcon = null;

    private ConfigEditor editor;
    /**
     * paintIcon needs a component argument, and this one static empty panel serves for every
     * scaled icon.
     */
    private static final JComponent paintTarget = new JPanel();

    public TreeIconRenderer(ConfigEditor editor)
    {
        this.editor = editor;
        // With the open and closed icons cleared, non-leaf nodes show no icon; only leaves get one
        // below.
        setOpenIcon(null);
        setClosedIcon(null);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        String label = tree.convertValueToText(value, this.selected, expanded, leaf, row, hasFocus);
        label = normalizeLabel(label);

        if (leaf)
        {
            // Levels 1, 2, 4 and 8 each pick an icon. Any other value, such as 0 or 3, leaves the
            // leaf without one. The leaf icon is set on every call because one renderer instance
            // draws every row.
            switch (editor.getAccessLevel(value))
            {
                case 1:
                    setLeafIcon(getFolderIcon());
                    break;

                case 2:
                    setLeafIcon(getSecondFolderIcon());
                    break;

                case 4:
                    setLeafIcon(getWarningIcon());
                    break;

                case 8:
                    setLeafIcon(getErrorIcon());
                    break;

                default:
                    setLeafIcon(null);
            }
        }

        // Passing the normalized string as the value makes the superclass display it, since a
        // String converts to its own text.
        return super.getTreeCellRendererComponent(tree, label, selected, expanded, leaf, row, hasFocus);
    }

    // This creates labels out of property names.
    private String normalizeLabel(String text)
    {
        // An empty label is returned unchanged, which also keeps charAt(0) below from failing.
        if (text.length() == 0)
            return text;

        int length = text.length();
        char[] letters = new char[length];
        // Only the first character is upper-cased, and it is never turned into a space. Later dots
        // and underscores become spaces, so "font.size_max" becomes "Font size max".
        letters[0] = Character.toUpperCase(text.charAt(0));

        for (int i = 1; i < length; i++)
        {
            char letter = text.charAt(i);

            if (letter == '.' || letter == '_')
                letter = ' ';

            letters[i] = letter;
        }

        String label = String.valueOf(letters);
        return label.intern();
    }

    protected static Icon getFolderIcon()
    {
        if (folderIcon == null)
            folderIcon = scaleIcon(UIManager.getIcon("FileChooser.newFolderIcon"), iconSize);

        return folderIcon;
    }

    protected static Icon getSecondFolderIcon()
    {
        if (secondFolderIcon == null)
            secondFolderIcon = scaleIcon(UIManager.getIcon("FileChooser.newFolderIcon"), iconSize);

        return secondFolderIcon;
    }

    protected static Icon getWarningIcon()
    {
        if (warningIcon == null)
            warningIcon = scaleIcon(UIManager.getIcon("OptionPane.warningIcon"), iconSize);

        return warningIcon;
    }

    protected static Icon getErrorIcon()
    {
        if (errorIcon == null)
            errorIcon = scaleIcon(UIManager.getIcon("OptionPane.errorIcon"), iconSize);

        return errorIcon;
    }

    // Resize the builtin icon to fit the preferences tree, drawing it
    // slightly transparent.
    private static Icon scaleIcon(Icon baseIcon, int size)
    {
        int baseWidth = baseIcon.getIconWidth();
        int baseHeight = baseIcon.getIconHeight();
        // The width keeps the base aspect ratio at the target height: a 48 by 32 icon with size 16
        // gives 48 / 32 * 16 = 24 pixels wide.
        int scaledWidth = (int) ((double) baseWidth / baseHeight * size);
        int scaledHeight = size;
        GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsConfiguration configuration = environment.getDefaultScreenDevice().getDefaultConfiguration();
        BufferedImage scaledImage = configuration.createCompatibleImage(scaledWidth, scaledHeight, Transparency.TRANSLUCENT);
        Graphics2D scaledGraphics = (Graphics2D) scaledImage.getGraphics();
        scaledGraphics.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        // One factor scales both axes, so the 48 by 32 example is drawn at 0.5 and fills the 24 by
        // 16 image.
        double scale = (double) size / baseHeight;
        scaledGraphics.setTransform(AffineTransform.getScaleInstance(scale, scale));
        scaledGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
        baseIcon.paintIcon(paintTarget, scaledGraphics, 0, 0);
        return new ImageIcon(scaledImage);
    }
}
