package com.dorralix.language;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A table of words and their frequencies. It is read from the word XML
 * (<code>&lt;lexicon&gt;&lt;w f="120"&gt;the&lt;/w&gt;...&lt;/lexicon&gt;</code>) or from its
 * encoded form, which is a count followed by that many word and frequency pairs.
 */
public class Lexicon {
  /**
   * Map of word to frequency (Integer), filled by LexiconHandler.
   */
  Map frequencies = new HashMap ();

  /**
   * True while a reader holds the lexicon.
   */
  private volatile boolean reading = false;

  /**
   * Creates an empty lexicon.
   */
  public Lexicon () {
  }

  /**
   * Constructor.
   *
   * @param xmlStream the stream containing the word XML
   * @throws LexiconException if there is a problem in the parsing process
   */
  public Lexicon (InputStream xmlStream) throws LexiconException {
    parse (xmlStream, new LexiconHandler (this));
  }

  /**
   * Parse word XML with the given handler.
   *
   * @param xmlStream the stream containing the word XML
   * @param handler the handler that takes the parsed entries
   * @throws LexiconException if there is a problem in the parsing process
   */
  static void parse (InputStream xmlStream, DefaultHandler handler) throws LexiconException {
    SAXParserFactory factory = SAXParserFactory.newInstance ();
    SAXParser parser = null;

    try {
      /*
       * Do not resolve external entities.
       */
      factory.setFeature ("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
      parser = factory.newSAXParser ();
    } catch (SAXException e) {
      throw new LexiconException ("SAXException", e);
    } catch (ParserConfigurationException e) {
      throw new LexiconException ("Cannot create parser", e);
    }

    try {
      parser.parse (xmlStream, handler);
    } catch (IllegalArgumentException e) {
      // SAXParser.parse throws IllegalArgumentException for a null stream.
      throw new LexiconException ("xmlStream is null", e);
    } catch (SAXException e) {
      throw new LexiconException ("SAXException", e);
    } catch (IOException e) {
      throw new LexiconException ("I/O Error", e);
    }
  }

  /**
   * Reads an encoded lexicon.
   *
   * @param stream the stream containing the encoded lexicon
   * @return the lexicon
   * @throws IOException if the stream cannot be read
   */
  public static Lexicon load (InputStream stream) throws IOException {
    return (decode (stream));
  }

  /**
   * Reads an encoded lexicon: the number of words, then each word (UTF) with its frequency (int).
   *
   * @param stream the stream containing the encoded lexicon
   * @return the lexicon
   * @throws IOException if the stream cannot be read
   */
  public static Lexicon decode (InputStream stream) throws IOException {
    DataInputStream in = new DataInputStream (stream);
    Lexicon lexicon = new Lexicon ();

    int count = in.readInt ();

    for (int i = 0; i < count; i++) {
      String word = in.readUTF ();
      lexicon.frequencies.put (word, new Integer (in.readInt ()));
    }

    return (lexicon);
  }

  /**
   * Writes the encoded lexicon to a file.
   *
   * @param path the file to write
   * @throws IOException if the file cannot be written
   */
  public void encode (String path) throws IOException {
    DataOutputStream out = new DataOutputStream (new BufferedOutputStream (new FileOutputStream (path)));

    try {
      List entries = sortedEntries ();
      out.writeInt (entries.size ());

      for (Iterator it = entries.iterator (); it.hasNext ();) {
        Object[] entry = (Object[]) it.next ();
        out.writeUTF ((String) entry[0]);
        out.writeInt (((Integer) entry[1]).intValue ());
      }
    } finally {
      out.close ();
    }
  }

  /**
   * Writes the lexicon as word XML, most frequent first, and closes the stream.
   *
   * @param stream the stream to write to
   * @throws IOException if the stream cannot be written
   */
  public void write (OutputStream stream) throws IOException {
    Writer out = new BufferedWriter (new OutputStreamWriter (stream, "UTF-8"));

    try {
      out.write ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      out.write ("<lexicon>\n");

      for (Iterator it = sortedEntries ().iterator (); it.hasNext ();) {
        Object[] entry = (Object[]) it.next ();
        out.write ("<w f=\"" + entry[1] + "\">" + escape ((String) entry[0]) + "</w>\n");
      }

      out.write ("</lexicon>\n");
    } finally {
      out.close ();
    }
  }

  /**
   * Writes one word per line, most frequent first: the word, the separator and the frequency.
   * Words less frequent than minimum are left out. Closes the stream.
   *
   * @param stream the stream to write to
   * @param separator the text between word and frequency
   * @param minimum the lowest frequency written
   * @throws IOException if the stream cannot be written
   */
  public void writeText (OutputStream stream, String separator, int minimum) throws IOException {
    Writer out = new BufferedWriter (new OutputStreamWriter (stream, "UTF-8"));

    try {
      for (Iterator it = sortedEntries ().iterator (); it.hasNext ();) {
        Object[] entry = (Object[]) it.next ();

        if (((Integer) entry[1]).intValue () >= minimum) {
          out.write (entry[0] + separator + entry[1] + "\n");
        }
      }
    } finally {
      out.close ();
    }
  }

  /**
   * Saves the lexicon as word XML, which the stream constructor reads back.
   *
   * @param stream the stream to write to
   * @throws IOException if the stream cannot be written
   */
  public void save (OutputStream stream) throws IOException {
    write (stream);
  }

  /**
   * Adds a word, or replaces the frequency of a word already present.
   *
   * @param word the word
   * @param frequency its frequency
   */
  public synchronized void addEntry (String word, int frequency) {
    frequencies.put (word, new Integer (frequency));
  }

  /**
   * Sets the frequency of a word.
   *
   * @param word the word
   * @param frequency its new frequency
   */
  public synchronized void update (String word, int frequency) {
    frequencies.put (word, new Integer (frequency));
  }

  /**
   * Whether the word is in the lexicon.
   *
   * @param word the word
   * @return true when the word is in the lexicon
   */
  public synchronized boolean contains (String word) {
    return (frequencies.containsKey (word));
  }

  /**
   * Returns the frequency of a word.
   *
   * @param word the word
   * @return its frequency, or 0 when the word is not in the lexicon
   */
  public synchronized int getFrequency (String word) {
    Object f = frequencies.get (word);

    if (f instanceof Integer) {
      return (((Integer) f).intValue ());
    } else {
      return (0);
    }
  }

  /**
   * Iterator for all words.
   *
   * @return the word iterator
   */
  public Iterator wordIterator () {
    return (frequencies.keySet ().iterator ());
  }

  /**
   * Waits until no other reader holds the lexicon, then holds it.
   */
  public synchronized void beginRead () {
    while (reading) {
      try {
        wait ();
      } catch (InterruptedException e) {
      }
    }

    reading = true;
  }

  /**
   * Lets the lexicon go.
   */
  public synchronized void endRead () {
    reading = false;
    notifyAll ();
  }

  /**
   * Returns the entries as word and frequency pairs, most frequent first.
   */
  private synchronized List sortedEntries () {
    List entries = new ArrayList (frequencies.size ());

    for (Iterator it = frequencies.entrySet ().iterator (); it.hasNext ();) {
      Map.Entry entry = (Map.Entry) it.next ();
      entries.add (new Object[] {entry.getKey (), entry.getValue ()});
    }

    Collections.sort (entries, new FrequencyComparator (this));

    return (entries);
  }

  /**
   * Escapes the characters that XML text cannot hold as they are.
   */
  private static String escape (String text) {
    return (text.replaceAll ("&", "&amp;").replaceAll ("<", "&lt;").replaceAll (">", "&gt;"));
  }
}
