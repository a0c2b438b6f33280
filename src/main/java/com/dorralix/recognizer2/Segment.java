/*
 * Mutable record of one polyline segment: its endpoints, its own length and the cumulative path
 * length at its end.
 */
package com.dorralix.recognizer2;

import java.awt.geom.Point2D;

class Segment {
	public Point2D.Double start;
	public Point2D.Double end;
	public double length;
	public double total; 
	public Segment(Point2D.Double start, Point2D.Double end, double length, double total) {
		this.start = start;
		this.end = end;
		this.length = length;
		this.total = total;
	}
}
