package com.dorralix.language;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Load a dictionary.
 */
public class LexiconLoader {
  /**
   * The words of the dictionary.
   */
  Set words = new HashSet ();

  /**
   * Primary map.
   */
  private Map primary = new HashMap ();

  /**
   * Secondary map.
   */
  private Map secondary = new HashMap ();

  /**
   * Tertiary map.
   */
  private Map tertiary = new HashMap ();

  /**
   * Quaternary map.
   */
  private Map quaternary = new HashMap ();


  /**
   * Map of values by name.
   */
  private Map byName = new HashMap ();

  /**
   * True when acquired.
   */
  private volatile boolean loading = false;

  /**
   * Constructor.
   *
   * @param xmlStream the stream containing the XML dictionary
   * @throws LexiconException if there is a problem in the parsing process
   */
  public LexiconLoader (InputStream xmlStream) throws LexiconException {
    // The dictionary is parsed in full during construction, so a constructed loader always holds
    // its data.
    parse (xmlStream);
  }


  /**
   * Acquire lock.
   */
  public synchronized void acquire () {
    // Waiting in a loop rechecks the flag after every wakeup. An interrupt is ignored and waiting
    // continues.
    while (loading) {
      try {
        wait ();
      } catch (InterruptedException e) {
      }
    }

    // Set while still holding the monitor, so only one caller leaves acquire at a time.
    loading = true;
  }

  /**
   * Release lock.
   */
  public synchronized void release () {
    loading = false;
    // Wakes every waiter; each rechecks loading and only one proceeds.
    notifyAll ();
  }

  /**
   * Parse the XML dictionary.
   *
   * @param xmlStream the stream containing the XML dictionary
   * @throws LexiconException if there is a problem in the parsing process
   */
  private synchronized void parse (InputStream xmlStream) throws LexiconException {
    // parse already holds this monitor, and Java monitors are reentrant, so the synchronized
    // acquire does not block on it.
    acquire ();

    Lexicon.parse (xmlStream, new DictionaryHandler (this));

    release ();
  }

  /**
   * Iterator for all words.
   *
   * @return the word iterator
   */
  public Iterator wordIterator () {
    return (words.iterator ());
  }

  /**
   * Iterator for all values of the by-name map.
   *
   * @return the value iterator
   */
  public Iterator valueIterator () {
    return (byName.values ().iterator ());
  }

  /*
   * Package level methods for filling the maps.
   */

  final void putPrimary (String word, String encoding) {
    primary.put (word, encoding);
  }

  final void putSecondary (String word, String encoding) {
    secondary.put (word, encoding);
  }

  final void putTertiary (String word, String encoding) {
    tertiary.put (word, encoding);
  }

  final void putQuaternary (String word, String encoding) {
    quaternary.put (word, encoding);
  }

  final void putByName (String word, String encoding) {
    byName.put (word, encoding);
  }

  /**
   * Joins the triple key.
   *
   * @param s1 first string
   * @param s2 second string
   * @param s3 third string
   */
  static String joinKey (String s1, String s2, String s3) {
    // "a", "b", "c" gives "a+b+c".
    return (s1 + "+" + s2 + "+" + s3);
  }

  /**
   * Lookup methods; each returns null if no string is stored for the word.
   */

  public synchronized String getPrimary (String word) {
    // Null is returned both for a missing word and for a non-String value.
    Object p = primary.get (word);

    if (p instanceof String) {
      return ((String)p);
    } else {
      return (null);
    }
  }

  public synchronized String getSecondary (String word) {
    Object p = secondary.get (word);

    if (p instanceof String) {
      return ((String)p);
    } else {
      return (null);
    }
  }

  public synchronized String getTertiary (String word) {
    Object p = tertiary.get (word);

    if (p instanceof String) {
      return ((String)p);
    } else {
      return (null);
    }
  }

  public synchronized String getQuaternary (String word) {
    Object p = quaternary.get (word);

    if (p instanceof String) {
      return ((String)p);
    } else {
      return (null);
    }
  }

  /**
   * Returns the number of words in the dictionary.
   *
   * @return number of words in the dictionary
   */
  public int size () {
    // Counts the word set only, not the entries in the lookup maps.
    return (words.size ());
  }

  /*
   * Looks up a value by name.
   */

  public synchronized String getByName (String name) {
    Object p = byName.get (name);

    if (p instanceof String) {
      return ((String)p);
    } else {
      return (null);
    }
  }
}
