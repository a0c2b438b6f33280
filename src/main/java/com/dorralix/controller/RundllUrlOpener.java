/*
 * Opens a URL by running rundll32 with url.dll's FileProtocolHandler; an IOException from
 * launching the process is dropped silently.
 */
package com.dorralix.controller;

import java.io.IOException;

public final class RundllUrlOpener implements UrlOpener
	{
	@Override
	public void openUrl( String url )
		{
		try
			{
			Runtime.getRuntime().exec( "rundll32 url.dll,FileProtocolHandler " + url );
			} catch ( IOException e ) 
				{ /* ignored */ }
		}
	
	}
