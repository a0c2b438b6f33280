/*
 * Holds a name, a score and a time, and sorts records best first.
 */
package com.dorralix.gamecanvas.menu;

class ScoreRecord implements Comparable {
  String name;
  int score;
  int time;

  @Override
  public int compareTo(Object o) {
    ScoreRecord other = (ScoreRecord) o;
    if (score == other.score) {
      if (time == other.time) {
        return 0;
      } else {
        // With equal scores, the larger time sorts first, so a time of 90 precedes a time of 60.
        return time > other.time ? -1 : 1;
      }
    } else {
      return score > other.score ? -1 : 1;
    }
  }

  @Override
  public String toString() {
    return name;
  }
}
