package com.dorralix.canvas2;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * Draws the arrow at the left edge of the buffer and of the gesture panel that shows where the
 * written text goes: outlined in the buffer (mode 200), where it leaves past the left edge, and
 * filled in the gesture panel (mode 100), where it goes out at once. The arrow points left, its
 * tip near the left edge and its base a third of the height further right, vertically centered.
 */
public class ModeIndicator {

    /** Mode of the gesture panel, text goes out directly. */
    private static final int MODE_DIRECT = 100;
    /** Mode of the edit buffer. */
    private static final int MODE_BUFFER = 200;

    /** Distance of the tip from the left edge. */
    private static final int MARGIN = 4;

    private static final Color ARROW_COLOR = Color.BLUE;

    private ModeIndicator() {
    }

    private static int tipX() {
        return MARGIN;
    }

    private static int baseX(Rectangle bounds) {
        return MARGIN + bounds.height / 3;
    }

    private static int halfHeight(Rectangle bounds) {
        return bounds.height / 6;
    }

    /**
     * Paints the arrow for the mode in the component's own coordinates; only the width and height
     * of the bounds are used. The arrow's colour stays set: the gesture panel draws its labels in
     * it.
     */
    public static void paint(Graphics2D g2d, Rectangle bounds, int mode) {
        int centerY = bounds.height / 2;
        int half = halfHeight(bounds);

        Polygon arrow = new Polygon();
        arrow.addPoint(tipX(), centerY);
        arrow.addPoint(baseX(bounds), centerY - half);
        arrow.addPoint(baseX(bounds), centerY + half);

        g2d.setColor(ARROW_COLOR);

        if (mode == MODE_DIRECT) {
            g2d.fill(arrow);
        } else {
            g2d.draw(arrow);
        }
    }

    /**
     * Where a horizontal line at y meets the arrow, so that the line can be drawn up to it and on
     * from it: element 0 is the x where the line goes on right of the arrow, element 1 the x where
     * it stops left of the arrow. A line above or below the arrow does not meet it and gets 0 for
     * both.
     */
    public static int[] computeArrowPoints(Rectangle bounds, int y) {
        int distance = Math.abs(y - bounds.height / 2);
        int half = halfHeight(bounds);

        if (half == 0 || distance > half) {
            return new int[] { 0, 0 };
        }

        // The slanted sides run from the tip to the ends of the base.
        int left = tipX() + (baseX(bounds) - tipX()) * distance / half;

        return new int[] { baseX(bounds), left };
    }
}
