/*
 * Axis-aligned affine map with separate x and y scale and translation, x' = sx*x + tx, that keeps
 * its inverse coefficients in step whenever set or concatenate changes it. concatenate composes
 * another transform to run before this one, and invert swaps the forward and inverse fields into a
 * new object. getMatrix exposes the coefficients through a lazily cached six-element array and
 * returns only copies of it.
 */
package com.dorralix.recognizer2;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

public class Transform implements Serializable, Cloneable {
    
    static String copyright() {
        return "Copyright (C) Alex Sample. 2004. All rights reserved.";
    }
    
    private double scaleX = 1f;
    private double translateX = 0f;
    private double scaleY = 1f;
    private double translateY = 0f;
    private double inverseScaleX = 1f;
    private double inverseTranslateX = 0f;
    private double inverseScaleY = 1f;
    private double inverseTranslateY = 0f;
    /**
     * Filled by getMatrix as sx, 0, 0, sy, tx, ty; set, concatenate and updateInverse all reset it
     * to null.
     */
    private double[] matrixCache = null;
    
    public Transform() {
    }
    
    public Transform(double sx, double sy, double tx, double ty) {
        set(sx, sy, tx, ty);
    }
    
    public static Transform scaling(double sx, double sy) {
        return new Transform(sx, sy, 0f, 0f);
    }
    
    public static Transform translation(double tx, double ty) {
        return new Transform(1f, 1f, tx, ty);
    }
    
    /**
     * Swaps forward and inverse coefficients instead of recomputing them; sx 2, tx 6 gives an
     * inverse of sx 0.5, tx -3, which maps 10 to 26 and back to 10.
     */
    public Transform invert() {
        Transform inverse = new Transform();
        inverse.scaleX = inverseScaleX;
        inverse.translateX = inverseTranslateX;
        inverse.scaleY = inverseScaleY;
        inverse.translateY = inverseTranslateY;
        inverse.inverseScaleX = scaleX;
        inverse.inverseTranslateX = translateX;
        inverse.inverseScaleY = scaleY;
        inverse.inverseTranslateY = translateY;
        return inverse;
    }
    
    /**
     * Returns a modified copy and leaves this transform unchanged; the copied cache is cleared
     * again by concatenate.
     */
    public Transform concatenated(Transform transform) {
        Transform clone = (Transform) clone();
        clone.concatenate(transform);
        return clone;
    }
    
    /**
     * The result applies the argument first and this transform second, x' = sx*(sx2*x + tx2) + tx,
     * so with this a scale of 2 and the argument a translation of 3, x 1 maps to 8.
     */
    public void concatenate(Transform transform) {
        // translation is scaled by this transform's original scale
        translateX = scaleX * transform.translateX + translateX;
        scaleX = scaleX * transform.scaleX;
        translateY = scaleY * transform.translateY + translateY;
        scaleY = scaleY * transform.scaleY;
        matrixCache = null;
        updateInverse();
    }
    
    public void set(double sx, double sy, double tx, double ty) {
        scaleX = sx;
        translateX = tx;
        scaleY = sy;
        translateY = ty;
        matrixCache = null;
        updateInverse();
    }
    
    /**
     * A zero scale makes the inverse scale infinite and the inverse translation infinite, or NaN
     * when the translation is also zero.
     */
    private void updateInverse() {
        inverseScaleX = (double) 1 / scaleX;
        inverseTranslateX = -translateX / scaleX;
        inverseScaleY = (double) 1 / scaleY;
        inverseTranslateY = -translateY / scaleY;
        matrixCache = null;
    }
    
    public double transformX(double x) {
        return scaleX * x + translateX;
    }
    
    public double transformY(double y) {
        return scaleY * y + translateY;
    }
    
    public Point2D.Double transformPoint(Point2D p) {
        double x = scaleX * p.getX() + translateX;
        double y = scaleY * p.getY() + translateY;
        return new Point2D.Double(x, y);
    }
    
    /**
     * Maps two opposite corners only; with a negative scale the resulting width or height comes
     * out negative.
     */
    public Rectangle2D.Double transformRectangle(Rectangle2D r) {
        double x = r.getX();
        double y = r.getY();
        double minX = transformX(x);
        double minY = transformY(y);
        double maxX = transformX(x + r.getWidth());
        double maxY = transformY(y + r.getHeight());
        return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
    }
    
    public double inverseTransformX(double x) {
        return inverseScaleX * x + inverseTranslateX;
    }
    
    public double inverseTransformY(double y) {
        return inverseScaleY * y + inverseTranslateY;
    }
    
    public Point2D.Double inverseTransformPoint(Point2D p) {
        double x = inverseScaleX * p.getX() + inverseTranslateX;
        double y = inverseScaleY * p.getY() + inverseTranslateY;
        return new Point2D.Double(x, y);
    }
    
    public Rectangle2D.Double inverseTransformRectangle(Rectangle2D r) {
        double x = r.getX();
        double y = r.getY();
        double minX = inverseTransformX(x);
        double minY = inverseTransformY(y);
        double maxX = inverseTransformX(x + r.getWidth());
        double maxY = inverseTransformY(y + r.getHeight());
        return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
    }
    
    /**
     * Returns a copy so callers cannot alter the cached array; the order is the flat matrix layout
     * accepted by java.awt.geom.AffineTransform.
     */
    public double[] getMatrix() {
        if (matrixCache == null) {
            matrixCache = new double[] { scaleX, 0f, 0f, scaleY, translateX, translateY };
        }
        return (double[]) matrixCache.clone();
    }
    
    /**
     * super.clone copies all eight coefficients; only the cache array needs its own copy so the
     * two objects do not share it.
     */
    public Object clone() {
        try {
            Transform clone = (Transform) super.clone();
            if (matrixCache != null) {
                clone.matrixCache = (double[]) matrixCache.clone();
            } else {
                clone.matrixCache = null;
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new InternalError("Transform.clone: Clone failed");
        }
    }
    
    /**
     * Compares only the four forward coefficients with ==, since the inverse fields are derived
     * from them.
     */
    public boolean equals(Object q) {
        if (q instanceof Transform) {
            Transform p = (Transform) q;
            return (scaleX == p.scaleX && translateX == p.translateX && scaleY == p.scaleY && translateY == p.translateY);
        }
        return false;
    }
    
    /**
     * Adds the four coefficient hashes, each times 37, so swapping values between fields, such as
     * sx with sy, leaves the hash unchanged.
     */
    public int hashCode() {
        return 17 + 37 * doubleHash(scaleX) + 37 * doubleHash(translateX) + 37 * doubleHash(scaleY) + 37 * doubleHash(translateY);
    }
    
    /**
     * Folds the 64-bit pattern by XORing its high and low halves, as Double.hashCode does.
     */
    private int doubleHash(double f) {
        long bits = Double.doubleToLongBits(f);
        return (int) (bits ^ (bits >>> 32));
    }
    
    public String toString() {
        return "sx: " + scaleX + " sy: " + scaleY + " tx: " + translateX + " ty: " + translateY;
    }
    
}
