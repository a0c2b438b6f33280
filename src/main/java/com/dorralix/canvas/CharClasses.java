package com.dorralix.canvas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static class used to identify certain classes of characters,
 * such as sentence terminators.
 */
public class CharClasses
{
	public CharClasses()
	{
	}
	
	/**
	 * Tests whether a character is a sentence terminator, a clause
	 * separator or a space.
	 *
	 * @param c character to test
	 */
	public static boolean isWordBreak( char c )
	{
		// True for any character in the three lists: '.', '!', '?', ',', ';', ':' and space.
		int idx = Collections.binarySearch( SEPARATORS, new Character( c ) );
		
		if ( idx >= 0 )
		{
			return true;
		}
		
		idx = Collections.binarySearch( SPACE_PUNCTUATION, new Character( c ) );

		if ( idx >= 0 )
		{
			return true;
		}
		
		idx = Collections.binarySearch( SPACES, new Character( c ) );
		
		if ( idx >= 0 )
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Tests whether a character is a sentence terminator. Sentence
	 * terminators include: '.', '!', and '?'
	 *
	 * @param c character to test
	 */
	public static boolean isSentenceEnd( char c )
	{
		if ( Collections.binarySearch( SEPARATORS, new Character( c ) ) >= 0 )
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Tests whether a character is a space or an internal punctuation symbol,
	 * such as a comma, semicolon, or colon. Clause separators include:
	 * ' ', ',', ';', ':'
	 *
	 * @param c character to test
	 */
	public static boolean isClauseSeparator( char c )
	{
		// The space also counts as a clause separator.
		if ( Collections.binarySearch( SPACE_PUNCTUATION, new Character( c ) ) >= 0 )
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Only the ASCII space counts; tabs and other whitespace return false.
	 */
	public static boolean isSpace( char c )
	{
		if ( Collections.binarySearch( SPACES, new Character( c ) ) >= 0 )
		{
			return true;
		}
		
		return false;
	}
	
	private static final List SEPARATORS;
	
	private static final List SPACE_PUNCTUATION;
	
	private static final List SPACES;
	
	static
	{
		// Sentence end punctuation
		List separators = new ArrayList();
		separators.add( new Character( '.' ) );
		separators.add( new Character( '!' ) );
		separators.add( new Character( '?' ) );
		
		// Collections.binarySearch needs sorted lists; a character added here without sorting
		// could be missed by the lookup.
		Collections.sort( separators );
		SEPARATORS = Collections.unmodifiableList( separators );
		
		// Space and clause punctuation
		List spacePunctuation = new ArrayList();
		spacePunctuation.add( new Character( ' ' ) );
		spacePunctuation.add( new Character( ',' ) );
		spacePunctuation.add( new Character( ';' ) );
		spacePunctuation.add( new Character( ':' ) );

		Collections.sort( spacePunctuation );
		SPACE_PUNCTUATION = Collections.unmodifiableList( spacePunctuation );
		
		// Space characters
		List spaces = new ArrayList();
		spaces.add( new Character( ' ' ) );
		
		Collections.sort( spaces );
		SPACES = Collections.unmodifiableList( spaces );
	}
}
