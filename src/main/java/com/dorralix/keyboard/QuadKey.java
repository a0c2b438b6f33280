package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
* Key with a quadrilateral boundary in one of four layouts.
*/
public class QuadKey extends Key
{
  /**
   * Layout codes are set only by makeBoundary, chosen from the third vertex's y value.
   */
  private static final int LEFT_QUAD_STATE = 100;
  private static final int RIGHT_QUAD_STATE = 110;
  private static final int DIAG_LEFT_QUAD_STATE = 120;
  private static final int DIAG_RIGHT_QUAD_STATE = 130;
  /**
   * √3/2 ≈ 0.866. It scales y coordinates and sets the polygon proportions below.
   */
  private static final double HALF_SQRT3 = 0.5 * Math.sqrt(3);
  private static final float HALF_SQRT3_FLOAT = (float)HALF_SQRT3;
  private Point2D.Double center = new Point2D.Double();
  private GeneralPath path = new GeneralPath();
  private Rectangle2D.Double labelBounds = new Rectangle2D.Double();
  private int quadState = 0;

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
  * @param highContrastColor High-contrast color used for the key background.
  */
  @Override
  public void drawBackground(Graphics2D g1d, Color highContrastColor)
  {
    Color backgroundColor = null;
    Color borderColor = null;
    if (isTwoState()) {
      // 0x10 is tested first, so it wins if both bits are set. A two-state key with neither bit
      // leaves both colors null.
      if ((getKeyState() & 0x10) == 0x10) {
        if (highContrastColor == null) {
          backgroundColor = getBackgroundColor();
        }
        else {
          backgroundColor = highContrastColor;
        }
        borderColor = getBorderColor();
      }
      else if ((getKeyState() & 0x20) == 0x20) {
        backgroundColor = getSelectedBackgroundColor();
        borderColor = getSelectedBorderColor();
      }
    }
    else {
      if (highContrastColor == null) {
        backgroundColor = getBackgroundColor();
      }
      else {
        backgroundColor = highContrastColor;
      }
      borderColor = getBorderColor();
    }
    g1d.setColor(backgroundColor);
    g1d.fill(this.path);
    g1d.setColor(borderColor);
    g1d.draw(this.path);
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
    // p1 gives the anchor point, p2's distance from the origin gives the key size, and p3.y
    // selects the layout. For example, p2 = (3, 4) gives keySize 5 and centerKeySize 2.5.
    if (vertices.size() != 3) {
      throw new KeyboardException(
        "Three vertices expected for quad key boundary");
    }
    Point2D.Double p1 = (Point2D.Double)vertices.get(0);
    Point2D.Double p2 = (Point2D.Double)vertices.get(1);
    Point2D.Double p3 = (Point2D.Double)vertices.get(2);
    double keySize = p2.distance(0, 0);
    double centerKeySize = keySize/2;
    double centerX = p1.x;
    // Rows are compressed by √3/2; p1.y = 2 gives centerY ≈ 1.732.
    double centerY = p1.y*HALF_SQRT3_FLOAT;
    // y is compared exactly, so 0.5 is rejected. That case throws IllegalArgumentException, not
    // KeyboardException.
    if (p3.y == 0) {
      quadState = LEFT_QUAD_STATE;
    }
    else if (p3.y == 1) {
      quadState = RIGHT_QUAD_STATE;
    }
    else if (p3.y == 2) {
      quadState = DIAG_LEFT_QUAD_STATE;
    }
    else if (p3.y == 3) {
      quadState = DIAG_RIGHT_QUAD_STATE;
    }
    else {
      throw new IllegalArgumentException(
        "Third point y component must be either 0, 1, 2 or 3");
    }
    if (quadState == LEFT_QUAD_STATE) {
      // For centerX = 10 and keySize = 4, the center x is 8 and the label square spans 7 to 9,
      // centered on it.
      this.center.setLocation(centerX - centerKeySize, centerY);
      this.labelBounds.setRect(centerX - keySize + (keySize - centerKeySize)/2,
        centerY - centerKeySize/2.0, centerKeySize, centerKeySize);
      makeLeftQuad((float)centerX, (float)centerY, (float)keySize);
    }
    else if (quadState == RIGHT_QUAD_STATE) {
      // For centerX = 10 and keySize = 4, the center x is 12 and the label spans 11 to 13.
      this.center.setLocation(centerX + centerKeySize, centerY);
      this.labelBounds.setRect(centerX + centerKeySize/2.0,
        centerY - centerKeySize/2.0, centerKeySize, centerKeySize);
      makeRightQuad((float)centerX, (float)centerY, (float)keySize);
    }
    else if (quadState == DIAG_LEFT_QUAD_STATE) {
      this.center.setLocation(centerX - centerKeySize, centerY);
      // In the diagonal layouts the label square sits above or below centerY rather than on the
      // center point.
      this.labelBounds.setRect(centerX - keySize + centerKeySize,
        centerY - (centerKeySize + centerKeySize/2.0), centerKeySize,
        centerKeySize);
      makeDiagLeftQuad((float)centerX, (float)centerY, (float)keySize);
    }
    else if (quadState == DIAG_RIGHT_QUAD_STATE) {
      this.center.setLocation(centerX + centerKeySize, centerY);
      this.labelBounds.setRect(centerX, centerY + centerKeySize/2.0,
        centerKeySize, centerKeySize);
      makeDiagRightQuad((float)centerX, (float)centerY, (float)keySize);
    }
  }

