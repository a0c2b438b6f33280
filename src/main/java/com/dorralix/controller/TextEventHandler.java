package com.dorralix.controller;

import com.dorralix.canvas2.KeySequence;
import com.dorralix.editor.event.DictionaryEvent;
import com.dorralix.editor.event.TextEvent;
import com.dorralix.editor.event.TextListener;
import com.dorralix.editor.event.ValuesEvent;
import com.dorralix.editor.event.ViewEvent;
import com.dorralix.canvas.DorraLixCanvas;
import com.dorralix.language.Lexicon;
import com.dorralix.language.LexiconException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** A handler for edit buffer events. Most of its methods respond to 
 * events from the Edit Buffer. For each event, it checks a few conditions 
 * and then sends data to the OS using the TextInterface class.
 * 
 * In addition, it keeps track of special keys such as arrow keys or 
 * control keys, and handles them differently from normal characters.
 */
public class TextEventHandler implements TextListener
	{
	/** A map, that maps:
	 * (1) Special representations like "##KEYCODE:TAB" to
	 * (2) a corresponding key code like java.awt.event.KeyEvent.VK_TAB */
	private Map keyCodeMap = new HashMap();
	
	/** A set of keys that should be ignored (like "##KEYCODE:SEND") */
	private Set ignoredKeys = new HashSet();
	
	/** The DorraLix controller that created this handler. */
	private Controller controller;
	
	/** Flag that determines whether the buffer is allowed to send messages. */
	private boolean outputEnabled = true;
	
	/** Flag that determines whether the buffer should show itself
	 * when events occur. */
	private boolean servicesEnabled = true;

	
	
	/** constructor.
	 * initializes the map and the flags.
	 */
	public TextEventHandler( Controller ctrl ) {
		// Both lookup tables are filled once here and only replaced as a whole by the init
		// methods.
		controller = ctrl;
		initKeyCodeMap();
		initIgnoredKeys();
	}
	
	
	@Override
	public void valuesChanged( ValuesEvent ve ) {
		// While output is disabled, every value in the event is dropped, control keys included;
		// nothing is queued for later.
		if ( !outputEnabled )
			return;
		// get the values:
		String[] values = ve.getValues();
		
		// With an enabled overlay, each typed value may be followed by a space depending on the
		// overlay mode; otherwise values are typed exactly as given.
		GesturePanel ebcp = controller.getOverlay();
		if( ebcp != null && ebcp.isPanelEnabled()) {
			System.out.println("ebcp active");
			int mStyle = ebcp.getMode();
			
			for ( String value : values ) {
				// A nonzero code marks a mapped special key, which is sent as one press and
				// release and never typed as text.
				int keycode = lookupKeyCode( value );
				// handle control-keys
				if ( keycode != 0 ) {
					TextInterface.keyPress( keycode );
					TextInterface.keyRelease( keycode );
				}
				// type the value, if it's not ignored:
				else if ( !isIgnoredKey( value ) ) {
					TextInterface.typeString( value );
					
					// Only mode 100 appends a space, and only after typed text; control keys and
					// ignored keys never get one.
					switch( mStyle ) {
					case 100:
						TextInterface.typeString( " " );
						break;
					default:
						break;
					}
				}
				
			}
		}
		else
			// for now, treat all the values the same way:
			for ( String value : values ) {
				int keycode = lookupKeyCode( value );
				// handle control-keys
				if ( keycode != 0 ) {
					TextInterface.keyPress( keycode );
					TextInterface.keyRelease( keycode );
				}
				// type the value, if it's not ignored:
				else if ( !isIgnoredKey( value ) ) {
					TextInterface.typeString( value );
				}
			
			}
	}
	
	/**
	 * Opens output.log in append mode and closes it on each call; an IOException is ignored, so
	 * logging never interrupts the caller.
	 */
	private void appendLog( String msg ) {
		try {
			PrintWriter os = new PrintWriter( new FileWriter( "output.log", true ) );
			os.println( msg );
			os.close();
		} catch ( IOException e ) {
			
		}
	}
	
	
	public boolean getOutputEnabled() {
		return outputEnabled;
	}
	
	public void setOutputEnabled( boolean flag ) {
		outputEnabled = flag;
	}
	
	public boolean getServicesEnabled() {
		return servicesEnabled;
	}
	
	public void setServicesEnabled( boolean flag ) {
		servicesEnabled = flag;
	}
	
	
	@Override
	public void textChanged( TextEvent te ) {
		// get the changed text:
		String str = te.getText();
		// get the keyboard engine and the current count:
		DorraLixCanvas canvas = controller.getKeyboardEngine();
		// The keyboard width is read before addWord, and that value plus one is the weight stored
		// in the user lexicon, e.g. width 0 gives weight 1.
		int frequency = canvas.getKeyboardWidth();
		canvas.addWord( str );
		// write to the user lexicon:
		try
			{
			// The whole user lexicon is read from disk and rewritten on every event; if the file
			// is absent, a new empty lexicon is used and save creates the file.
			String filename = controller.getConfig().getValue( "lexicon", "user.filename" );
			Lexicon lexicon = null;
			if ( new File( filename ).exists() ) { // file does exist
				lexicon = new Lexicon( new FileInputStream( filename ) );
			} else { // file doesnt exist
				lexicon = new Lexicon();
			}
			// The entry is added without a contains check, unlike textCommitted.
			lexicon.addEntry( str, frequency+1 );
			lexicon.save( new FileOutputStream( filename ) );
			} catch ( FileNotFoundException e )
				{
				// FileNotFoundException is a subclass of IOException, so it has to be caught first
				// or the code does not compile.
				showLexiconOpenError();
				} catch ( IOException e ) {
					showLexiconWriteError();
				} catch ( LexiconException e ) 
				{
				showLexiconOpenError();
				
				}
	}
	
	/** Records a word committed in the window buffer.
	 * @param te the event carrying the committed string.
	 */
	@Override
	public void textCommitted( TextEvent te )
		{
		// get the changed text:
		String str = te.getText();
		// get the keyboard engine and the current count:
		DorraLixCanvas canvas = controller.getKeyboardEngine();
		int frequency = canvas.getKeyboardWidth();
		// Masking with Integer.MAX_VALUE clears the sign bit, so the stored count is never
		// negative, e.g. -1 becomes 2147483647.
		canvas.setFlags( str, canvas.countWord( str ) & Integer.MAX_VALUE );
		// write to the user lexicon:
		try
			{
			String filename = controller.getConfig().getValue( "lexicon", "user.filename" );
			Lexicon lexicon = null;
			if ( new File( filename ).exists() ) { // file does exist
					lexicon = new Lexicon( new FileInputStream( filename ) );
				} else { // file doesnt exist
					lexicon = new Lexicon();
				}
			// An existing word is updated instead of added, so the lexicon holds one entry per
			// word.
			if( lexicon.contains( str ) ) {
				lexicon.update( str , frequency+1 );
			} else {
				lexicon.addEntry( str, frequency+1 );
			}
			lexicon.save( new FileOutputStream( filename ) );
			} catch ( FileNotFoundException e )
				{
				showLexiconOpenError();
				} catch ( IOException e ) {
					showLexiconWriteError();
				} catch ( LexiconException e ) 
				{
				showLexiconOpenError();
				
				}
		}
	
	
	@Override
	public void dictionaryChanged( DictionaryEvent de )
		{
		// get the aliases:
		KeySequence dictionary =   de.getDictionary();
		// The aliases are pressed in order before the character and released in reverse order
		// after it, so they act as held modifiers.
		String[] aliases = dictionary.getExtendedKeys();
		
		String str = dictionary.getText();
		// Null or multi-character text sends nothing.
		if ( str == null || str.length() != 1 )
			return;
		
		// map aliases, and press them:
		for ( int i = 0; i < aliases.length; i++ )
			{
			// An unmapped alias ends the event at once, before the character is typed.
			int keycode = lookupKeyCode( aliases[i] );
			if ( keycode == 0 ) {
				for ( int j = i - 1; j > -1; j-- )
					TextInterface.keyRelease( lookupKeyCode( aliases[j] ) );
				return;
			}
			TextInterface.keyPress( keycode );
			}
		
		// type the character:
		int keycode = TextInterface.getKeyCode( Character.toLowerCase(  str.charAt( 0 ) ) );
		TextInterface.keyPress( keycode );
		TextInterface.keyRelease( keycode );
				
		// release the aliases:
		for ( int i = aliases.length - 1; i > -1; i-- )
			{
			int keycode2 = lookupKeyCode( aliases[i] );
			if ( keycode2 == 0 ) { return; }
			TextInterface.keyRelease( keycode2 );
			}
		}
	
	
	/** private method.
	 * initializes the key code map.
	 */
	private void initKeyCodeMap()
		{
		// create the new map:
		Map map = new HashMap();
		
		// Left and right variants share one key code, so either side sends the same key.
		map.put( "##KEYCODE:LEFT_CTRL", new Integer( java.awt.event.KeyEvent.VK_CONTROL ) );
		map.put( "##KEYCODE:RIGHT_CTRL", new Integer( java.awt.event.KeyEvent.VK_CONTROL ) );
		map.put( "##KEYCODE:LEFT_ALT", new Integer( java.awt.event.KeyEvent.VK_ALT ) );
		map.put( "##KEYCODE:RIGHT_ALT", new Integer( java.awt.event.KeyEvent.VK_ALT ) );
		map.put( "##KEYCODE:LEFT_SHIFT", new Integer( java.awt.event.KeyEvent.VK_SHIFT ) );
		map.put( "##KEYCODE:RIGHT_SHIFT", new Integer( java.awt.event.KeyEvent.VK_SHIFT ) );
		
		map.put( "##KEYCODE:TAB", new Integer( java.awt.event.KeyEvent.VK_TAB ) );
		map.put( "##KEYCODE:BACKSPACE", new Integer( java.awt.event.KeyEvent.VK_BACK_SPACE ) );
		map.put( "##KEYCODE:ENTER", new Integer( java.awt.event.KeyEvent.VK_ENTER ) );
		map.put( "##KEYCODE:ESCAPE", new Integer( java.awt.event.KeyEvent.VK_ESCAPE ) );
		
		map.put( "##KEYCODE:F1", new Integer( java.awt.event.KeyEvent.VK_F1 ) );
		map.put( "##KEYCODE:F2", new Integer( java.awt.event.KeyEvent.VK_F2 ) );
		map.put( "##KEYCODE:F3", new Integer( java.awt.event.KeyEvent.VK_F3 ) );
		map.put( "##KEYCODE:F4", new Integer( java.awt.event.KeyEvent.VK_F4 ) );
		map.put( "##KEYCODE:F5", new Integer( java.awt.event.KeyEvent.VK_F5 ) );
		map.put( "##KEYCODE:F6", new Integer( java.awt.event.KeyEvent.VK_F6 ) );
		map.put( "##KEYCODE:F7", new Integer( java.awt.event.KeyEvent.VK_F7 ) );
		map.put( "##KEYCODE:F8", new Integer( java.awt.event.KeyEvent.VK_F8 ) );
		map.put( "##KEYCODE:F9", new Integer( java.awt.event.KeyEvent.VK_F9 ) );
		map.put( "##KEYCODE:F10", new Integer( java.awt.event.KeyEvent.VK_F10 ) );
		map.put( "##KEYCODE:F11", new Integer( java.awt.event.KeyEvent.VK_F11 ) );
		map.put( "##KEYCODE:F12", new Integer( java.awt.event.KeyEvent.VK_F12 ) );
		
		map.put( "##KEYCODE:LEFT_ARROW", new Integer( java.awt.event.KeyEvent.VK_LEFT ) );
		map.put( "##KEYCODE:RIGHT_ARROW", new Integer( java.awt.event.KeyEvent.VK_RIGHT ) );
		map.put( "##KEYCODE:UP_ARROW", new Integer( java.awt.event.KeyEvent.VK_UP ) );
		map.put( "##KEYCODE:DOWN_ARROW", new Integer( java.awt.event.KeyEvent.VK_DOWN ) );
		
		map.put( "##KEYCODE:INSERT", new Integer( java.awt.event.KeyEvent.VK_INSERT ) );
		map.put( "##KEYCODE:DELETE", new Integer( java.awt.event.KeyEvent.VK_DELETE ) );
		map.put( "##KEYCODE:HOME", new Integer( java.awt.event.KeyEvent.VK_HOME ) );
		map.put( "##KEYCODE:END", new Integer( java.awt.event.KeyEvent.VK_END ) );
		map.put( "##KEYCODE:PAGE_UP", new Integer( java.awt.event.KeyEvent.VK_PAGE_UP ) );
		map.put( "##KEYCODE:PAGE_DOWN", new Integer( java.awt.event.KeyEvent.VK_PAGE_DOWN ) );
		
		keyCodeMap = map;
		}
	
	
	/** private method.
	 * initializes the ignored keys.
	 */
	private void initIgnoredKeys()
		{
		Set set = new HashSet();
		// These values are absent from keyCodeMap, so lookup returns 0 and the ignore check keeps
		// them from being typed.
		set.add( "##KEYCODE:SEND" );
		set.add( "##KEYCODE:UNDO" );
		set.add( "##KEYCODE:CAPS_CYCLE" );
		ignoredKeys = set;
		}
	
	/** private method. 
	 * @return true if the given code is an ignored key, false if not.
	 */
	private boolean isIgnoredKey( String keycode )
		{
		return ignoredKeys.contains( keycode );
		}
	
	/** private method.
	 * @return the keycode that corresponds to the given string, or 0 if 
	 * it isn't found.
	 */
	private int lookupKeyCode( String str )
		{
		// Callers read 0 as "not a special key"; none of the mapped KeyEvent codes is 0.
		Integer i = (Integer)keyCodeMap.get(  str );
		if ( i == null )
			return 0;
		else
			return i.intValue();
		}
	
	
	@Override
	public void viewChanged( ViewEvent ve ) {
		if ( servicesEnabled ) {
			// A view change hides the edit buffer, but only while services are enabled.
			Services.setEditBufferVisible( controller, false, false );
		}
	}
	
	
	private void showLexiconOpenError() {
		JOptionPane pane = new JOptionPane( "Failed to open the lexicon for writing. The new word may not\n" +
				"be permanently added to the lexicon." );
		pane.setMessageType( JOptionPane.ERROR_MESSAGE );
		// With a null parent the dialog is centred on screen; it is modal, so setVisible blocks
		// until the user closes it.
		JDialog dialog = pane.createDialog( null, "Error opening lexicon" );
		dialog.setModal( true );
		dialog.setAlwaysOnTop( true );
		dialog.setVisible( true );
		dialog.toFront();
	}


	private void showLexiconWriteError() {
		JOptionPane pane = new JOptionPane( "Failed to write to the lexicon. The new word may not\n" +
				"be permanently added to the lexicon." );
		pane.setMessageType( JOptionPane.ERROR_MESSAGE );
		JDialog dialog = pane.createDialog( null, "Error writing lexicon" );
		dialog.setModal( true );
		dialog.setAlwaysOnTop( true );
		dialog.setVisible( true );
		dialog.toFront();
	}
	
	
	}
