/*
 * Paints each DescriptionPanel as a half-transparent white rounded box with a light grey outline.
 * It then draws the panel's icon faded, scaled to the panel's smaller side less the spacers, and
 * centred. createUI builds one instance per component, and installUI stores a weak reference to
 * the panel. paint reads the icon and alpha through that reference, and uninstallUI clears it.
 */
package com.dorralix.controller.config;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.lang.ref.WeakReference;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * ComponentUI that handles painting of <code>DescriptionPanel</code>s, including the faded icon
 * behind the text.
 */
public class DescriptionPanelUI extends BasicPanelUI {

    private WeakReference panelRef;

    /**
     * The argument is unused; the panel is captured in installUI instead.
     */
    public DescriptionPanelUI(DescriptionPanel p) { }

    public static ComponentUI createUI(JComponent c) {
        return new DescriptionPanelUI((DescriptionPanel) c);
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        panelRef = new WeakReference((DescriptionPanel) c);
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        // Once the reference is cleared, paint still draws the box but skips the icon.
        panelRef.clear();
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.WHITE);
        RoundRectangle2D.Double rect = new RoundRectangle2D.Double(0, 0, c.getWidth(), c
                .getHeight(), 10, 10);
        Composite oldComposite = g2.getComposite();
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
        g2.fill(rect);
        g2.setComposite(oldComposite);
        g2.setColor(Color.LIGHT_GRAY);
        // Shrinking by one pixel keeps the outline's right and bottom edges inside the component.
        rect = new RoundRectangle2D.Double(0, 0, c.getWidth() - 1, c.getHeight() - 1, 10, 10);
        g2.draw(rect);
        if (panelRef != null) {
            DescriptionPanel p = (DescriptionPanel) panelRef.get();
            if (p != null) {
                Icon icon = p.getIcon();
                float alpha = p.getIconAlpha();
                // The composite is restored after the icon block whether or not an icon was set.
                Composite composite = g2.getComposite();
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
                if (icon != null) {
                    // Example: a 300x120 panel with a 32x16 icon has a ratio of 2.0, so the icon
                    // scales to 120x60. Removing the 5-pixel spacers on each side gives 110x50,
                    // and the icon is drawn at (95, 35).
                    int smallestBoundDim = Math.min(c.getWidth(), c.getHeight());
                    int width = icon.getIconWidth();
                    int height = icon.getIconHeight();
                    double ratio = (double) width / height;
                    int scaledWidth = -1;
                    int scaledHeight = -1;
                    if (width > height) {
                        scaledWidth = smallestBoundDim;
                        scaledHeight = (int) (smallestBoundDim / ratio);
                    } else {
                        scaledWidth = (int) (smallestBoundDim * ratio);
                        scaledHeight = smallestBoundDim;
                    }
                    scaledWidth -= p.getSideSpacerWidth() * 2;
                    scaledHeight -= p.getVerticalSpacerHeight() * 2;
                    // The icon is first rendered at its natural size into an ARGB image, which
                    // keeps its transparency, and drawImage then stretches it.
                    BufferedImage img = createIconImage(c, icon);
                    // Despite their names these hold the full width and height; the halving
                    // happens in the drawImage offsets.
                    int centerX = c.getWidth();
                    int centerY = c.getHeight();
                    g2.drawImage(img, (centerX - scaledWidth) / 2, (centerY - scaledHeight) / 2,
                            scaledWidth, scaledHeight, c);
                }
                g2.setComposite(composite);
            }
        }
        super.paint(g, c);
    }

    private BufferedImage createIconImage(JComponent c, Icon icon) {
        int width = icon.getIconWidth();
        int height = icon.getIconHeight();
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = img.createGraphics();
        icon.paintIcon(c, g2, 0, 0);
        g2.dispose();
        return img;
    }
}
