/*
 * Builds six outline paths once in a static initializer and hands out copies of them. Each arrow
 * is drawn in integer coordinates, moved right by half its bounding width and up by half its
 * height, then scaled by one over its larger bounding side so that side measures 1.0; the hexagon
 * is built directly at width 1.0. The bar arrow is cloned before it is rotated, so both
 * orientations exist. Every getter clones its path, so callers can transform the result without
 * changing the shared static paths.
 */
package com.dorralix.keyboard;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/** Factory for predefined key shapes. Every getter returns a fresh copy. */
public final class KeyShapes {
    // Hexagon centered on the origin.
    private static final GeneralPath triangle =
        new GeneralPath(GeneralPath.WIND_EVEN_ODD);

    // Left-pointing arrow with a short stub at its tail.
    private static final GeneralPath arrow =
        new GeneralPath(GeneralPath.WIND_EVEN_ODD);

    // Left-pointing arrow without the tail stub.
    private static final GeneralPath arrowOpen = 
        new GeneralPath(GeneralPath.WIND_EVEN_ODD);

    // Left-pointing arrow ending in a vertical bar.
    private static final GeneralPath arrowDouble = 
        new GeneralPath(GeneralPath.WIND_EVEN_ODD);

    // The bar arrow rotated by 180 degrees.
    private static final GeneralPath rotatedArrow;

    // Upward-pointing arrow
    private static final GeneralPath pointer = 
        new GeneralPath(GeneralPath.WIND_EVEN_ODD);

    static {
        float x = 0.0f;
        float y = 0.0f;
        float r = 0.5f;
        // Circumradius of a hexagon whose flat sides sit at x = ±r: with r = 0.5, R = 0.5 / 0.866
        // ≈ 0.577, so the shape is 1.0 wide and about 1.155 tall.
        float R = (float) (r / (0.5 * Math.sqrt(3.0)));  // R = r / cos(pi/6)
        // Half the length of a vertical side: sqrt(0.333 - 0.25) ≈ 0.289, which equals R / 2.
        float h = (float) Math.sqrt(Math.pow(R, 2.0) - Math.pow(r, 2.0));

        // Construct the shape of a hexagon with a width of 1.0.
        triangle.moveTo(x, y - R);
        triangle.lineTo(x - r, y - h);
        triangle.lineTo(x - r, y + h);
        triangle.lineTo(x, y + R);
        triangle.lineTo(x + r, y + h);
        triangle.lineTo(x + r, y - h);
        triangle.lineTo(x, y - R);

        // Arrow pointing left, scaled so its larger side is 1.0
        arrow.moveTo(0, 0);
        arrow.lineTo(0, 10);
        arrow.lineTo(-35, 10);
        arrow.lineTo(-35, 5);
        arrow.lineTo(-50, 10);
        arrow.lineTo(-35, 15);
        arrow.lineTo(-35, 10);
        arrow.lineTo(0, 10);
        arrow.lineTo(0, 0);
        // Bounds here span x -50..0 and y 0..15, so the shift is (25, -7) with integer division,
        // and the scale below divides by 50.
        int width = arrow.getBounds().width;
        int height = arrow.getBounds().height;
        arrow.transform(AffineTransform.getTranslateInstance(width / 2, - height / 2));
        int size = Math.max(arrow.getBounds().width, arrow.getBounds().height);
        arrow.transform(AffineTransform.getScaleInstance(1.0 / size, 1.0 / size));

        arrowOpen.moveTo(0, 10);
        arrowOpen.lineTo(-35, 10);
        arrowOpen.lineTo(-35, 5);
        arrowOpen.lineTo(-50, 10);
        arrowOpen.lineTo(-35, 15);
        arrowOpen.lineTo(-35, 10);
        arrowOpen.lineTo(0, 10);
        // This path spans x -50..0 and y 5..15, so the shift is (25.0, -5.0) in double arithmetic,
        // followed by a scale of 1/50.
        double width2 = arrowOpen.getBounds().width;
        double height2 = arrowOpen.getBounds().height;
        arrowOpen.transform(AffineTransform.getTranslateInstance(width2 / 2, - height2 / 2));
        double size2 = Math.max(arrowOpen.getBounds().width, arrowOpen.getBounds().height);
        arrowOpen.transform(AffineTransform.getScaleInstance(1.0 / size2, 1.0 / size2));

        // Arrow pointing left with a vertical bar at its head
        arrowDouble.moveTo(0, 10);
        arrowDouble.lineTo(-35, 10);
        arrowDouble.lineTo(-35, 5);
        arrowDouble.lineTo(-50, 10);
        arrowDouble.lineTo(-50, 5);
        arrowDouble.lineTo(-50, 15);
        arrowDouble.lineTo(-50, 10);
        arrowDouble.lineTo(-35, 15);
        arrowDouble.lineTo(-35, 10);
        arrowDouble.lineTo(0, 10);
        // Bounds span 50 by 10, which gives the same (25, -5) shift and 1/50 scale as the open
        // arrow.
        width = arrowDouble.getBounds().width;
        height = arrowDouble.getBounds().height;
        arrowDouble.transform(AffineTransform.getTranslateInstance(width / 2, - height / 2));
        size = Math.max(arrowDouble.getBounds().width, 
                        arrowDouble.getBounds().height);
        arrowDouble.transform(AffineTransform.getScaleInstance(1.0 / size, 1.0 / size));

        // Cloning first lets the rotation about the origin leave arrowDouble unchanged; the
        // rotated copy points right.
        rotatedArrow = (GeneralPath) arrowDouble.clone();
        rotatedArrow.transform(AffineTransform.getRotateInstance(Math.PI));

        // Arrow pointing up, with its tip at the top
        pointer.moveTo(0, 0);
        pointer.lineTo(5, 3);
        pointer.lineTo(3, 3);
        pointer.lineTo(3, 7);
        pointer.lineTo(-3, 7);
        pointer.lineTo(-3, 3);
        pointer.lineTo(-5, 3);
        pointer.lineTo(0, 0);
        // Spans x -5..5 and y 0..7: only y is shifted, by -3 after integer division, and the scale
        // is 1/10, leaving the tip at (0, -0.3).
        width = pointer.getBounds().width;
        height = pointer.getBounds().height;
        pointer.transform(AffineTransform.getTranslateInstance(0, - height / 2));
        size = Math.max(pointer.getBounds().width, pointer.getBounds().height);
        pointer.transform(AffineTransform.getScaleInstance(1.0 / size, 1.0 / size));
    }

    /**
     * No instances are created; all access goes through the static getters.
     */
    private KeyShapes() {
    }

    public static GeneralPath getTriangle() {
        return (GeneralPath) triangle.clone();
    }

    public static GeneralPath getArrow() {
        return (GeneralPath) arrow.clone();
    }

    public static GeneralPath getArrowOpen() {
        return (GeneralPath) arrowOpen.clone();
    }

    public static GeneralPath getArrowDouble() {
        return (GeneralPath) arrowDouble.clone();
    }

    public static GeneralPath getRotatedArrow() {
        return (GeneralPath) rotatedArrow.clone();
    }

    public static GeneralPath getPointer() {
        return (GeneralPath) pointer.clone();
    }
}
