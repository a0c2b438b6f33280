/*
 * Retry-button action that detaches the game's buttons and then tells the game's listener, if set,
 * to show.
 */
package com.dorralix.gamecanvas.menu;

final class RetryListener implements com.dorralix.listeners.Refreshable {

		final BalloonGame owner;

		RetryListener(BalloonGame owner) {
			this.owner = owner;
		}

		@Override
		public void onRefresh() {
				owner.removeButtons();
				if (owner.listener != null) {
						owner.listener.onShow();
				}
		}
}
