package com.dorralix.gamecanvas.menu;

import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ComponentListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

/**
 * Class that controls a set of screen layers that can be added or removed.
 */
class SceneCanvas implements GameHost {
  /** Layers belonging to the host */
  private List overlays = new ArrayList();

  /** Layers to be removed after the next paint */
  private List pendingRemovals = new ArrayList();

  /** Component associated with this instance */
  private JComponent component = null;

  /** Listener to handle resize events */
  private ComponentListener resizeListener = new ResizeListener(this);

  /** Image used as background */
  private BufferedImage background = null;

  /**
   * Creates a new <code>SceneCanvas</code>.
   */
  SceneCanvas(JComponent component, BufferedImage background) {
    this.component = component;
    this.component.addComponentListener(resizeListener);
    this.background = background;
  }

  /**
   * Draws the background, then turns on antialiasing, then paints overlays in insertion order, so
   * later overlays appear on top.
   */
  void paint(Graphics2D g) {
    drawBackground(g);
    enableAntialiasing(g);

    for (ScreenLayer overlay : (List<ScreenLayer>)overlays) {
      overlay.paint(g);
    }

    // Layers queued by attach are removed only after the paint loop, so the list never changes
    // while it is being iterated. This path also unregisters their mouse listeners, through
    // removeOverlay.
    for (ScreenLayer overlay : (List<ScreenLayer>)pendingRemovals) {
      removeOverlay(overlay);
    }
    pendingRemovals.clear();
  }

  /**
   * The overlay gets mouse and motion events from the component. Adding the same overlay twice
   * makes it paint twice.
   */
  void addOverlay(ScreenLayer overlay) {
    component.addMouseListener(overlay);
    component.addMouseMotionListener(overlay);
    overlays.add(overlay);
  }

  void removeOverlay(ScreenLayer overlay) {
    component.removeMouseListener(overlay);
    component.removeMouseMotionListener(overlay);
    overlays.remove(overlay);
  }

  /**
   * Only queues the layer; it leaves the list at the end of the next paint.
   */
  @Override
  public void attach(ScreenLayer overlay) {
    pendingRemovals.add(overlay);
  }

  private void drawBackground(Graphics2D g) {
    if (this.background != null) {
      // Drawn at (0, 0) at its own size, without scaling and without regard to insets.
      g.drawImage(this.background, null, 0, 0);
    }
  }

  private void enableAntialiasing(Graphics2D g) {
    g.setRenderingHint(
        RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
  }

  /**
   * Every overlay gets the same bounds, the component's area inside its insets.
   */
  final void layoutOverlays() {
    for (ScreenLayer overlay : (List<ScreenLayer>)overlays) {
      overlay.setBounds(getContentBounds());
    }
  }

  private int getLeftInset() {
    return component.getInsets().left;
  }

  private int getTopInset() {
    return component.getInsets().top;
  }

  /**
   * Example: width 400 with left and right insets of 5 gives 390.
   */
  private int getContentWidth() {
    Insets insets = component.getInsets();
    return component.getWidth() - insets.left - insets.right;
  }

  private int getContentHeight() {
    Insets insets = component.getInsets();
    return component.getHeight() - insets.top - insets.bottom;
  }

  Rectangle2D getContentBounds() {
    return new Rectangle2D.Double(
        getLeftInset(),
        getTopInset(),
        getContentWidth(),
        getContentHeight());
  }

  /**
   * A read-only view, so it reflects later adds and removals.
   */
  List getOverlays() {
    return Collections.unmodifiableList(overlays);
  }
}
