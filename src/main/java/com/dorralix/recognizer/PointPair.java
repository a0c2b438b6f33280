/*
 * Plain holder for a start point, an end point, and a distance and weight that the constructor
 * stores unchanged.
 */
package com.dorralix.recognizer;

import java.awt.geom.Point2D;

class PointPair
{
  public PointPair(Point2D.Double start, Point2D.Double end, double distance, double weight)
  {
    this.start = start;
    this.end = end;
    this.distance = distance;
    this.weight = weight;
  }

  public Point2D.Double start;
  public Point2D.Double end;
  public double distance;
  public double weight;
}
