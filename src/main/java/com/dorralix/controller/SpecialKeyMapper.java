/*
 * Maps special key codes of the form ##KEYCODE:NAME to Vocabulary categories, and gives the space
 * key its own text and page size when it is the selected candidate.
 */
package com.dorralix.controller;

import com.dorralix.canvas2.CandidateList;
import com.dorralix.canvas2.Constants;
import com.dorralix.canvas2.Vocabulary;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class SpecialKeyMapper extends Vocabulary
	{
	static private final Map specialKeys;
	
	static
		{
		Map keys = new HashMap();
		
		keys.put( "##KEYCODE:POPUP_MENU", CATEGORY_A );
        keys.put( "##KEYCODE:COMMAND", CATEGORY_A );
        
        keys.put( "##KEYCODE:SPACE", CATEGORY_C );
        keys.put( "##KEYCODE:BACKSPACE", CATEGORY_D );
        
        keys.put( "##KEYCODE:CAPSLOCK", CATEGORY_A );
        keys.put( "##KEYCODE:LEFT_SHIFT", CATEGORY_A );
        keys.put( "##KEYCODE:RIGHT_SHIFT", CATEGORY_A );
        keys.put( "##KEYCODE:SEND", CATEGORY_B );
		
		keys.put( "##KEYCODE:CAPS_CYCLE", CATEGORY_F );
		keys.put( "##KEYCODE:UNDO", CATEGORY_G );		
		
		// Built once here and only read by lookup afterwards.
		specialKeys = Collections.synchronizedMap( keys );
		}
	
	@Override
	public Constants lookup( String value )
		{
		Object o = specialKeys.get( value );
		// Any value not in the map, null included, falls back to CATEGORY_B.
		if ( o instanceof Constants )
			return (Constants)o;
		else
			return CATEGORY_B;
		}
	
	@Override
	public void visitEntity( CandidateList cl ) 
		{
		// Only the space key is changed; other selections keep their text and page size.
		if ( cl.getSelected().getValue().equals( "##KEYCODE:SPACE" ) ) 
			{
			cl.setSelectedText( " " );
			cl.setPageSize( 10 );
			}
		}
	}
