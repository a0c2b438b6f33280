package com.dorralix.keyboard.render.event;

import com.dorralix.keyboard.render.TracePainter;

import java.util.EventObject;

/**
 * TraceEvent contains information on the current state of the trace animation.
 */
public class TraceEvent extends EventObject {
  /**
   * Constructs a TraceEvent event.
   *
   * @param source the trace animation object that fired the event
   */
  public TraceEvent (TracePainter source) {
    // The event carries only its source; listeners reach the painter through getSource.
    super (source);
  }
}
