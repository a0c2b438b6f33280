/*
 * Callbacks for four edit events; each callback receives a ViewEvent subclass that names the
 * canvas and holds the changed data.
 */
package com.dorralix.editor.event;

import java.util.EventListener;

/**
 * An interface to receive edit events.
 * 
 */
public interface EditListener extends EventListener {

	void choiceMade(ChoiceEvent event);
	
	void namesChanged(NamesEvent event);
	
	void entityChanged(EntityEvent event);
	
	void targetChanged(TargetEvent event);



}
