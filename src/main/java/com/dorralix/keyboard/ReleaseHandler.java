package com.dorralix.keyboard;

import com.dorralix.keyboard.render.TracePainter;
import com.dorralix.keyboard.render.event.TraceEvent;
import com.dorralix.keyboard.render.event.TraceListener;

/**
* Stops listening and unlocks the keyboard once a trace event arrives.
*/
final class ReleaseHandler implements TraceListener
{
  final KeyboardCanvas keyboard;
  ReleaseHandler(KeyboardCanvas canvas)
  {
    this.keyboard = canvas;
  }
  /**
   * The handler unregisters itself on the first event, so it unlocks the keyboard at most once per
   * registration. The event source must be a TracePainter.
   */
  @Override
  public void traceUpdated(TraceEvent event)
  {
    ((TracePainter)(event.getSource())).removeTraceListener(this);
    this.keyboard.setLocked(false);
  }
}
