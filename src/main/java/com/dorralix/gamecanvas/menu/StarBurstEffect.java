package com.dorralix.gamecanvas.menu;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * A "star burst" effect: the shape grows and fades away while eight
 * stars move out from its center.
 */
class StarBurstEffect implements TimedEffect {
  /** Number of rays */
  private static final int RAY_COUNT = 8;

  /** Star scale */
  private static final double STAR_SCALE = 3.0;

  /** Color used for star fill */
  private static final Color FILL_COLOR = Color.YELLOW;

  /** Color used for star outline */
  private static final Color OUTLINE_COLOR = Color.BLACK;

  /** Star shape */
  private static final GeneralPath STAR_SHAPE = buildStarShape();

  /** Animated shape */
  private LabeledShape target;

  /** Current frame */
  private int frame = 0;

  /** Number of frames in the animation */
  private int totalFrames = 10;

  /**
   * Creates a new <code>StarBurstEffect</code>.
   *
   * @param   target    shape to be animated
   */
  StarBurstEffect(LabeledShape target) {
    this.target = target;
  }

  /**
   * Frames keep counting past totalFrames. Drawing after isFinished would give an alpha below 0,
   * which AlphaComposite.getInstance rejects, so draw only while unfinished.
   */
  @Override
  public void advance() {
    frame++;
  }

  @Override
  public boolean isFinished() {
    if(frame >= totalFrames) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Draws the object on its current state.
   *
   * @param   g    graphics context where the image is drawn
   * @param   b    boundaries
   */
  @Override
  public void draw(Graphics2D g, Rectangle2D b) {
    // Across frames 0 to 9 the shape's alpha falls from 1.0 to 0.1 and its scale grows from 1.0 to
    // 1.45.
    double progress = (double)this.frame / this.totalFrames;
    Composite oldComposite = g.getComposite();
    g.setComposite(AlphaComposite.getInstance(
          AlphaComposite.SRC_OVER,
          (float)(1.0 - progress)));
    target.drawShape(g, currentScale());
    // Restored before the rays, which set their own alpha.
    g.setComposite(oldComposite);
    drawRays(g);
  }

  private double currentScale() {
    return 1.0 + 0.5 * ((double)frame / totalFrames);
  }

  private void drawRays(Graphics2D g) {
    Composite oldComposite = g.getComposite();
    // Relies on the bounds from the drawShape call just made, so the rays must be drawn after the
    // shape and follow its growth.
    Rectangle2D bounds = this.target.getBounds();
    double baseWidth = bounds.getWidth() * 2;
    double baseHeight = bounds.getHeight() * 2;
    double arcAngle = 45.0;
    double arcStart = arcAngle * -0.5;
    // The ray circle is twice the shape's size and shifted by a quarter of that size, so its
    // center is the shape's center.
    double baseX = bounds.getX() - baseWidth * 0.25;
    double baseY = bounds.getY() - baseHeight * 0.25;
    double centerX = baseX + baseWidth * 0.5;
    double centerY = baseY + baseHeight * 0.5;
    double progress = (double)this.frame / this.totalFrames;
    // Eight arcs of 45 degrees starting at -22.5 cover the full circle, with arc i centered at i *
    // 45 degrees. Changing RAY_COUNT requires changing arcAngle to match. Each star moves from the
    // center toward the center of its arc's bounding box and reaches it when progress is 1.
    for (int i = 0; i < RAY_COUNT; i++) {
      Arc2D.Double arc = new Arc2D.Double(
          baseX,
          baseY,
          baseWidth,
          baseHeight,
          arcStart,
          arcAngle,
          Arc2D.OPEN);
      arcStart += arcAngle;
      Rectangle2D arcBounds = arc.getBounds2D();
      double endX = arcBounds.getCenterX();
      double endY = arcBounds.getCenterY();
      double moveX = progress * (endX - centerX);
      double moveY = progress * (endY - centerY);
      g.setComposite(AlphaComposite.getInstance(
          AlphaComposite.SRC_OVER,
          (float)pulseAlpha(this.frame, this.totalFrames)));
      drawStar(g, FILL_COLOR, centerX + moveX, centerY + moveY, STAR_SCALE);
    }
    g.setComposite(oldComposite);
  }

  /**
   * Example with 10 frames: frames 0 to 6 give 0 to 0.6, then the value drops to 0.3 at frame 7
   * and 0.1 at frame 9. At frame 0 the stars are invisible.
   */
  private double pulseAlpha(double frame, double total) {
    double ratio;

    if(frame < 0.7 * total) {
      ratio = frame / total;
    } else {
      ratio = 1.0 - frame/total;
    }
    return ratio;
  }

  /**
   * Draws a star using the specified color and scale, using as center
   * the specified coordinates.
   *
   * @param   g    graphics context where to draw
   * @param   color    color used for draw star
   * @param   originX    x coordinate for star center
   * @param   originY    y coordinate for star center
   * @param   scale    scale for star
   */
  private void drawStar(
      Graphics2D g,
      Color color,
      double originX,
      double originY,
      double scale) {
    // Works on a copy so the shared static path is never changed.
    GeneralPath starShape = (GeneralPath)STAR_SHAPE.clone();
    // The upward offset uses the unscaled height, 5.6 / 2 = 2.8. The star is drawn three times
    // larger (16.8 tall), so before rotation it spans from 2.8 above to 14 below the given point.
    // Rotation is applied first, about the top point.
    AffineTransform transform = AffineTransform.getTranslateInstance(
        originX,
        originY - 0.5 * starShape.getBounds2D().getHeight());
    AffineTransform rotate = AffineTransform.getRotateInstance(
        this.target.getRotation());
    transform.concatenate(AffineTransform.getScaleInstance(scale, scale));
    transform.concatenate(rotate);
    starShape.transform(transform);
    g.setColor(color);
    g.fill(starShape);
    g.setColor(OUTLINE_COLOR);
    g.draw(starShape);
  }

  /**
   * Creates fixed star shape used by this animation. No normalization
   * needed, just created at (0, 0).
   *
   * @return  created star shape
   */
  private static GeneralPath buildStarShape() {
    // A ten-point outline with its top point at (0, 0). It is 6 wide, 5.6 tall and symmetric about
    // x = 0.
    GeneralPath starShape = new GeneralPath();

    starShape.moveTo(0.0f, 0.0f);
    starShape.lineTo(1.0f, 1.7f);
    starShape.lineTo(3.0f, 2.0f);
    starShape.lineTo(1.5f, 3.6f);
    starShape.lineTo(2.0f, 5.6f);
    starShape.lineTo(0.0f, 4.5f);
    starShape.lineTo(-2.0f, 5.6f);
    starShape.lineTo(-1.5f, 3.6f);
    starShape.lineTo(-3.0f, 2.0f);
    starShape.lineTo(-1.0f, 1.7f);
    starShape.lineTo(0.0f, 0.0f);

    return starShape;
  }
}
