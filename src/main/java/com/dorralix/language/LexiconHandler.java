package com.dorralix.language;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that reads words and their frequencies into a lexicon.
 */
class LexiconHandler extends DefaultHandler {
  /**
   * The frequency attribute.
   */
  private static final String FREQUENCY_ATTR = "f";

  /**
   * The level we're at in the hierarchy.
   */
  private int depth = 0;

  /**
   * The Lexicon member.
   */
  final Lexicon lexicon;

  /**
   * Text characters.
   */
  private StringBuffer text = new StringBuffer ();

  /**
   * The word score.
   */
  private int frequency;

  /**
   * Custom constructor.
   *
   * @param lexicon the lexicon that receives the words
   */
  public LexiconHandler (Lexicon lexicon) {
    super ();

    this.lexicon = lexicon;
  }

  /**
   * Obtain new elements.
   */
  @Override
  public void startElement (String namespaceURI,
			    String localName,
			    String qName, 
			    Attributes atts)  {
    // Depth 1 is the root element and depth 2 is each word element; deeper elements are counted
    // but not read.
    depth ++;

    if (depth == 2) {
      /*
       * We're at a first level element (i.e., a word).
       * Parse the attribute.
       */
      if (atts.getLength () > 0 && atts.getQName (0).equalsIgnoreCase (FREQUENCY_ATTR)) {
	// A non-numeric value throws NumberFormatException out of the parse.
	frequency = Integer.parseInt (atts.getValue (0));
      } else {
	frequency = 0;
      }
    }
  }

  /**
   * Obtain characters.
   */
  @Override
  public void characters (char[] ch, 
			  int start, 
			  int length) {
    if (depth == 2) {
      /*
       * First level element (i.e., a word) text.
       */
      text.append (ch, start, length);
    }
  }

  /**
   * Invoked when the parser entered the end of an element.
   */
  @Override
  public void endElement(String namespaceURI, 
			 String localName, 
			 String qName)  {
    /*
     * Add word if we are at the end of an absolute element.
     */
    if (depth == 2) {
      addWord (text.toString ());
      // A fresh buffer stops the next word from starting with this one's text.
      text = new StringBuffer ();
    }

    depth --;
  }

  /**
   * Stores the word with its frequency in the lexicon.
   *
   * @param word the word
   */
  private void addWord (String word) {
    // A repeated word replaces the frequency stored earlier. The word is stored untrimmed,
    // whitespace included.
    lexicon.frequencies.put (word, new Integer (frequency));
  }
}
