package com.dorralix.config.events;

import java.util.EventObject;

/**
 * Raised as a notification.
 * @see NotifyListener
 */
public class NotifyEvent
extends EventObject {
	/**
	 * Constructs a notification event.
	 * @param s object that raised this event
	 */
	public NotifyEvent(Object s) {
		// Holds no data besides the source that sent the notification.
		super(s);
	}
}
