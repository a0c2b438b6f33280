/*
 * EventListener subtype with a single changed callback that takes an EventObject2.
 */
package com.dorralix.keyboard.event;

import java.util.EventListener;

public interface ShapeListener
  extends EventListener {
  void changed(EventObject2 event);
}
