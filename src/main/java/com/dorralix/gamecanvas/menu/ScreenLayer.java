package com.dorralix.gamecanvas.menu;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** Screen layer that receives mouse events and displays screen updates. */
class ScreenLayer implements MouseListener, MouseMotionListener {
  /** Screen boundary in the scene. */
  protected Rectangle2D bounds;

  /** Reference to the scene in which we operate. */
  protected GameHost scene;

  /** Interface elements that draw themselves. */
  private List drawables = new ArrayList();

  /** Timed effects that are dropped once finished. */
  private List animations = new ArrayList();

  /**
   * Removals are queued and applied after a dispatch finishes. This lets a listener unregister
   * itself or others during an event without disturbing the iteration.
   */
  private List mouseListeners = new LinkedList();
  private List motionListeners = new LinkedList();
  private List removedMouseListeners = new ArrayList();
  private List removedMotionListeners = new ArrayList();
  /**
   * Fading in takes precedence in paint; if both fades are set, the fade-out waits until the
   * fade-in ends.
   */
  private boolean fadingIn = false;

  /** The step in fading in. */
  private int fadeInStep = 0;

  /** The length in steps of fading in. */
  private int fadeInSteps = 30;

  /** true iff the layer is fading out */
  private boolean fadingOut = false;

  /** The step in fading out. */
  private int fadeOutStep = 0;

  /** The length in steps of fading out. */
  private int fadeOutSteps = 30;

  /**
   * Default constructor.
   *
   * @param bounds The screen bounds that this layer occupies.
   * @param scene The scene this layer belongs to.
   */
  ScreenLayer(Rectangle2D bounds, GameHost scene) {
    // The bounds are kept as given and passed to every drawable and effect on each paint.
    this.bounds = bounds;
    this.scene = scene;
  }

