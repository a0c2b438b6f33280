package com.dorralix.controller;

import java.awt.Component;

import com.dorralix.keyboard.event.EventObject2;
import com.dorralix.keyboard.event.ShapeListener;

/**
 * Forwards any {@link EventObject2} received to the popup menu of the
 * controller while it is enabled.
 */
final class EventForwarder implements ShapeListener {
	final Controller controller;
	EventForwarder(Controller controller) {
		this.controller = controller;
	}

	// Method defined by {@link ShapeListener}.
	@Override
	public void changed(EventObject2 event) {
		// Popups are shown only while the controller's keepAlive flag is set; otherwise the event
		// is dropped.
		if (controller.keepAlive) {
			PopupMenuShower.showPopupMenu(controller, (Component) event.getSource(), event.getX(),
				event.getY(), event.getShape());
		}
	}
}
