package com.dorralix.keyboard;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.List;

/**
* Rectangular key drawn with a rounded-rectangle background.
*/
public class RectangularKeyBM extends Key implements Cloneable
{
  private Point2D.Double center = new Point2D.Double();
  private Rectangle2D.Double bounds = new Rectangle2D.Double();
  private RoundRectangle2D.Double roundBounds =
    new RoundRectangle2D.Double();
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
     // The antialiasing hint and composite are saved here and restored at the end, so callers see
     // their own settings again.
     Object oldAliasHint =
       g1d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
     Composite oldComposite = g1d.getComposite();
    g1d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
      RenderingHints.VALUE_ANTIALIAS_ON);
    g1d.setComposite(AlphaComposite.SrcOver);
    double x, y, width, height;
    x = this.bounds.getX();
    y = this.bounds.getY();
    width = this.bounds.getWidth();
    height = this.bounds.getHeight();
    // roundBounds is rebuilt on every draw, and contains() reads it. Hit testing therefore
    // reflects the last drawn geometry and matches nothing before the first draw.
    this.roundBounds =
      createRoundRect(x, y, width, height);
    RoundRectangle2D.Double redRoundBounds, blueRoundBounds;
    // These copies sit half a key up-left and up-right. Intersecting each with the key rectangle
    // leaves only the upper-left and upper-right quarters to fill.
    redRoundBounds =
      createRoundRect(x - width*(0.5), y - height*(0.5), width, height);
    blueRoundBounds =
      createRoundRect(x + width*(0.5), y - height*(0.5), width, height);
    g1d.setColor(getBorderColor());
    // This shift by one unit does not accumulate, because roundBounds was just recreated. The fill
    // areas below are built from the shifted rectangle.
    this.roundBounds.setFrame(
      this.roundBounds.getX() + 1,
      this.roundBounds.getY() + 1,
      this.roundBounds.getWidth(),
      this.roundBounds.getHeight());
    // The border is drawn before the fill, so the fill paints over it where they overlap.
    g1d.draw(this.roundBounds);
    g1d.setColor(getBackgroundColor());
    Area area = new Area(this.roundBounds);
    Area redArea = new Area(redRoundBounds);
    area.intersect(redArea);
    AffineTransform at;
    at = AffineTransform.getTranslateInstance(-1, -1);
    // Each quarter is nudged one unit outward, left or right and up.
    area.transform(at);
    g1d.fill(area);
    area = new Area(this.roundBounds);
    Area blueArea = new Area(blueRoundBounds);
    area.intersect(blueArea);
    at = AffineTransform.getTranslateInstance(1, -1);
    area.transform(at);
    g1d.fill(area);
    g1d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAliasHint);
    g1d.setComposite(oldComposite);
  }

  private RoundRectangle2D.Double createRoundRect(
    double x, double y, double width, double height)
    {
    // The inset uses this key's width for every rectangle, including the offset ones. For width 50
    // the inset is 5 per side, giving width 40. The corner arc stays 20 at any size.
    double offset = this.bounds.getWidth()/10.0;
    x += offset;
    y += offset;
    width -= 2.0*offset;
    height -= 2.0*offset;
    return
      new RoundRectangle2D.Double(x, y, width, height, 20.0, 20.0);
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
    this.bounds.setFrameFromDiagonal(p1, p2);
    boundsUpdated();
  }

  /**
  * Gets the shape that represents the key.
  * @return Key shape.
  */
  @Override
  public Shape getShape()
  {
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
    // This tests the rounded, inset, one-unit-shifted outline from the last draw, not bounds.
    return this.roundBounds.contains(p);
  }

  /**
  * Transforms this key's geometry using the specified key transform.
  * @param t New key transform.
  */
  @Override
  public void transform(Transform t)
  {
    this.bounds = t.transformRect(this.bounds);
    boundsUpdated();
  }

  private void boundsUpdated()
  {
    this.center.setLocation(this.bounds.getCenterX(), this.bounds.getCenterY());
    // The label always takes the middle half; for height 40 it spans y+10 to y+30.
    double labelHeight = (this.bounds.height)/4.0;
    this.labelBounds.setRect(this.bounds.x, this.bounds.y + labelHeight,
      this.bounds.width, 2.0*(labelHeight));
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
    RectangularKeyBM clone = (RectangularKeyBM)super.clone();
    clone.center = (Point2D.Double)(this.center.clone());
    clone.bounds = (Rectangle2D.Double)(this.bounds.clone());
    clone.labelBounds = (Rectangle2D.Double)(this.labelBounds.clone());
    return clone;
  }
}
