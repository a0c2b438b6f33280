package com.dorralix.recognizer;

/**
 * A word with its frequency; sorts the most frequent first.
 */
class ScoredItem implements Comparable
{
  ScoredItem(String text, int score)
  {
    this.text = text;
    this.score = score;
  }

  public int compareTo(Object o)
  {
    return Integer.compare(((ScoredItem) o).score, score);
  }

  String text;
  int score;
}
