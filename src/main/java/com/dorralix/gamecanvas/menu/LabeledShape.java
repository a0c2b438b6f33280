package com.dorralix.gamecanvas.menu;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

/**
 * Shape with a wobbling tail that displays a label and can be moved
 * around the screen.
 */
class LabeledShape implements Drawable {
  /** Label font */
  static final Font labelFont = new Font("SansSerif", Font.PLAIN, 10);

  /** Shape base width */
  static final int baseWidth = 50;

  /** Shape base height */
  static final int baseHeight = 60;

  /** Fill color palette used for default shape representation */
  private static final Color[] fillPalette = new Color[]
       {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

  /** Outline color palette used for default shape representation */
  private static final Color[] outlinePalette = new Color[]
       {Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK};

  /** X coordinate used for this shape */
  private double originX;

  /** Y coordinate used for this shape */
  private double originY;

  /** Rotation in radians */
  private double rotation;

  /** Color used for filling shape */
  private Color fillColor;

  /** Color used for drawing shape outline and tail */
  private Color outlineColor;

  /** Color used for drawing label text */
  private Color textColor;

  /** Text used for identify shape by an unique letter */
  private String label;

  /** Iterator used only to iterate over the path to be traced, not to render */
  private PathIterator path;

  /** Scale */
  private double scale = 1.0;

  /** Angle */
  private double wobbleAngle = 0;

  /**
   * When false the wobble angle is decreasing; when true it is increasing.
   */
  private boolean wobbleReversed = false;

  /** Animated */
  private boolean animated = true;

  /** Bounds */
  private Rectangle2D bounds;

  /**
   * Creates a new <code>LabeledShape</code>.
   *
   * @param   originX         x coordinate used for this shape
   * @param   originY         y coordinate used for this shape
   * @param   rotation        rotation used for this shape
   * @param   fillColor       color used for filling shape
   * @param   outlineColor    color used for stroke shape outline and tail
   * @param   textColor       color used for text
   * @param   text            text used for identify shape by an unique letter
   */
  public LabeledShape(
      double originX,
      double originY,
      double rotation,
      Color fillColor,
      Color outlineColor,
      Color textColor,
      String text) {
    super();
    this.originX = originX;
    this.originY = originY;
    this.rotation = rotation;
    this.fillColor = fillColor;
    this.outlineColor = outlineColor;
    this.textColor = textColor;
    this.label = text;
  }

  /**
   * Used by draw; drawShape callers such as StarBurstEffect pass their own scale instead.
   */
  void setScale(double scale) {
    this.scale = scale;
  }

  void setAnimated(boolean value) {
    this.animated = value;
  }

  /**
   * Draws the object on its current state.
   *
   * @param   g    graphics context where the image is drawn
   * @param   b    boundaries
   */
  @Override
  public void draw(Graphics2D g, Rectangle2D b) {
    drawShape(g, scale);
  }

  public PathIterator getPath() {
    return this.path;
  }

  /**
   * Not used, empty method.
   *
   * @param   c    path
   */
  public void setCurve(CubicCurve2D.Double c) {
  }

  /**
   * Saves current path.
   *
   * @param   path    path to be set
   */
  public void setPath(PathIterator path) {
    this.path = path;
  }

  /**
   * Draws shape onto the specified graphics context with the specified
   * scale factor.
   *
   * @param   g    graphics context where to draw
   * @param   scale    scale factor for the shape
   */
  void drawShape(Graphics2D g, double scale) {
    // The ellipse is built at base size at (0, 0). Translation comes first in the chain, so
    // rotation and scaling pivot on (originX, originY), the ellipse's top-left corner.
    Shape shape = new Ellipse2D.Double(0, 0, baseWidth, baseHeight);
    Rectangle2D bounds = shape.getBounds2D();
    // The tail starts at the ellipse's bottom center (25, 60) and runs 60 further down. Its
    // control points swing up to 25 to either side. Unanimated shapes use PI/2, which gives a
    // fixed S curve with controls at x + 25 and x - 25.
    CubicCurve2D tail = createCurve(
        (int)(bounds.getWidth() * 0.5),
        (int)bounds.getHeight(),
        baseWidth * 0.5,
        baseHeight,
        animated ? nextWobbleAngle() : Math.PI / 2);
    AffineTransform transform = AffineTransform.getTranslateInstance(
        originX, originY);
    transform.concatenate(AffineTransform.getRotateInstance(rotation));
    transform.concatenate(AffineTransform.getScaleInstance(scale, scale));
    shape = transform.createTransformedShape(shape);
    Shape transformedTail = transform.createTransformedShape(tail);
    // The bounds cover the ellipse only, not the tail. They change only when the shape is drawn.
    this.bounds = shape.getBounds2D();

    // Gradient runs from white at the top-left to the fill color at the bottom-right of the
    // transformed ellipse.
    g.setPaint(new GradientPaint(
          (float)this.bounds.getX(),
          (float)this.bounds.getY(),
          Color.WHITE,
          (float)(this.bounds.getX() + this.bounds.getWidth()),
          (float)(this.bounds.getY() + this.bounds.getHeight()),
          this.fillColor));
    g.fill(shape);
    g.setColor(this.outlineColor);
    g.draw(shape);
    g.setColor(this.outlineColor);
    g.draw(transformedTail);
    // TextLayout rejects an empty or null string, so the label must have at least one character.
    TextLayout label = new TextLayout(
        this.label,
        labelFont,
        g.getFontRenderContext());
    Rectangle2D bounds2 = label.getBounds();
    // Places the label using the transformed bounds, so the offsets shrink with the scale.
    // Example: bounds width 50 and label width 6 put the label's left edge 12.5 - 3 = 9.5 right of
    // originX, and it sits half the bounds height down.
    AffineTransform transform2 = AffineTransform.getTranslateInstance(
        this.originX
              + this.bounds.getWidth() * 0.25
              - bounds2.getWidth() * 0.5,
        this.originY
              + this.bounds.getHeight() * 0.5);
    transform2.concatenate(AffineTransform.getRotateInstance(rotation));
    transform2.concatenate(AffineTransform.getScaleInstance(scale, scale));
    g.setColor(this.textColor);
    g.fill(label.getOutline(transform2));
  }

  /**
   * Steps by PI/40 per call between about -PI/2 and PI/2, starting at 0 and going down. A call
   * that reaches a limit only flips direction and returns the angle unchanged. Rounding can leave
   * the angle one step past a limit. Every animated drawShape call advances the wobble, so drawing
   * a shape twice per frame wobbles twice as fast.
   */
  private double nextWobbleAngle() {
    double wobbleAngleDelta = 2 * Math.PI / 80;
    if (wobbleReversed) {
      if (wobbleAngle < Math.PI / 2) {
        wobbleAngle += wobbleAngleDelta;
      } else {
        wobbleReversed = false;
      }
    } else {
      if (wobbleAngle > -Math.PI / 2) {
        wobbleAngle -= wobbleAngleDelta;
      } else {
        wobbleReversed = true;
      }
    }
    return wobbleAngle;
  }

  /**
   * Creates a cubic curve used for the shape tail.
   *
   * @param   x    start x coordinate
   * @param   y    start y coordinate
   * @param   width    tail width
   * @param   height    tail height
   * @param   angle    curve wobble angle
   *
   * @return  cubic curve created
   */
  private CubicCurve2D createCurve(
      double x,
      double y,
      double width,
      double height,
      double angle) {
    // sin(angle + PI) equals -sin(angle), so the second control point mirrors the first across x.
    // This makes an S curve that ends straight below its start.
    CubicCurve2D.Double c = new CubicCurve2D.Double();
    c.x1 = x;
    c.y1 = y;
    c.ctrlx1 = x + width * Math.sin(angle);
    c.ctrly1 = y + height * 0.4;
    c.ctrlx2 = x + width * Math.sin(angle + Math.PI);
    c.ctrly2 = y + height * 0.8;
    c.x2 = x;
    c.y2 = y + height;
    return c;
  }

  /**
   * Changes shape center coordinates.
   *
   * @param   x    new x coordinate
   * @param   y    new y coordinate
   */
  void setOrigin(double x, double y) {
    this.originX = x;
    this.originY = y;
  }

  /**
   * Returns shape text identifier.
   *
   * @return  shape text identifier
   */
  String getLabel() {
    return this.label;
  }

  /**
   * Before the first draw this is a base-size box at (0, 0). After that it is the ellipse bounds
   * from the latest draw, returned directly.
   */
  Rectangle2D getBounds() {
    return this.bounds == null
        ? new Rectangle2D.Double(0, 0, baseWidth, baseHeight)
        : this.bounds;
  }

  double getRotation() {
    return this.rotation;
  }

  /**
   * Returns a fill color from the fixed color palette array.
   *
   * @param   index    array index to be used
   * @return  fill color associated to the specified index
   */
  static Color fillColorAt(int index) {
    // Wraps with modulo 4, so index 5 gives 1. A negative index is passed through as is and fails
    // the array access.
    int realIndex = index < fillPalette.length
        ? index
        : index % fillPalette.length;
    return fillPalette[realIndex];
  }

  /**
   * Returns a outline color from the fixed color palette array.
   *
   * @param   index    array index to be used
   * @return  outline color associated to the specified index
   */
  static Color outlineColorAt(int index) {
    // Same length and wrapping as the fill palette, so both colors for one index stay paired.
    int realIndex = index < outlinePalette.length
        ? index
        : index % outlinePalette.length;
    return outlinePalette[realIndex];
  }
}
