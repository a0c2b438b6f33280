package com.dorralix.listeners;

/**
 * Editable Interface.
 */
public interface Editable {
	/**
	 * Event to handle the Edit option.
	 */
	void onEdit();
	/**
	 * Event to handle the Undo option.
	 */
	void onUndo();
	
	/**
	 * Event to handle the Redo option.
	 */
	void onRedo();

}
