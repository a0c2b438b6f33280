/*
 * Exit-button action that detaches the game's buttons and then tells the game's listener, if set,
 * to hide.
 */
package com.dorralix.gamecanvas.menu;

final class ExitListener implements com.dorralix.listeners.Refreshable {

  final BalloonGame owner;

  ExitListener(BalloonGame owner) {
    this.owner = owner;
  }

  @Override
  public void onRefresh() {
		owner.removeButtons();
		if (owner.listener != null) {
			owner.listener.onHide();
		}
  }
}
