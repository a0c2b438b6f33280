package com.dorralix.gamecanvas.menu;

/**
 * Effect that will sequentially draw a succession of images when shown.
 */
interface TimedEffect extends Drawable {
  /**
   * Moves the effect one frame forward.
   */
  void advance();

  /**
   * True once every frame has been shown.
   */
  boolean isFinished();
}
