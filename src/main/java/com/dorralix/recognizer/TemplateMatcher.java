package com.dorralix.recognizer;

import com.dorralix.language.LexiconLoader;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Recognizes command strokes. Each command read from the commands file has a key sequence such as
 * "[##KEYCODE:LEFT_CTRL][C]"; its template is the path through the centres of those keys,
 * resampled to a fixed number of points. A stroke is compared with every template.
 */
public class TemplateMatcher
{
  /**
   * Creates a matcher for the commands of the loader.
   *
   * @param loader the commands read from the commands file
   * @param keyCenters map from bracketed key names ("[C]") to the double[] {x, y} centre of the
   *          key, in the coordinates of the strokes to recognize
   */
  public TemplateMatcher(LexiconLoader loader, Map keyCenters)
  {
    this.loader = loader;
    this.signatures = PatternLoader.buildSignatureMap(loader, keyCenters, SAMPLE_POINTS, null);
  }

  /**
   * Compares the stroke with every command template.
   *
   * @param stroke the stroke in the coordinates of the key centres
   * @return one GestureRecord per command, the best match first; empty when the stroke has fewer
   *         than two points
   */
  public List recognizeStroke(TimedPointSequence stroke)
  {
    List result = new ArrayList();
    Gesture input = Resampler.resample(stroke, SAMPLE_POINTS);

    if (input == null)
      return result;

    PatternScore[] scores = new PatternScore[signatures.size()];
    int c = 0;

    for (Iterator it = signatures.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry entry = (Map.Entry) it.next();
      Gesture template = toGesture((short[]) entry.getKey());
      double distance = PatternDistance.weightedDistance(input, template, EQUAL_DISTANCE, ALPHA);

      scores[c++] = new PatternScore((String) entry.getValue(), distance);
    }

    // PatternScore sorts by score ascending, so the nearest template comes first.
    Arrays.sort(scores);

    for (int i = 0; i < scores.length; i++)
    {
      String command = scores[i].name;

      GestureRecord record = new GestureRecord(loader.getPrimary(command));
      record.setQualifiedName(command);
      record.setLabel(loader.getSecondary(command));
      record.setText(loader.getSecondary(command));
      record.setScore(scores[i].score);

      result.add(record);
    }

    return result;
  }

  /**
   * Finds the key sequence of the command with the given label.
   *
   * @param word the label of a command
   * @return its key sequence, or null when no command has that label
   */
  public String findCodeForWord(String word)
  {
    for (Iterator it = loader.wordIterator(); it.hasNext();)
    {
      String command = (String) it.next();

      if (word.equals(loader.getSecondary(command)))
        return loader.getPrimary(command);
    }

    return null;
  }

  /**
   * Turns x, y pairs into a gesture.
   */
  private static Gesture toGesture(short[] signature)
  {
    Gesture g = new Gesture();

    for (int i = 0; i < signature.length; i += 2)
      g.addPoint(new Point2D.Double(signature[i], signature[i + 1]));

    return g;
  }

  private static final int SAMPLE_POINTS = 20;

  /**
   * Strokes whose points all lie this close to the template's count as equal to it.
   */
  private static final double EQUAL_DISTANCE = 10.0;

  private static final double ALPHA = 0.5;

  private final LexiconLoader loader;

  /**
   * Map from template (short[] of x, y pairs) to the command's key in the loader.
   */
  private final Map signatures;
}
