/*
 * Holds an ordered list of 2D points with a name, a score and a rank, and computes path length,
 * bounding box and in-place transformation over those points. Equality and hashing depend only on
 * the name, so two gestures with the same name but different points are equal. Points are stored
 * as Point2D.Double objects, and pointAt and removePoint cast them on the way out. The copy
 * constructor shares the point list, while clone copies every point, so changes made through one
 * gesture show in the other only in the first case.
 */
package com.dorralix.recognizer;

import com.dorralix.keyboard.Transform;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * List of 2D points.
 *
 */
public class Gesture implements Cloneable, RandomAccess
{
  static String copyright()
  {
    return "Copyright (C) Example Labs 2005. All rights reserved.";
  }

  public Gesture()
  {
  }

  public Gesture(String name)
  {
    this.name = name;
  }

  public int getRank()
  {
    return rank;
  }

  public void setRank(int rank)
  {
    this.rank = rank;
  }

  /**
   * Copies name and score but not rank, which stays 0, and reuses the same point list object
   * instead of building a new one.
   */
  public Gesture(Gesture gesture)
  {
    this.name = gesture.name;
    this.score = gesture.score;
    this.points = gesture.points;
  }

  public void addPoint(Point2D.Double point)
  {
    points.add(point);
  }

  public void insertPoint(int index, Point2D.Double point)
  {
    points.add(index, point);
  }

  public Point2D.Double pointAt(int index)
  {
    return (Point2D.Double) points.get(index);
  }

  public void setPoint(int index, Point2D.Double point)
  {
    points.set(index, point);
  }

  /**
   * Gets the name attribute of the Gesture object
   *
   * @return The name value
   */
  public String getName()
  {
    return name;
  }

  /**
   * Sets the name attribute of the Gesture object
   *
   * @param name The new name value
   */
  public void setName(String name)
  {
    this.name = name;
  }

  /**
   * Calculates the path length of the Gesture
   *
   * @return The pathLength value
   */
  public double pathLength()
  {
    // With zero or one point there is no segment, so the length is 0; otherwise the consecutive
    // distances are summed, e.g. (0,0),(3,4),(3,10) gives 5 + 6 = 11.
    if (points.size() < 2)
      return 0;

    double pl = 0;

    Iterator it = points.iterator();

    if (it.hasNext())
    {
      Point2D.Double p0 = (Point2D.Double) it.next();

      while (it.hasNext())
      {
        Point2D.Double p1 = (Point2D.Double) it.next();
        pl += p0.distance(p1);
        p0 = p1;
      }
    }

    return pl;
  }

  public Rectangle2D.Double boundingBox()
  {
    // Stays null for an empty gesture; the first point seeds a zero-size box that later points
    // grow.
    Rectangle2D.Double r = null;

    for (Iterator it = points.iterator(); it.hasNext();)
    {
      Point2D.Double p = (Point2D.Double) it.next();

      if (r == null)
      {
        r = new Rectangle2D.Double(p.x, p.y, 0, 0);
        continue;
      }

      r.add(p);
    }

    return r;
  }

  public void transform(Transform trans)
  {
    // Replaces each point with the Transform's result through the list iterator, so the list is
    // changed in place.
    ListIterator it = points.listIterator();

    while (it.hasNext())
    {
      it.set(trans.transformPoint((Point2D.Double) it.next()));
    }
  }

  public double getScore()
  {
    return score;
  }

  public void setScore(double score)
  {
    this.score = score;
  }

  public Point2D.Double removePoint(int index)
  {
    return (Point2D.Double) points.remove(index);
  }

  public Iterator pointIterator()
  {
    return points.iterator();
  }

  public ListIterator pointListIterator()
  {
    return points.listIterator();
  }

  public ListIterator pointListIteratorAt(int index)
  {
    return points.listIterator(index);
  }

  public int pointCount()
  {
    return points.size();
  }

  /**
   * Gets the hashCode attribute of the Gesture object
   *
   * @return The hashCode value
   */
  public int hashCode()
  {
    return name.hashCode();
  }

  public boolean equals(Object obj)
  {
    if (obj == this)
      return true;

    if (!(obj instanceof Gesture))
      return false;

    Gesture other = (Gesture) obj;

    return name.equals(other.name);
  }

  public String toString()
  {
    return name + " : " + points;
  }

  public Object clone()
  {
    Gesture g = null;

    try
    {
      g = (Gesture) super.clone();
    }
    catch (CloneNotSupportedException exception)
    {
      throw new InternalError("Clone failed");
    }

    // super.clone copies the points reference, so a new list of cloned points keeps the copy
    // independent.
    g.points = new ArrayList();

    for (Iterator it = points.iterator(); it.hasNext();)
    {
      Point2D.Double p = (Point2D.Double) it.next();
      g.points.add(p.clone());
    }

    return g;
  }

  private String name = "none";
  private List points = new ArrayList();
  private double score = -1;
  private int rank = 0;
}
