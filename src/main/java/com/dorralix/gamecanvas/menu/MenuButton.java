package com.dorralix.gamecanvas.menu;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;
import java.util.List;

import com.dorralix.listeners.Refreshable;

/**
 * A MenuButton is similar to a Button; it represents a clickable text label. MenuButtons are
 * designed to be aesthetically independent from normal Swing components.
 */
public class MenuButton implements Drawable, MouseListener, MouseMotionListener {
  // ======================== Fields ========================

  private static final Color hoverColor = Color.ORANGE;
  private static final Color clickColor = Color.YELLOW;

  /** The button's text */
  private String text;

  /** Button's location */
  private double centerX;

  /** Button's location */
  private double centerY;

  /** Button's text color */
  private Color baseColor;

  /** If the button is centered horizontally at centerX */
  private boolean centeredX;

  /** If the button is centered vertically at centerY */
  private boolean centeredY;

  /** The button's font */
  private Font font = new Font("SansSerif", Font.BOLD, 22);

  /** The bounds of the button. */
  private Rectangle2D bounds = new Rectangle2D.Double(0, 0, 0, 0);

  /** Determines if the button animates */
  private boolean enabled = false;

  /** The clients to be alerted on button click. */
  private List listeners = new LinkedList();

  /** true iff the button is hovering */
  private boolean hovering = false;

  /** true iff the button is leaving the hover state */
  private boolean leaving = false;

  /** The current color of the button. */
  private Color currentColor;

  /** The animation step. */
  private int animStep = 0;

  /** The animation duration. */
  private int animLength = 4;

  /** true iff the button is animated */
  private boolean animated = false;

  // ==================== Public Methods ====================

  /** Constructor */
  public MenuButton(
      String text, double centerX, double centerY, Color c, boolean centeredX, boolean centeredY) {
    this.text = text;
    this.centerX = centerX;
    this.centerY = centerY;
    this.baseColor = c;
    this.centeredX = centeredX;
    this.centeredY = centeredY;
    // Starts at the base colour. Hover and click change it, and only moving out restores it.
    this.currentColor = baseColor;
  }

  /** Register a Callback for this button. */
  void addListener(Refreshable listener) {
    listeners.add(listener);
  }

  /** Removes the given listener from the list of EventListeners. */
  void removeListener(Refreshable listener) {
    listeners.remove(listener);
  }

  void setFont(Font font) {
    this.font = font;
  }

  @Override
  public void draw(Graphics2D g2d, Rectangle2D rect) {
    // The layout is rebuilt on every draw, so changes to the text or font show at once.
    TextLayout layout = new TextLayout(text, font, g2d.getFontRenderContext());
    Rectangle2D layoutBounds = layout.getBounds();

    double renderedX, renderedY;
    // centerX and centerY are centres only when the matching flag is set. Otherwise they are the
    // left edge and the baseline.
    renderedX = centeredX ? centerX - layoutBounds.getWidth() * 0.5 : centerX;
    renderedY = centeredY ? centerY + layoutBounds.getHeight() * 0.5 : centerY;

    g2d.setColor(currentColor);

    if (enabled && animated) {
      // animMultiple goes from 0 to 1 over animLength (4) frames. Hovering grows the scale to
      // 1.25, and leaving shrinks it back to 1. Hovering at step 2 gives 1.125.
      double animMultiple = (double) animStep / (double) animLength;
      double scale = 1.0;
      if (hovering) {
        scale += (0.25 * animMultiple);
      } else if (leaving) {
        scale += (0.25 * (1 - animMultiple));
      }

      // Shifts left by half the added width and down by half the added height, so the enlarged
      // text grows evenly around the unscaled position.
      AffineTransform transform =
          AffineTransform.getTranslateInstance(
              renderedX - 0.5 * ((layoutBounds.getWidth() * scale) - layoutBounds.getWidth()),
              renderedY + 0.5 * ((layoutBounds.getHeight() * scale) - layoutBounds.getHeight()));
      transform.concatenate(AffineTransform.getScaleInstance(scale, scale));
      g2d.fill(layout.getOutline(transform));
      // The step advances once per draw, so the animation speed follows the repaint rate. It stops
      // at animLength.
      if (animStep < animLength) {
        animStep += 1;
      }
    } else {
      // Without animation, the text is drawn unscaled at the base position.
      layout.draw(g2d, (float) renderedX, (float) renderedY);
    }

    // save the clickable region
    bounds.setRect(
        renderedX,
        renderedY - layoutBounds.getHeight() + GraphicsUtil.descentFor(text, layout),
        layoutBounds.getWidth(),
        layoutBounds.getHeight());
  }

  /** Returns the screen bounds of this shape. */
  Rectangle2D getBounds() {
    // Returns the live rectangle, which each draw overwrites. It is empty until the first draw.
    return bounds;
  }

  /** Change the text of this button. */
  void setText(String text) {
    this.text = text;
  }

  /**
   * Set whether the button animates.
   *
   * @param enabled True if enabled.
   */
  void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Move the button to a new position.
   *
   * @param x The new horizontal position.
   */
  void setCenterX(double x) {
    centerX = x;
  }

  /**
   * Move the button to a new position.
   *
   * @param y The new vertical position.
   */
  void setCenterY(double y) {
    centerY = y;
  }

  // ==================== Private Methods ====================

  /** Determines if a given point overlaps this button. */
  private boolean contains(double x, double y) {
    return bounds.contains(x, y);
  }

  // ==================== Action Listeners ====================

  // These only work properly if this button is registered as a listener
  // to a scene or panel.
  @Override
  public void mouseClicked(MouseEvent e) {
    // Hit testing uses the bounds from the last draw, so clicks before the first draw never match.
    // Listeners run in the order they were added.
    if (contains(e.getX(), e.getY())) {
      currentColor = clickColor;
      // The raw list holds only Refreshable entries, since addListener is the only way in.
      for (Refreshable listener : (List<Refreshable>) listeners) {
        listener.onRefresh();
      }
    }
  }

  @Override
  public void mouseEntered(MouseEvent e) {}

  @Override
  public void mouseExited(MouseEvent e) {}

  @Override
  public void mousePressed(MouseEvent arg0) {}

  @Override
  public void mouseReleased(MouseEvent arg0) {}

  @Override
  public void mouseDragged(MouseEvent e) {}

  @Override
  public void mouseMoved(MouseEvent e) {
    // Only the first move inside resets the grow animation; further moves leave it running.
    if (contains(e.getX(), e.getY())) {
      animated = true;
      if (!hovering) {
        hovering = true;
        animStep = 0;
        currentColor = hoverColor;
      }
      leaving = false;
    } else {
      if (!leaving) {
        leaving = true;
        // Mirrors a partly finished grow so the shrink starts from the current size. Hovering at
        // step 1 of 4 makes leaving start at step 3, whose scale 1 + 0.25*(1 - 3/4) = 1.0625
        // equals 1 + 0.25*(1/4).
        if (animStep < animLength) {
          animStep = (animLength - animStep);
        } else {
          animStep = 0;
        }
        // Moving out restores the base colour, which also clears the click colour.
        currentColor = baseColor;
      }
      hovering = false;
    }
  }
}
