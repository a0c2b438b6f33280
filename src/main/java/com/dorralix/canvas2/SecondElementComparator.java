/*
 * Orders Object arrays ascending by the Integer at index 1, so {a, 3} sorts before {b, 7}.
 */
package com.dorralix.canvas2;

import java.util.Comparator;

final class SecondElementComparator implements Comparator {
    final WritingCanvas owner;

    SecondElementComparator(WritingCanvas owner1) {
        owner = owner1;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        // Compare the second elements.
        Object[] oldChoice = (Object[])obj;
        Object[] newChoice = (Object[])obj1;
        // A null second element makes compareTo throw.
        return ((Integer)oldChoice[1]).compareTo((Integer)newChoice[1]);
    }
}
