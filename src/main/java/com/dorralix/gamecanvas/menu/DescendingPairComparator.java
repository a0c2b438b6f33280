package com.dorralix.gamecanvas.menu;

import java.util.Comparator;

/**
 * Comparator used to reverse order of name-score pairs.
 */
final class DescendingPairComparator implements Comparator {
  /**
   * Each element is an Object[] holding an Integer score at index 1. Higher scores sort first.
   */
  @Override
  public int compare(Object o1, Object o2) {
    Object[] p1 = (Object[])o1;
    Object[] p2 = (Object[])o2;
    return ((Integer)p1[1]).compareTo((Integer)p2[1]) * -1;
  }
}
