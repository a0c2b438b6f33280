/*
 * Paints each component that uses it with a white fill crossed by a wide, 35% translucent light
 * blue curve. One shared instance serves every component, because it keeps no per-component state.
 */
package com.dorralix.controller.config;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.CubicCurve2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class ConfigPanelUI extends BasicPanelUI {

    private static final ConfigPanelUI sharedInstance = new ConfigPanelUI();

    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // Components that are not opaque get no painting at all.
        if (!c.isOpaque()) return;
        Graphics2D g2 = (Graphics2D) g;
        int width = c.getWidth();
        int height = c.getHeight();
        g2.setColor(Color.WHITE);
        g2.fill(new Rectangle(0, 0, width, height));
        CubicCurve2D.Double curve = new CubicCurve2D.Double();
        // Wide translucent curve across the background.
        curve.x1 = 0;
        // The curve's points scale with the component's size; for 600x400 they give y1 = 50
        // (integer division), y2 ≈ 285.7, ctrl1 = (300, 80) and ctrl2 = (150, 200).
        curve.y1 = height / 8;
        curve.x2 = width;
        curve.y2 = height / 1.4;
        curve.ctrlx1 = width / 2;
        curve.ctrly1 = height / 5;
        curve.ctrlx2 = width / 4.0;
        curve.ctrly2 = height / 2;
        g2.setStroke(new BasicStroke(80));
        g2.setColor(new Color(204, 238, 255));
        // The composite and antialiasing hint are saved and restored so that later painting on
        // this Graphics is not translucent.
        Composite oldComposite = g2.getComposite();
        Object oldAA = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.35f));
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.draw(curve);
        g2.setComposite(oldComposite);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAA);
    }
}
