package com.dorralix.controller;

import com.dorralix.canvas2.Sequence;

import java.util.Iterator;

/**
 * Fetches an iterator over the words of the keyboard engine.
 */
final class ResultIteratorSource implements Sequence { final IntroStarter holder;

    ResultIteratorSource(final IntroStarter service) { this.holder = service; }

    @Override
    public Iterator iterator() {
        // The controller is read from the holder on each call, so a controller replaced later is
        // the one used.
        Controller controller = holder.controller;
        return controller.keyboardEngine.getWordIterator();
    }
}
