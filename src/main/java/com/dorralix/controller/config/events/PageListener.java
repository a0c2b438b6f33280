/*
 * Listener that receives a PageEvent when a page is created, renamed, loaded or removed.
 */
package com.dorralix.controller.config.events;

import java.util.EventListener;

public interface PageListener extends EventListener {
	public void pageCreated(PageEvent e);
	public void pageRenamed(PageEvent e);
	public void pageLoaded(PageEvent e);
	public void pageRemoved(PageEvent e);
}