  /**
   * Draw the interface on a 2D surface.
   *
   * @param g2d Graphics context for drawing.
   */
  void paint(Graphics2D g2d) {
    // save the original rendering state for later
    Composite originalComposite = g2d.getComposite();
    if (fadingIn) {
      if (fadeInStep < fadeInSteps) {
        // Alpha rises from 0 to 29/30 over 30 frames; step 15 gives 0.5. On the frame the fade
        // ends, no alpha is set.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
            ((float) fadeInStep) / ((float) fadeInSteps)));
        fadeInStep += 1;
      } else {
        // the fade-in has ended; startFadeIn resets fadeInStep for any later fade-in.
        fadingIn = false;
      }
    } else if (fadingOut) {
      if (fadeOutStep < fadeOutSteps) {
        // Alpha falls from 1 to 1/30 over 30 frames.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
            1.0f - (((float) fadeOutStep) / ((float) fadeOutSteps))));
        fadeOutStep += 1;
      } else {
        // hand this layer back to the scene now that it is invisible to the user
        scene.attach(this);
        // fadingOut and fadeOutStep stay as they are, so every later paint draws nothing and calls
        // attach again.
        g2d.setComposite(originalComposite);
        return;
      }
    }

    // draw all the interface elements
    for (Drawable drawable : (List<Drawable>) drawables) {
      // Drawables are drawn in insertion order, so later ones appear on top.
      drawable.draw(g2d, bounds);
    }

    // draw the timed effects, dropping finished ones
    Iterator it = animations.iterator();
    while (it.hasNext()) {
      // A finished effect is dropped without a final draw. The others draw before they advance, so
      // step 0 is always shown.
      TimedEffect anim = (TimedEffect) it.next();
      if (anim.isFinished()) {
        it.remove();
      } else {
        anim.draw(g2d, bounds);
        anim.advance();
      }
    }

    // restore the original rendering state
    g2d.setComposite(originalComposite);
  }

  /** Starts fading this layer in over the course of 30 steps. */
  void startFadeIn() {
    fadeInStep = 0;
    fadingIn = true;
  }

  /** Starts fading this layer out over the course of 30 steps. */
  void startFadeOut() {
    fadingOut = true;
  }

  /** Registers a mouse listener to receive input. */
  void addMouseListener(MouseListener listener) {
    mouseListeners.add(listener);
  }

  /** Remove a mouse listener. */
  void removeMouseListener(MouseListener listener) {
    // Only queued here. The listener still receives the next mouse event and is removed after that
    // dispatch.
    removedMouseListeners.add(listener);
  }

  /** Registers a mouse motion listener to receive input. */
  void addMouseMotionListener(MouseMotionListener listener) {
    motionListeners.add(listener);
  }

  /** Removes a mouse listener. */
  void removeMouseMotionListener(MouseMotionListener listener) {
    // Only queued here. The listener still receives the next motion event and is removed after
    // that dispatch.
    removedMotionListeners.add(listener);
  }

  /** Add a Drawable translated to the bounds on the screen. */
  void addDrawable(Drawable interfaceElement) {
    drawables.add(interfaceElement);
  }

  /** Remove a Drawable translated to the bounds on the screen. */
  void removeDrawable(Drawable interfaceElement) {
    // Removes only the first matching entry if the same drawable was added more than once.
    drawables.remove(interfaceElement);
  }

  /** Add a timed effect. */
  void addAnimation(TimedEffect anim) {
    animations.add(anim);
  }

  /** Remove a timed effect. */
  void removeAnimation(TimedEffect anim) {
    animations.remove(anim);
  }

  /** Remove all the interface elements. */
  void clear() {
    drawables.clear();
    animations.clear();
  }

  /** Setter for bounds. */
  void setBounds(Rectangle2D bounds) {
    this.bounds = bounds;
  }

  /** Get the number of elements in this panel. */
  int count() {
    // Finished effects still count until the next paint drops them.
    return drawables.size() + animations.size();
  }

  // ==================== Action Listeners ====================

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
   */
  @Override
  public void mouseClicked(MouseEvent e) {
    dispatchMouse(e);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
   */
  @Override
  public void mouseEntered(MouseEvent e) {
    dispatchMouse(e);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
   */
  @Override
  public void mouseExited(MouseEvent e) {
    dispatchMouse(e);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
   */
  @Override
  public void mousePressed(MouseEvent e) {
    dispatchMouse(e);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
   */
  @Override
  public void mouseReleased(MouseEvent e) {
    dispatchMouse(e);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
   */
  @Override
  public void mouseDragged(MouseEvent e) {
    dispatchMouseMotion(e);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
   */
  @Override
  public void mouseMoved(MouseEvent e) {
    dispatchMouseMotion(e);
  }

  // ==================== Private Methods ====================

  private void dispatchMouse(MouseEvent e) {
    Iterator it = mouseListeners.iterator();
    while (it.hasNext()) {
      MouseListener listener = (MouseListener) it.next();
      // Only these five event IDs are forwarded; any other ID reaches no listener.
      switch (e.getID()) {
        case MouseEvent.MOUSE_CLICKED:
          {
            listener.mouseClicked(e);
            break;
          }
        case MouseEvent.MOUSE_ENTERED:
          {
            listener.mouseEntered(e);
            break;
          }
        case MouseEvent.MOUSE_EXITED:
          {
            listener.mouseExited(e);
            break;
          }
        case MouseEvent.MOUSE_PRESSED:
          {
            listener.mousePressed(e);
            break;
          }
        case MouseEvent.MOUSE_RELEASED:
          {
            listener.mouseReleased(e);
            break;
          }
      }
    }
    /* handle all the unregistrations now that it is safe to do so */
    it = removedMouseListeners.iterator();
    while (it.hasNext()) {
      // Removes one occurrence per queued entry, so a listener added twice needs two removals.
      mouseListeners.remove((MouseListener) it.next());
    }

    // clean out the list now that everything's been removed
    removedMouseListeners.clear();
  }

  private void dispatchMouseMotion(MouseEvent e) {
    Iterator it = motionListeners.iterator();
    while (it.hasNext()) {
      MouseMotionListener listener = (MouseMotionListener) it.next();
      switch (e.getID()) {
        case MouseEvent.MOUSE_DRAGGED:
          {
            listener.mouseDragged(e);
            break;
          }
        case MouseEvent.MOUSE_MOVED:
          {
            listener.mouseMoved(e);
            break;
          }
      }
    }
    /* handle all the unregistrations now that it is safe to do so */
    it = removedMotionListeners.iterator();
    while (it.hasNext()) {
      motionListeners.remove((MouseMotionListener) it.next());
    }

    // clean out the list now that everything's been removed
    removedMotionListeners.clear();
  }
}
