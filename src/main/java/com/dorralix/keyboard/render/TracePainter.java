package com.dorralix.keyboard.render;

import com.dorralix.keyboard.Animation;
import com.dorralix.keyboard.Key;
import com.dorralix.keyboard.KeyboardCanvas;
import com.dorralix.keyboard.render.event.TraceEvent;
import com.dorralix.keyboard.render.event.TraceListener;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.util.Arrays;

import javax.swing.event.EventListenerList;

/**
 * TracePainter decorates keys with the traces of words that have been shape written. That is, the traces look like lines streaming over a keyboard.
 * This painter can fire listeners when the animation is done.
 */
public class TracePainter extends Animation {
  /**
   * Event that is sent to listeners.
   */
  private TraceEvent event = null;

  /**
   * List holding registered listeners.
   */
  private EventListenerList listeners = new EventListenerList ();

  /**
   * The color of the trace.
   */
  private Color color;

  /**
   * The keys to decorate.
   */
  private Key[] keys = null;

  /**
   * Determines the alpha blend value.
   */
  private float alpha = 0.5f;

  /**
   * Determines how many keys that traces the key lighted at time t.
   */
  private int traceSize = 25;

  /**
   * Determines if the painter is done.
   * Governs the firing of events.
   */
  private boolean done = false;

  /**
   * The names of the keys that are traced, in order.
   */
  private String[] letters = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s",
                              "t", "u", "v", "w", "x", "y", "z"};

  /**
   * Constructor.
   *
   * @param keyboard the keyboard that uses this painter
   * @param color the color of the trace
   * @param alpha alpha blend intensity
   * @param traceSize number of traced keys
   * @throws NullPointerException if keyboard is null
   * @throws IllegalArgumentException if alpha > 1 or alpha < 0
   * @throws IllegalArgumentException if traceSize < 0 or traceSize > letters[] size - 1
   */
  public TracePainter (KeyboardCanvas keyboard, Color color, float alpha, int traceSize) {
    super (2, 75);

    if (keyboard == null) {
      throw new NullPointerException ("keyboard cannot be null");
    }

    // This keeps the peak blend value within 0..1, the range AlphaComposite.getInstance accepts in
    // draw.
    if ((alpha < 0) || (alpha > 1)) {
      throw new IllegalArgumentException ("alpha intensity value out of range: " + alpha);
    }

    // The bound is 25, one less than the 26 letters.
    if ((traceSize < 0) || (traceSize > letters.length - 1)) {
      throw new IllegalArgumentException ("traceSize value out of range: " + traceSize);
    }

    this.color = color;
    this.alpha = alpha;
    this.traceSize = traceSize;

    keys = buildKeys (keyboard, letters, traceSize);
  }

  /**
   * Adds a TraceListener.
   *
   * @param listener the TraceListener to be added
   */
  public void addTraceListener (TraceListener listener) {
    listeners.add (TraceListener.class, listener);
  }

  /**
   * Removes a TraceListener.
   *
   * @param listener the TraceListener to be removed
   */
  public void removeTraceListener (TraceListener listener) {
    listeners.remove (TraceListener.class, listener);
  }

  /**
   * Send a trace event to all listeners.
   */
  protected void fireTraceEvent () {
    Object[] list = listeners.getListenerList ();

    // EventListenerList stores pairs of class and listener in one array, so the loop steps by two.
    // Going from the end notifies the most recently added listener first.
    for (int i = list.length - 2; i >= 0; i -= 2) {
      if (list[i] == TraceListener.class) {
        // A single event is created on first use and then shared by every listener and every later
        // firing.
        if (event == null) {
          event = new TraceEvent (this);
        }

        ((TraceListener) list[i+1]).traceUpdated (event);
      }
    }
  }

  /**
   * Builds the array of keys that will be painted.
   * This method converts a list of references to keys to an internal array of Keys objects.
   *
   * @param traceSize number of keys that lead up the key being lighted at time t
   */
  private Key[] buildKeys (KeyboardCanvas keyboard, String[] letters, int traceSize) {
    /*
     * Build key array with padding
     * at each end. Padding used in
     * calculating the alpha blend value
     * for the last letter
     * of the word.
     */
    Key[] list = new Key[letters.length + (2 * traceSize)];

    // Only the middle slots hold keys. With traceSize 3 the array has 26 + 6 = 32 slots: slots
    // 3..28 map to "a".."z", and slots 0..2 and 29..31 stay null as padding.
    for (int i = traceSize, fin = list.length - traceSize; i < fin; i ++) {
      list[i] = keyboard.getKeyByName (letters[i - traceSize]);
    }

    return list;
  }

  /**
   * Paints the trace on the keyboard.
   *
   * @param g the graphics context
   */
  @Override
  public void draw (Graphics2D g) {
    // After finish, keys and listeners are null, so drawing must stop here to avoid dereferencing
    // them.
    if (done == true) {
      return;
    }

    // The composite is restored after the loop so later painting on g is not left translucent.
    Composite store = g.getComposite ();

    g.setColor (color);

    // The lit slot moves through the padded array in step with the animation. With count at half
    // the limit and 32 slots, lit is 16.
    int lit = (int) (((double) getCount () / getLimit ()) * keys.length);
    int initial = (lit - traceSize) > 0 ? (lit - traceSize) : 0;
    // The loop stops before last, so the final padding slot is never reached.
    int last = (lit + traceSize) < keys.length ? (lit + traceSize) : keys.length - 1;

    // With alpha 0.5 and traceSize 3, blend is about 0.167. For lit 16 the slots 13..18 get 0,
    // 0.167, 0.333, 0.5, 0.333, 0.167, peaking at alpha on the lit key.
    float blend = (float) alpha / traceSize;
    float blendThis = -1;

    for (int i = initial; i < last; i ++) {
      Key key = keys[i];

      if (i < lit) {
        /*
         * On up-trail.
         */
        blendThis = (i - initial) * blend;
      } else {
        /*
         * On down-trail.
         */
        blendThis = (last - i) * blend;
      }

      g.setComposite (AlphaComposite.getInstance (AlphaComposite.SRC_OVER, blendThis));

      // Padding slots and letters the keyboard has no key for are null and are skipped.
      if (key != null) {
        g.fill (key.getShape ());
      }
    }

    g.setComposite (store);

    // Finishing happens only once, because done makes every later draw return early.
    if (getCount () >= getLimit ()) {
      finish ();
    }
  }

  /**
   * Removes references to keys.
   * Also fires event to listeners.
   */
  private void finish () {
    done = true;

    // Listeners are notified before the list is dropped on the next line.
    fireTraceEvent ();

    listeners = null;

    Arrays.fill (keys, null);
    keys = null;
  }
}
