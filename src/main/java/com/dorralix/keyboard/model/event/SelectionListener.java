package com.dorralix.keyboard.model.event;

import java.util.EventListener;

/**
 * A SelectionListener can be notified of
 * changes in the popup menu used for displaying
 * the alternatives of a word token entered on the keyboard.
 */
public interface SelectionListener extends EventListener {
  /**
   * Invoked when the index of the object being selected is changed.
   *
   * @param event the popup event fired by the popup object being changed
   */
  public void selectionChanged (SelectionEvent event);
}
