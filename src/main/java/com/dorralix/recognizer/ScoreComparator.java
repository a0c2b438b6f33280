package com.dorralix.recognizer;

import java.util.Comparator;

/**
 * Orders gestures by descending score: a gesture scored 0.8 sorts before one scored 0.3.
 */
final class ScoreComparator implements Comparator
{
  ScoreComparator(ShapeRecognizer r)
  {
    this.recognizer = r;
  }

  public int compare(Object o1, Object o2)
  {
    return Double.compare(((Gesture) o1).getScore(), ((Gesture) o2).getScore()) * -1;
  }

  final ShapeRecognizer recognizer;
}
