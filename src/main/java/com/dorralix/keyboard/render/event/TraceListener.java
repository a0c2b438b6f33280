package com.dorralix.keyboard.render.event;

import java.util.EventListener;

/**
 * A TraceListener can be notified when a trace animation
 * is finished with its current batch of paintings.
 */
public interface TraceListener extends EventListener {
  /**
   * This method is invoked when a batch of animation cycles
   * has terminated.
   *
   * @param event the trace event fired by the animation object
   */
  public void traceUpdated (TraceEvent event);
}
