package com.dorralix.controller;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/** A utility class that displays a simple string (or multi-line text), 
 * and one URL. The entire URL must occur in the label. The URL doesn't 
 * have to be on its own line, and there doesn't have to be any spacing
 * around it. The URL is highlighted in blue.
 */
public class HyperlinkPane extends JTextPane
	{
	/** the url string found inside of the text. */
	private String url;
	/** the offset into the label where the url is located. */
	private int linkStart;
	/** the length of the url. */
	private int linkLength;
	/** the length of the entire label. */
	private int textLength;
	/** the list of URL listeners. */
	private List listeners = new ArrayList();
	
	
	/** constructor.
	 * @param str the text string to display. 
	 * @param strUrl the url (and protocol) to find within the label.
	 */
	public HyperlinkPane( String str, String strUrl )
		{
		super();
		textLength = str.length();
		url = strUrl;
		linkLength = strUrl.length();
		linkStart = str.indexOf( strUrl );
		setText( str );
		setEditable( false );
		setHighlighter( new EmptyHighlighter( this, new Highlighter.Highlight[0] ) );
		setFont( UIManager.getFont( "Button.font" ) );
		setBackground( UIManager.getColor( "Button.background" ) );
		// This has to run after setText, because attributes apply only to text already in the
		// document.
		highlightLink();
		addMouseListener( new HyperlinkMouseListener( this ) );
		addMouseMotionListener( new HyperlinkMotionListener( this ) );
		}
	
	
	
	@Override
	public void setEnabled( boolean b )
		{
		super.setEnabled( b );
		if ( b )
			{
			getStyledDocument().setCharacterAttributes( 0, textLength, new SimpleAttributeSet(), true );
			highlightLink();
			}
		else
			{
			StyledDocument document = getStyledDocument();
			SimpleAttributeSet attr = new SimpleAttributeSet();
			attr.addAttribute( StyleConstants.Foreground, Color.GRAY );
			// Replace is false, so the underline is kept and only the colour turns grey.
			document.setCharacterAttributes( 0, textLength, attr, false );
			}
		}
	
	private void highlightLink()
		{
		StyledDocument document = getStyledDocument();
		SimpleAttributeSet attr = new SimpleAttributeSet();
		attr.addAttribute( StyleConstants.Foreground, Color.BLUE );
		attr.addAttribute( StyleConstants.Underline, Boolean.TRUE );
		document.setCharacterAttributes(
				( linkStart == -1 ) ? 0 : linkStart, 
				linkLength, 
				attr,
				true );
		}
	
	
	
	/** Add a listener for link-click events.
	 */
	public void addLinkListener( UrlOpener listener ) {
		listeners.add( listener );
	}


	/** Removes a listener for link-click events.
	 */
	public void removeLinkListener( UrlOpener listener ) {
		listeners.remove( listener );
	}


	/** Fires a url open event to the listeners, if the pane is enabled. */
	protected void fireLinkActivated() {
		// While the pane is disabled, clicks open nothing; each listener receives the same url.
		if ( isEnabled() ) {
			for ( Iterator i = listeners.iterator(); i.hasNext(); ){
				UrlOpener opener = (UrlOpener) i.next();
				opener.openUrl( url );
			}
		}
	}
	
	/** This method determines if the mouse is over the link, by passing
	 * in the position relative to the origin of the editor pane.
	 * @param x the mouse x coordinate.
	 * @param y the mouse y coordinate.
	 * @return true if the mouse is over the link, false if it is not.
	 */
	final boolean isOverLink( int x, int y )
		{
		try
			{
			Rectangle startBounds = modelToView( ( linkStart == -1 ) ? 0 : linkStart );
			Rectangle endBounds = modelToView( ((linkStart == -1) ? 0 : linkStart) + linkLength );
			// The rectangle uses the row of the link start, e.g. start x 40 and end x 130 give
			// width 90, so only that row counts as over the link.
			Rectangle linkBounds = new Rectangle( startBounds.x, startBounds.y, endBounds.x - startBounds.x, startBounds.height );
			return linkBounds.contains( x, y );
			}
		catch ( BadLocationException e )
			{
			// An offset outside the document counts as not over the link.
			return false;
			}
		}
	
	}
