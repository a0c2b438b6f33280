/*
 * On each action event, advances every overlay animation by one step, removes those whose step
 * returns true, and repaints the owner.
 */
package com.dorralix.canvas2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class OwnerDeleteSelectedAction implements ActionListener {
    final WritingCanvas owner;

    OwnerDeleteSelectedAction(WritingCanvas owner1) {
        owner = owner1;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        // Finished animations are gathered first and removed after the loop, so the overlay
        // collection is not changed while it is being iterated.
        List deadSprites = new ArrayList();
        for (Iterator spriteIter = owner.overlays.iterator(); spriteIter.hasNext();) {
            Animation idea = (Animation)spriteIter.next();
            if (idea.step()) {
                deadSprites.add(idea);
            }
        }
        // Remove all dead sprites.
        for (Iterator spriteIter = deadSprites.iterator(); spriteIter.hasNext();) {
            owner.removeOverlay((Animation)spriteIter.next());
        }
        owner.repaint();
    }
}