  /**
  * Gets the shape that represents the key.
  * @return Key shape.
  */
  @Override
  public Shape getShape()
  {
    // A copy is returned, so callers cannot alter the key's outline.
    return (Shape)this.path.clone();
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
    return this.path.contains(p);
  }

  /**
  * Gets the key's size in the vertical direction, expressed in keyboard
  * coordinates.
  * @return Key's vertical size.
  */
  protected double getVerticalScale()
  {
    return HALF_SQRT3;
  }

  /**
  * Transforms this key's geometry using the specified key transform.
  * @param t New key transform.
  */
  @Override
  public void transform(Transform t)
  {
    // quadState is left unchanged. Only the path, center and label bounds move.
    this.path.transform(new AffineTransform(t.getMatrix()));
    this.center = t.transformPoint(this.center);
    this.labelBounds = t.transformRect(this.labelBounds);
  }

  private void makeLeftQuad(float x, float y, float sideSize)
  {
    // The radius is side/(√3/2), and horDelta = √(r² − s²) comes out as r/2. For side 4, r ≈ 4.619
    // and horDelta ≈ 2.309.
    float pathHoverRadius = sideSize/HALF_SQRT3_FLOAT;
    float horDelta = (float)Math.sqrt(Math.pow(pathHoverRadius, 2) -
      Math.pow(sideSize, 2));
    // The last lineTo returns to the starting point. contains() and fill() use even-odd winding.
    this.path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
    this.path.moveTo(x, y - pathHoverRadius);
    this.path.lineTo(x - sideSize, y - horDelta);
    this.path.lineTo(x - sideSize, y + horDelta);
    this.path.lineTo(x, y + pathHoverRadius);
    this.path.lineTo(x, y - pathHoverRadius);
  }

  private void makeRightQuad(float x, float y, float sideSize)
  {
    float pathHoverRadius = sideSize/HALF_SQRT3_FLOAT;
    float horDelta = (float)Math.sqrt(Math.pow(pathHoverRadius, 2) -
      Math.pow(sideSize, 2));
    this.path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
    this.path.moveTo(x, y - pathHoverRadius);
    this.path.lineTo(x, y + pathHoverRadius);
    this.path.lineTo(x + sideSize, y + horDelta);
    this.path.lineTo(x + sideSize, y - horDelta);
    this.path.lineTo(x, y - pathHoverRadius);
  }

  private void makeDiagLeftQuad(float x, float y, float sideSize)
  {
    float pathHoverRadius = sideSize/HALF_SQRT3_FLOAT;
    float horDelta = (float)Math.sqrt(Math.pow(pathHoverRadius, 2) -
      Math.pow(sideSize, 2));
    this.path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
    this.path.moveTo(x, y - pathHoverRadius);
    this.path.lineTo(x - sideSize, y - horDelta);
    this.path.lineTo(x - sideSize, y + horDelta);
    // 1.5·horDelta equals 0.75 of the radius, giving the two extra corners of the six-point
    // diagonal outline.
    this.path.lineTo(x - sideSize/2.0f, y + 1.5f*horDelta);
    this.path.lineTo(x + sideSize/2.0f, y - 1.5f*horDelta);
    this.path.lineTo(x + sideSize, y - horDelta);
    this.path.lineTo(x, y - pathHoverRadius);
  }

  private void makeDiagRightQuad(float x, float y, float sideSize)
  {
    float pathHoverRadius = sideSize/HALF_SQRT3_FLOAT;
    float horDelta = (float)Math.sqrt(Math.pow(pathHoverRadius, 2) -
      Math.pow(sideSize, 2));
    this.path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
    // This path starts and ends at the same lower-left corner, unlike the other three layouts.
    this.path.moveTo(x - sideSize/2.0f, y + 1.5f*horDelta);
    this.path.lineTo(x, y + pathHoverRadius);
    this.path.lineTo(x + sideSize, y + horDelta);
    this.path.lineTo(x + sideSize, y - horDelta);
    this.path.lineTo(x + sideSize/2.0f, y - 1.5f*horDelta);
    this.path.lineTo(x - sideSize/2.0f, y + 1.5f*horDelta);
  }

  /**
  * Cleans up the resources used by this key.
  */
  @Override
  public void dispose()
  {
    super.dispose();
    this.center = null;
    this.path = null;
    this.labelBounds = null;
  }

  /**
  * Clones this key.
  * @return Clone of this key.
  */
  @Override
  public Object clone()
  {
    QuadKey clone = (QuadKey)super.clone();
    clone.center = (Point2D.Double)(this.center.clone());
    // Geometry is deep-copied so transforming the clone leaves the original in place.
    clone.path = (GeneralPath)(this.path.clone());
    clone.labelBounds = (Rectangle2D.Double)(this.labelBounds.clone());
    return clone;
  }
}
