package com.dorralix.gamecanvas.menu;

/** Callback to receive text changes. */
public interface TextCallback {

  /** Implement this method to receive text change callbacks. */
  public void onText(String text);
}
