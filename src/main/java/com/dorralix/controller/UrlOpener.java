package com.dorralix.controller;

/** Listener interface for link activation. This interface can be
 * implemented to allow a HyperlinkPane to execute an arbitrary URL
 * when the user clicks on a link within the label.
 */
public interface UrlOpener
	{
	/** invoked by a HyperlinkPane to open a URL.
	 * @param url the URL to open. It should be formatted correctly
	 * (including the protocol), but this should not be assumed.
	 */
	void openUrl( String url );
	}
