/*
 * Event whose source is a Page and which carries a name string for page listeners.
 */
package com.dorralix.controller.config.events;

import com.dorralix.controller.config.Page;

import java.util.EventObject;

public class PageEvent extends EventObject {
	private String name; 
	public PageEvent(Page source, String name) {
		super(source);
		this.name = name;
	}
	public String getName() {
		return name;
	}
}
