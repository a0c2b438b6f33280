/*
 * Implemented by anything that hands out a raw Iterator over its elements.
 */
package com.dorralix.canvas2;

import java.util.Iterator;

public interface Sequence {

    public Iterator iterator();
}
