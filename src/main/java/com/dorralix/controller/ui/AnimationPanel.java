/*
 * Paints a blue-to-white gradient backdrop and draws black connector lines from four surrounding
 * columns to the animation label. Each paint first asks the owning panel to lay out its children,
 * so the bounds read afterwards are current. All column bounds are read into one reused Rectangle,
 * so each getBounds call overwrites the previous column's values.
 */
package com.dorralix.controller.ui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

final class AnimationPanel extends JComponent {

    final QuickStartPanel panel;

    AnimationPanel(QuickStartPanel panel) {
        this.panel = panel;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Must run before any getBounds call below, since every connector coordinate comes from
        // child bounds.
        panel.layoutChildren();

        Graphics2D g2 = (Graphics2D) g;
        g2.setPaint(new GradientPaint(0f, 0f, new Color(0x20, 0x99, 0xFF),
                getWidth(), getHeight(), Color.WHITE));
        g2.fill(getBounds());
        g2.setColor(Color.BLACK);

        Rectangle vp = panel.animationLabel.getBounds();
        Rectangle temp = new Rectangle();
        Rectangle swc = panel.southWestColumn.getBounds(temp);

        // ----------
        // Relationships between southWestColumn and animationLabel.
        // ----------
        int verticalSleeve = (vp.y - swc.height) / 4;

        // Three segments: down the column's centre from its top edge to one sleeve below the
        // label, across to one third of the label's width, then up to the label's bottom edge;
        // with vp.y 200 and column height 120 the sleeve is (200 - 120) / 4 = 20.
        g2.drawLine((int) swc.getCenterX(), swc.y, (int) swc.getCenterX(),
                vp.y + vp.height + verticalSleeve);
        g2.drawLine((int) swc.getCenterX(), vp.y + vp.height + verticalSleeve,
                vp.x + vp.width / 3, vp.y + vp.height + verticalSleeve);
        g2.drawLine(vp.x + vp.width / 3, vp.y + vp.height + verticalSleeve,
                vp.x + vp.width / 3, vp.y + vp.height);

        // ----------
        // Relationships between southEastColumn and animationLabel.
        // ----------
        Rectangle sec = panel.southEastColumn.getBounds(swc);

        g2.drawLine((int) sec.getCenterX(), sec.y, (int) sec.getCenterX(),
                vp.y + vp.height + verticalSleeve);
        // Same route as the south-west connector, but it meets the label at width / 2 + width / 5,
        // e.g. 150 + 60 = 210 for a 300-wide label.
        g2.drawLine((int) sec.getCenterX(), vp.y + vp.height + verticalSleeve,
                vp.x + vp.width / 2 + vp.width / 5,
                vp.y + vp.height + verticalSleeve);
        g2.drawLine(vp.x + vp.width / 2 + vp.width / 5,
                vp.y + vp.height + verticalSleeve, vp.x + vp.width / 2
                        + vp.width / 5, vp.y + vp.height);

        // ----------
        // Relationships between westColumn and animationLabel.
        // ----------
        Rectangle wc = panel.westColumn.getBounds(sec);
        // A quarter of the gap between the label's left edge and the column width; vp.x 160 and
        // width 100 give 15.
        int horizontalSleeve = (vp.x - wc.width) / 4;

        g2.drawLine(wc.x + wc.width, (int) wc.getCenterY(), wc.x + wc.width
                + horizontalSleeve, (int) wc.getCenterY());
        g2.drawLine(wc.x + wc.width + horizontalSleeve, (int) wc.getCenterY(),
                wc.x + wc.width + horizontalSleeve, vp.y + vp.height / 4);
        g2.drawLine(wc.x + wc.width + horizontalSleeve, vp.y + vp.height / 4,
                vp.x, vp.y + vp.height / 4);

        // ----------
        // Relationships between eastColumn and animationLabel.
        // ----------
        Rectangle ec = panel.eastColumn.getBounds(wc);
        horizontalSleeve = (vp.x - ec.width) / 4;

        g2.drawLine(ec.x, (int) ec.getCenterY(), ec.x - horizontalSleeve,
                (int) ec.getCenterY());
        g2.drawLine(ec.x - horizontalSleeve, (int) ec.getCenterY(), ec.x
                - horizontalSleeve, vp.y + vp.height / 4);
        g2.drawLine(ec.x - horizontalSleeve, vp.y + vp.height / 4, vp.x
                + vp.width, vp.y + vp.height / 4);
        super.paintComponent(g);
    }
}
