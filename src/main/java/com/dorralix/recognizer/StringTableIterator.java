/*
 * Steps through the names array of the given ShapeRecognizer in index order and reads the array
 * again on every call; removal is rejected.
 */
package com.dorralix.recognizer;

import java.util.Iterator;

/**
 * This class steps through the names of a shape recognizer.
 */
class StringTableIterator implements Iterator {
    private int index;

    StringTableIterator( ShapeRecognizer self ) {
        this.self = self;
        index = 0;
    }

    @Override
    public boolean hasNext() {
        if (index < self.names.length)
            return true;
        return false;
    }

    @Override
    public Object next() {
        // Calling this past the end throws ArrayIndexOutOfBoundsException from the array access.
        return self.names[index++];
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException(
                "You cannot remove a string using this iterator" );
    }

    final ShapeRecognizer self;
};
