package com.dorralix.keyboard.model.event;

import com.dorralix.keyboard.model.CandidatePopup;

import java.util.EventObject;

/**
 * Contains information on the state of the alternative token popup.
 */
public class SelectionEvent extends EventObject {
  /**
   * The object selected index in the popup menu.
   */
  private int index = -1;

  /**
   * Determines if the user has selected
   * a valid index or not.
   */
  private boolean flag = false;

  /**
   * Constructs an event.
   *
   * @param source the object that fired the event
   * @param index index of the selected object in the popup menu
   * @param flag determines if the object at index has been selected
   * @throws IllegalArgumentException if source is null
   */
  public SelectionEvent (CandidatePopup source, int index, boolean flag) {
    // EventObject rejects a null source with IllegalArgumentException, so every event carries the
    // popup that fired it.
    super (source);

    // The index is stored as given, with no range check. Listeners read the flag to tell whether
    // the index marks a made selection.
    this.index = index;
    this.flag = flag;
  }

  /**
   * Returns the selected index in the popup menu.
   *
   * @return the selected index in the popup menu
   */
  public int getIndex () {
    return index;
  }

  /**
   * Returns the flag that determines if an index has been selected.
   *
   * @return the flag that determines if an index has been selected
   */
  public boolean getFlag () {
    return flag;
  }
}
