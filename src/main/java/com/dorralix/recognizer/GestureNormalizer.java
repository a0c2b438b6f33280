/*
 * Builds scale-and-translate transforms that fit a bounding box into a square of a given side,
 * 1000 by default, and computes the mean point of a gesture. The recognizer applies these
 * transforms with Gesture.transform before comparing shapes.
 */
package com.dorralix.recognizer;

import com.dorralix.keyboard.Transform;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * Utility class for calculating transforms that normalizes
 * gestures with respect of size or alignment.
 */
public class GestureNormalizer
{
  static String copyright()
  {
    return "Copyright (C) Alex Sample. All rights reserved.";
  }

  private GestureNormalizer()
  {
  }

  public static Transform normalize(Rectangle2D.Double bounds)
  {
    return normalize(bounds, DEFAULT_SIZE);
  }

  public static Transform normalize(Rectangle2D.Double bounds, double size)
  {
    // The longer side sets one factor for both axes, keeping aspect ratio: a 200 by 50 box with
    // size 1000 gives s = 5.
    double s = size / Math.max(bounds.width, bounds.height);
    Transform transform = Transform.scale(s, s);
    transform.concatenate(Transform.translate(-bounds.x, -bounds.y));
    return transform;
  }

  public static Transform normalizeCentered(Rectangle2D.Double boundsCanvas)
  {
    return normalizeCentered(boundsCanvas, DEFAULT_SIZE);
  }

  public static Transform normalizeCentered(Rectangle2D.Double boundsCanvas, double size)
  {
    double s = size / Math.max(boundsCanvas.width, boundsCanvas.height);
    Transform transform = Transform.scale(s, s);
    transform.concatenate(Transform.translate(-boundsCanvas.x, -boundsCanvas.y));
    // Adds a further shift by half the box width and height on top of the corner offset.
    transform.concatenate(Transform.translate(-boundsCanvas.width * 0.5, -boundsCanvas.height * 0.5));
    return transform;
  }

  public static Point2D.Double centroid(Gesture g)
  {
    double x = 0;
    double y = 0;
    Point2D.Double p;

    int size = g.pointCount();

    for (Iterator it = g.pointIterator(); it.hasNext();)
    {
      p = (Point2D.Double) it.next();

      x += p.x;
      y += p.y;
    }

    // Mean of all points; with no points size is 0 and both coordinates come out NaN.
    return new Point2D.Double(x / size, y / size);
  }

  /**
   * Default maximum width and height of normalized gestures.
   */
  public final static double DEFAULT_SIZE = 1000;
}
