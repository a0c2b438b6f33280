package com.dorralix.config.events;

import java.util.EventListener;

/**
 * The listener interface for receiving notify events.
 */
public interface NotifyListener
extends EventListener {

	/**
	 * Receives a notification.
	 * @param e information about notification
	 * @see NotifyEvent
	 */
	void onNotify(NotifyEvent e);
}
