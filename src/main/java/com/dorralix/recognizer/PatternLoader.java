/*
 * Turns lexicon words into resampled point signatures using a keyboard model that maps keys to
 * double[] coordinates, and merges word frequencies from a lexicon file into an existing Lexicon.
 * buildSignatureMap walks the loader's words while it is acquired, encodes each primary form
 * through the bracketed key parser and Resampler, and stores the signature as key with the word as
 * value. Two parsers exist: parseGesture looks up single uppercased characters, and parseBracketed
 * looks up whole bracketed tokens as string keys.
 */
package com.dorralix.recognizer;

import com.dorralix.language.Lexicon;
import com.dorralix.language.LexiconException;
import com.dorralix.language.LexiconLoader;

import java.awt.geom.Point2D;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PatternLoader
{
  private static final long serialVersionUID = 1L;

  private PatternLoader()
  {
  }

  public static Map buildSignatureMap(LexiconLoader loader, Map keyboardModel, int samplePoints, ProgressListener progressListener)
  {

    Map signatureMap = new HashMap();

    // acquire must be paired with release; the finally block releases even if encoding throws.
    loader.acquire();

    int size = loader.size();

    try
    {
    int i = 0;

    for (Iterator it = loader.wordIterator(); it.hasNext(); i++)
    {
      String word = (String) it.next();
      short[] signature = encodeSignature(loader.getPrimary(word), keyboardModel, samplePoints);

      // Words whose primary form does not yield at least two key points get no entry.
      if (signature != null)
        signatureMap.put(signature, word);

      // briefly yield to other threads

      if (i % SLEEP_INTERVAL == 0)
      {
        try
        {
          Thread.sleep(1);
        }
        catch (InterruptedException e)
        {
          // Restores the interrupt flag and stops early; the final progress call below still
          // reports size of size.
          Thread.currentThread().interrupt();
          break;
        }
      }

      if (i % PROGRESS_INTERVAL == 0 && progressListener != null)
        progressListener.onProgress(i, size);
    }

    }
    finally
    {
      loader.release();
    }

    if (progressListener != null)
      progressListener.onProgress(size, size);

    return signatureMap;
  }

  /**
   * Encodes the string by calculating the coordinates of characters by indexing the supplied keyboard model.
   */
  public static short[] encodeSignature(String input, Map keyboardModel, int samplePoints)
  {

    // Input must be bracketed, such as "[a][b]", and must map to at least two known keys,
    // otherwise null is returned.
    Gesture gesture = parseBracketed(input, keyboardModel);

    if (gesture == null || gesture.pointCount() < 2)
      return null;

    short[] signature = Resampler.resampleToShorts(gesture, samplePoints);

    gesture = null;

    return signature;
  }

  public static Gesture parseGesture(String string, Map keyboardModel)
  {
    Gesture g = new Gesture();

    Point2D.Double p;

    for (int i = 0, l = string.length(); i < l; i++)
    {
      char c = string.charAt(i);

      // Keys are uppercased Character objects; characters absent from the map or mapped to
      // something other than double[] are skipped, so "ab" yields the points for 'A' and 'B'.
      Object obj = keyboardModel.get(new Character(Character.toUpperCase(c)));

      if (obj instanceof double[])
      {
        double[] arr = (double[]) obj;
        p = new Point2D.Double(arr[0], arr[1]);
        g.addPoint(p);
      }
    }

    return g;
  }

  private static Gesture parseBracketed(String string, Map keyboardModel)
  {
    if (!isBracketed(string))
      return null;

    boolean inside = false;
    StringBuffer keyChars = null;
    Gesture g = new Gesture();

    for (int i = 0, l = string.length(); i < l; i++)
    {
      char c = string.charAt(i);

      if (inside && c == ']')
      {
        inside = false;
        // The lookup key keeps both brackets, so "[a][space]" is looked up as "[a]" and "[space]";
        // text outside brackets is ignored.
        keyChars.append(']');

        Object obj = keyboardModel.get(keyChars.toString());

        if (obj instanceof double[])
        {
          double[] arr = (double[]) obj;

          Point2D.Double p = new Point2D.Double(arr[0], arr[1]);
          g.addPoint(p);
          keyChars = null;
        }
      }
      else if (inside)
      {
        keyChars.append(c);
      }
      else if (string.charAt(i) == '[')
      {
        inside = true;
        keyChars = new StringBuffer();
        keyChars.append('[');
      }
    }

    return g;
  }

  private static boolean isBracketed(String string)
  {
    // The shortest accepted form is a single key in brackets such as "[a]".
    if (string.length() < 3)
      return false;

    if (string.charAt(0) == '[' && string.charAt(string.length() - 1) == ']')
      return true;

    return false;
  }

  public static void mergeLexiconFile(Lexicon loader, String path)
  {

    Lexicon newLoader = null;
    FileInputStream inputStream = null;
    Iterator it;

    try
    {
      inputStream = new FileInputStream(path);
    }
    catch (FileNotFoundException e)
    {
    }

    try
    {
      newLoader = new Lexicon(inputStream);
    }
    catch (LexiconException e)
    {
    }
    finally
    {
      if (inputStream != null)
      {
        try
        {
          inputStream.close();
        }
        catch (IOException e)
        {
        }
      }
    }

    // A LexiconException leaves newLoader null, so nothing is merged.
    if (newLoader == null)
      return;

    // beginRead and endRead bracket every change to the target lexicon.
    loader.beginRead();

    int n;

    for (it = newLoader.wordIterator(); it.hasNext();)
    {
      String value = (String) it.next();
      n = newLoader.getFrequency(value);

      // Words already in loader go through update, new ones through addEntry.
      if (loader.contains(value))
        loader.update(value, n);
      else
        loader.addEntry(value, n);
    }

    loader.endRead();
  }

  /**
   * Both intervals count words: every 500th word, starting with word 0, sleeps 1 ms and reports
   * progress.
   */
  private static final int SLEEP_INTERVAL = 500;
  private static final int PROGRESS_INTERVAL = 500;

}
