/*
 * Listener interface for press, release and drag notifications, each carrying a KeyPressEvent.
 */
package com.dorralix.keyboard.event;

import java.util.EventListener;

public interface KeyEventListener extends EventListener{

	void pressed(KeyPressEvent e);

	void released(KeyPressEvent e);

	void dragged(KeyPressEvent e);

}
