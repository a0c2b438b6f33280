/*
 * Holds a labelled, ordered path of Point2D.Double values plus a score, and computes the path's
 * length and bounding box from consecutive points. transform rewrites every point in place through
 * a Transform, which is how Recognizer centers paths before Resampler rebuilds them. Equality and
 * hashing go by label alone. clone deep-copies the points, while the protected copy constructor
 * shares the list with its source.
 */
package com.dorralix.recognizer2;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class Pattern implements Cloneable, RandomAccess {

    
    static String copyright() {
        return "Copyright (C) Alex Sample. All rights reserved.";
    }
    
    private String label = "none";
    /**
     * Stays -1 until setScore is called; only getScore reads it here.
     */
    private double score = -1;
    /**
     * Raw list expected to hold only Point2D.Double, since every getter casts its elements and any
     * other type fails with ClassCastException on access.
     */
    private List points;
    
    public Pattern() {
	this.points = new ArrayList();
    }
    
    public Pattern(String label) {
	this.label = label;
	this.points = new ArrayList();
    }
    
    /**
     * Shallow copy: the new pattern shares the source's point list.
     * 
     * @param source
     */
    protected Pattern(Pattern source) {
        this.label = source.label;
        this.score = source.score;
        this.points = source.points;
    }
    
    public void addPoint(Point2D.Double p) {
	this.points.add(p);
    }
    
    public void insertPoint(int position, Point2D.Double p) {
	this.points.add(position, p);
    }

    public Point2D.Double getPoint(int index) {
	return (Point2D.Double) this.points.get(index);
    }
    
    public void setPoint(int index, Point2D.Double p) {
	this.points.set(index, p);
    }

    public String getLabel() {
	return this.label;
    }
    
    public void setLabel(String label) {
	this.label = label;
    }
    
    /**
     * Sums the Euclidean distances between consecutive points, so the path (0,0),(3,4),(3,10) has
     * length 5 + 6 = 11; fewer than two points gives 0.
     */
    public double getLength() {
        if (this.points.size() < 2) {
            return 0;
        }
        double len = 0;
        Iterator it = this.points.iterator();
        if (it.hasNext()) {
            Point2D.Double pA = (Point2D.Double) it.next();
            while (it.hasNext()) {
                Point2D.Double pB = (Point2D.Double) it.next();
                len += pA.distance(pB);
                pA = pB;
            }
        }
        return len;
    }
    
    /**
     * Returns null for an empty pattern; otherwise it starts from a zero-size rectangle at the
     * first point and grows it to include each later point, so a single point gives width and
     * height 0.
     */
    public Rectangle2D.Double getBounds() {
        Rectangle2D.Double bounds = null;
        Iterator it = this.points.iterator();
        if (it.hasNext()) {
            Point2D.Double start = (Point2D.Double) it.next();
            bounds = new Rectangle2D.Double(start.x, start.y, 0, 0);
            while(it.hasNext()) {
                bounds.add((Point2D.Double) it.next());
            }
        }
        return bounds;
    }
    /**
     * Replaces each list entry with the new point returned by the transform, keeping order and
     * count; the old point objects are not modified.
     */
    public void transform(Transform transform) {
        ListIterator it = this.points.listIterator();
        while (it.hasNext()) {
            it.set(transform.transformPoint((Point2D.Double) it.next()));
        }
    }
    
    public double getScore() {
        return this.score;
    }
    
    public void setScore(double score) {
        this.score = score;
    }
    
    public Point2D.Double removePoint(int index) {
	return (Point2D.Double) this.points.remove(index);
    }
    
    public Iterator pointIterator() {
	return this.points.iterator();
    }
    public ListIterator pointListIterator() {
	return this.points.listIterator();
    }
    public ListIterator pointListIteratorAt(int i) {
	return this.points.listIterator(i);
    }
    public int pointCount() {
	return this.points.size();
    }
    
    
    /**
     * Hash and equality use only the label, so patterns with the same label but different points
     * are equal; a null label makes both throw.
     */
    public int hashCode() {
	return this.label.hashCode();
    }
    
    public boolean equals(Object o) {
	
	if (o==this) { return true; }
	if (!(o instanceof Pattern)) { return false; }
	            
	Pattern pattern = (Pattern) o;
	return this.label.equals(pattern.label);
    }
    
    /**
     * Produces the label followed by each point's toString inside braces, with no separators.
     */
    public String toString() {
	StringBuffer buffer = null;
	buffer = new StringBuffer();
	buffer.append("{");
	buffer.append(this.label);
	for (int i = 0; i < this.points.size(); i++) {
	    buffer.append(((Point2D.Double) this.points.get(i)).toString());
	}
	buffer.append("}");
	return buffer.toString();
    }
    
    
    
    /**
     * Unlike the copy constructor, puts a copy of every point into a fresh list, so transforming
     * the clone leaves the original's points alone; label and score come across through
     * super.clone.
     */
    public Object clone() {
        Pattern copy=null;
        try {
            copy=(Pattern) super.clone();
        } catch (CloneNotSupportedException e) { throw new InternalError("Pattern.clone: Clone failed"); }
        copy.points = new ArrayList();
        Iterator it = this.points.iterator();
        while (it.hasNext()) {
            copy.points.add(((Point2D.Double) it.next()).clone());
        }
        return copy;
    }
    
}
