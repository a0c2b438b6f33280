/*
 * Paints buttons as tabs: a white box holding a black-outlined trapezoid, filled grey when
 * selected and washed with translucent light blue while hovered and not selected, with the text
 * centred in the look-and-feel button font. Hover state comes from a motion listener and an exit
 * listener that installUI attaches and that call back into hoverEnter and hoverExit.
 */
package com.dorralix.controller.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

public class TabButtonUI extends BasicButtonUI {

    private boolean hovered = false;

    private MouseListener mouseListener = new ButtonExitListener(this);
    private MouseMotionListener motionListener = new ButtonMotionListener(this);

    /**
     * A new instance per component keeps the hovered flag separate for each button.
     */
    public static ComponentUI createUI(JComponent c) {
        return new TabButtonUI();
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        if (!(c instanceof AbstractButton)) return;

        AbstractButton b = (AbstractButton)c;

        Graphics2D g2 = (Graphics2D)g;
        Rectangle bounds = new Rectangle(0, 0, c.getWidth(), c.getHeight());

        g2.setColor(Color.WHITE);
        g2.fill(bounds);

        // Draw border
        GeneralPath p = new GeneralPath();

        // With width 100 and height 20 the points are (100,-1), (0,-1), (20,19) and (80,19): the
        // top edge lies one pixel above the component and the sides slope inward at 45 degrees.
        p.moveTo(c.getWidth(), -1);
        p.lineTo(0, -1);
        p.lineTo(c.getHeight(), c.getHeight() - 1);
        p.lineTo(c.getWidth() - c.getHeight(), c.getHeight() - 1);
        p.closePath();

        if (b.isSelected()) {
            g2.setColor(new Color(0xE0, 0xE0, 0xE0));
            g2.fill(p);
        }

        g2.setColor(Color.BLACK);

        Stroke oldStroke = g2.getStroke();

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        g2.draw(p);
        g2.setStroke(oldStroke);

        // Highlight the button if hovering.
        if (hovered && !b.isSelected()) {
            g2.setColor(new Color(0xCC, 0xEE, 0xFF));

            Composite composite = g2.getComposite();

            // Draws the highlight at 75% opacity over the white fill; the old composite is
            // restored right after so the text is drawn fully opaque.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                    0.75f));
            g2.fill(p);
            g2.setComposite(composite);

            g2.setColor(Color.BLACK);
            g2.draw(p);
        }

        String text = b.getText();

        g2.setFont(UIManager.getFont("Button.font"));

        // g and g2 are the same object, so these metrics are for the button font just set.
        FontMetrics fm = g.getFontMetrics();

        g2.setColor(Color.BLACK);

        Rectangle2D r = fm.getStringBounds(text, g2);

        // Centres the text bounds: a 100x20 button with 40x14 text bounds gives x = 30 and
        // baseline y = 3 + 14 = 17.
        g2.drawString(text,
                (c.getWidth() - (int)r.getWidth()) / 2,
                (c.getHeight() - (int)r.getHeight()) / 2 + (int)r.getHeight());
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        c.addMouseMotionListener(motionListener);
        c.addMouseListener(mouseListener);
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        c.removeMouseMotionListener(motionListener);
        c.removeMouseListener(mouseListener);
    }

    final void hoverEnter(MouseEvent me) {
        JButton btn = (JButton)me.getSource();

        if (btn.contains(me.getPoint())) {
            btn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            hovered = true;
            btn.repaint();
        }
    }

    /**
     * Runs on every exit without a position check, so hover is cleared and the default cursor
     * restored each time.
     */
    final void hoverExit(MouseEvent me) {
        JButton btn = (JButton)me.getSource();

        btn.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        hovered = false;
        btn.repaint();
    }

}
