package com.dorralix.recognizer;

/**
 * Name and score pair whose natural order puts lower scores first, 0.2 before 0.5.
 */
class PatternScore implements Comparable
{
  PatternScore(String a, double s)
  {
    name = a;
    score = s;
  }

  public int compareTo(Object o)
  {
    return Double.compare(((PatternScore) o).score, score) * -1;
  }

  String name;
  double score;
}
