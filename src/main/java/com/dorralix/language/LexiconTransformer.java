package com.dorralix.language;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Encodes a lexicon file or decodes an encoded one.
 */
public class LexiconTransformer {
  /**
   * Modes.
   */
  public static final int MODE_ENCODE = 1;
  public static final int MODE_DECODE = 2;
  public static final int MODE_DECODE_TEXT = 3;

  /**
   * Main method.
   *
   * @param args first argument is the input file; the second is the output file; the third is the mode
   * @throws LexiconException in case there is a problem reading the lexicon
   * @throws IOException in case a file cannot be read or written
   */
  public static void main (String[] args) throws LexiconException, IOException  {
    // The mode comes from the third argument; a non-numeric value throws NumberFormatException
    // before any file is opened.
    int mode = Integer.parseInt (args[2]);

    switch (mode) {
    case MODE_ENCODE:
      // Input file is args[0] and output is args[1] in every mode.
      Lexicon makeTree = new Lexicon (new FileInputStream (args[0]));
      makeTree.encode (args[1]);
      break;
    case MODE_DECODE:
      Lexicon decodeTree = Lexicon.decode (new FileInputStream (args[0]));
      decodeTree.write (new FileOutputStream (args[1]));
      break;
    case MODE_DECODE_TEXT:
      Lexicon decodeTreeText = Lexicon.decode (new FileInputStream (args[0]));
      decodeTreeText.writeText (new FileOutputStream (args[1]), "\t", 0);
      break;
    default:
      throw new IllegalArgumentException ("third argument is invalid: must be either 1 for encoding, 2 for decoding, or 3 for decoding to text");
    }
  }
}
