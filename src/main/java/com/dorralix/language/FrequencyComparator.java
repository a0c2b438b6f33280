package com.dorralix.language;

import java.util.Comparator;

/**
 * A comparator that sorts word entries in descending order of the integer at index 1 (the frequency).
 */
final class FrequencyComparator implements Comparator {
  /**
   * The Lexicon member.
   */
  final Lexicon lexicon;

  /**
   * Custom constructor.
   *
   * @param lexicon the owning lexicon
   */
  FrequencyComparator (Lexicon lexicon) {
    this.lexicon = lexicon;
  }

  /**
   * Method for comparing.
   *
   * @param o1 the first array
   * @param o2 the second array
   * @return an integer that indicates how the arrays compare
   * @throws ClassCastException if an argument is not an Object array or its second element is not an Integer
   */
  @Override
  public int compare (Object o1, Object o2) {
    Object[] array1 = (Object[])o1;
    Object[] array2 = (Object[])o2;

    int value1 = ((Integer)array1[1]).intValue ();
    int value2 = ((Integer)array2[1]).intValue ();

    // Integer.compareTo returns -1, 0 or 1, so negating it cannot overflow. For frequencies 5 and
    // 9 this returns 1, so the entry with 9 sorts first.
    return (-1 * Integer.valueOf (value1).compareTo (value2));
  }
}
