package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
* Default rectangular key.
*/
public class RectangularKey extends Key implements Cloneable
{
  private Point2D.Double center = new Point2D.Double();
  private Rectangle2D.Double bounds = new Rectangle2D.Double();
  private Rectangle2D.Double labelBounds = new Rectangle2D.Double();

  /**
  * Draws the regular (unselected) background for this key.
  * @param g1d Graphics context.
  */
  @Override
  public void drawBackground(Graphics2D g1d)
  {
    drawBackground(g1d, null);
  }

  /**
  * Draws the regular (unselected) background for this key.
  * @param g1d Graphics context.
  * @param highContrastColor Not used by this key.
  */
  @Override
  public void drawBackground(Graphics2D g1d, Color highContrastColor)
  {
    // highContrastColor is ignored; the stored background color is always used.
    g1d.setColor(getBackgroundColor());
    g1d.fill(this.bounds);
    g1d.setColor(getBorderColor());
    g1d.draw(this.bounds);
  }

  /**
  * Draws the label.
  * @param g1d Graphics context.
  */
  @Override
  public void drawLabel(Graphics2D g1d)
  {
    getLabel().drawLabel(g1d, this.labelBounds);
  }

  /**
  * Creates the key's boundary.
  * @param vertices Boundary vertices expressed in keyboard coordinates.
  * @throws KeyboardException if the boundary cannot be created.
  */
  @Override
  protected void makeBoundary(List vertices)
    throws KeyboardException
  {
    if (vertices.size() != 2) {
      throw new KeyboardException(
        "Two vertices expected for rectangular key boundary");
    }
    Point2D.Double p1 = (Point2D.Double)vertices.get(0);
    Point2D.Double p2 = (Point2D.Double)vertices.get(1);
    // setFrameFromDiagonal orders the corners itself, so the two vertices may be given in either
    // order.
    this.bounds.setFrameFromDiagonal(p1, p2);
    // boundsUpdated must follow every change to bounds so the center and label bounds stay in
    // step. transform() does the same.
    boundsUpdated();
  }

  /**
  * Gets the shape that represents the key.
  * @return Key shape.
  */
  @Override
  public Shape getShape()
  {
    // A copy is returned so callers cannot resize the key.
    return (Shape)this.bounds.clone();
  }

  /**
  * Gets the key center point.
  * @return Key center.
  */
  @Override
  public Point2D.Double getCenter()
  {
    return (Point2D.Double)this.center.clone();
  }

  /**
  * Determines whether the specified point is inside this key's boundary.
  * @param p Point to test, expressed in keyboard coordinates.
  * @return <code>true</code> if the specified point is inside this key's
  * boundary; <code>false</code> otherwise.
  */
  @Override
  public boolean contains(Point2D.Double p)
  {
    return this.bounds.contains(p);
  }

  /**
  * Transforms this key's geometry using the specified key transform.
  * @param t New key transform.
  */
  @Override
  public void transform(Transform t)
  {
    // The center and label are recomputed from the new bounds rather than transformed separately.
    this.bounds = t.transformRect(this.bounds);
    boundsUpdated();
  }

  private void boundsUpdated()
  {
    this.center.setLocation(this.bounds.getCenterX(), this.bounds.getCenterY());
    double labelHeight = 0, labelY = 0, labelX = 0, labelWidth = 0;
    final double THRESHOLD = 0.05;
    // Keys twice as tall as wide get a narrower label band in the middle.
    if (Math.abs((this.bounds.height) - 2*(this.bounds.width)) < THRESHOLD) {
      labelHeight = (this.bounds.height)/8.0;
      labelY = this.bounds.y + 3.0*labelHeight;
    }
    else {
      labelHeight = (this.bounds.height)/4.0;
      labelY = this.bounds.y + labelHeight;
    }
    this.labelBounds.setRect(this.bounds.x, labelY, this.bounds.width,
      2.0*labelHeight);
  }

  /**
  * Cleans up the resources used by this key.
  */
  @Override
  public void dispose()
  {
    super.dispose();
    this.center = null;
    this.bounds = null;
    this.labelBounds = null;
  }

  /**
  * Clones this key.
  * @return Clone of this key.
  */
  @Override
  public Object clone()
  {
    RectangularKey clone = (RectangularKey)super.clone();
    clone.center = (Point2D.Double)(this.center.clone());
    clone.bounds = (Rectangle2D.Double)(this.bounds.clone());
    clone.labelBounds = (Rectangle2D.Double)(this.labelBounds.clone());
    return clone;
  }
}
