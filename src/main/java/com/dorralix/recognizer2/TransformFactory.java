/*
 * Builds Transforms that fit a bounding box into a square of a given size, 1000 by default, by
 * scaling uniformly by size over the box's longer side. normalizeTransform moves the box's
 * top-left corner to the origin, and centerTransform moves its center there.
 */
package com.dorralix.recognizer2;

import java.awt.geom.Rectangle2D;

public class TransformFactory {
	
	static String copyright() {
		return "Copyright (C) Alex Sample. All rights reserved.";
	}
	
	public static final double DEFAULT_SIZE = 1000;
	
	private TransformFactory() {
	}
	
	public static Transform normalizeTransform(Rectangle2D.Double bounds) {
		return normalizeTransform(bounds, DEFAULT_SIZE);
	}
	
	public static Transform normalizeTransform(Rectangle2D.Double bounds, double size) {
		// A box with zero width and height divides by zero and gives an infinite scale.
		double scale = size / Math.max(bounds.width, bounds.height);
		Transform transform = Transform.scaling(scale, scale);
		transform.concatenate(Transform.translation(-bounds.x, -bounds.y));
		return transform;
	}
	
	public static Transform centerTransform(Rectangle2D.Double bounds) {
		return centerTransform(bounds, DEFAULT_SIZE);
	}
	
	public static Transform centerTransform(Rectangle2D.Double bounds, double size) {
		double scale = size / Math.max(bounds.width, bounds.height);
		Transform transform = Transform.scaling(scale, scale);
		transform.concatenate(Transform.translation(-bounds.x, -bounds.y));
		// Both translations apply before the scaling, so x maps to scale*(x - bounds.x - width/2);
		// a box at x 10 with width 20 and height 5 gives scale 50, and x 20 maps to 0.
		transform.concatenate(Transform.translation(-bounds.width * 0.5, -bounds.height * 0.5));
		return transform;
	}
	
}
