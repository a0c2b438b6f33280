package com.dorralix.canvas2;

import com.dorralix.editor.event.ChoiceEvent;
import com.dorralix.editor.event.TextEvent;
import com.dorralix.keyboard.model.event.SelectionEvent;
import com.dorralix.keyboard.model.event.SelectionListener;

import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.List;

/**
 * Listens for selection changes to our candidate menus.
 */
final class OwnerKeyCommandListener implements SelectionListener {
    final WritingCanvas owner;

    OwnerKeyCommandListener(WritingCanvas owner1) {
        owner = owner1;
    }

    @Override
    public void selectionChanged(SelectionEvent selectionevent) {
        // Only flagged events act. Every event, flagged or not, still closes the popup and clears
        // the pending action.
        if (selectionevent.getFlag()) {
            int index = selectionevent.getIndex();
            switch (owner.pendingAction) {
            case 110: // 'n'
                // Only the first menu entry writes the pending word, and only once, since the word
                // is cleared after firing.
                if (owner.pendingWord != null &&
                    index == 0) {
                    // Write currently selected word at caret position.
                    owner.fireAdded(new TextEvent(owner, owner.pendingWord));
                    owner.pendingWord = null;
                }
                break;
            case 120: // 'x'
                if (owner.hoveredItem != null) {
                    // Set the selection index and produce a ChoiceEvent.
                    Choice choice = (Choice)owner.hoveredItem.getCandidates().get(index);
                    // isSelected is read before setSelectedIndex, so this tests the chosen entry
                    // as it was before the change.
                    if (choice.isSelected()) {
                        // Remove current annotation from the running text.
                        owner.fireRemoved(new TextEvent(owner, choice.getAnnotation()));
                    }
                    owner.hoveredItem.setSelectedIndex(index);
                    // Collect the text of every choice.
                    List choices = owner.hoveredItem.getCandidates();
                    String[] annotations = new String[choices.size()];
                    // The texts follow candidate order, so index points at the chosen one.
                    for (int i = 0, n = annotations.length; i < n; ++i) {
                        annotations[i] = ((Choice)choices.get(i)).getText();
                    }
                    // Announce the new selection.
                    ChoiceEvent event = new ChoiceEvent(owner,
                                                        annotations, index);
                    owner.fireWordRenamed(event);
                }
                break;
            case 130:
                // Get the current insertion point.
                CandidateList focusedEntity = owner.document.getAnchorEntity();
                // Replace the hovered entity with the left part of the split.
                CandidateList splitLeft = owner.splitCandidate.getFirst();
                // hoveredItem must be in the line, and the left part takes its slot.
                owner.document.replaceEntity(owner.hoveredItem, splitLeft);
                // Find where the left part now sits.
                int startIndex = owner.document.indexOfEntity(splitLeft);
                // Add a space between by inserting.
                List/*<Choice>*/spaceList = Collections.
                    singletonList(new Choice(" ", null));
                CandidateList spaceChoice = new CandidateList(spaceList, 8, true);
                // Inserting at startIndex + 1, + 2 and + 3 in turn gives left, space, right and
                // trailing in that order. For example, left at 4 puts the space at 5, right at 6
                // and trailing at 7.
                owner.document.insertEntity(startIndex + 1, spaceChoice);
                CandidateList splitRight = owner.splitCandidate.getSecond();
                owner.document.insertEntity(startIndex + 2, splitRight);
                // Insert the trailing part, if any.
                if (owner.splitCandidate.getThird() != null) {
                    splitRight = owner.splitCandidate.getThird();
                    owner.document.insertEntity(startIndex + 3, splitRight);
                }
                // Restore original caret.
                owner.document.setCaretEntity(focusedEntity);
                owner.splitCandidate = null;
                break;
            }
            BufferedImage bi = owner.createBackBuffer();
            // Marked dirty before painting so the next layout picks up the edited entities.
            owner.document.markLayoutDirty();
            owner.paintImage(bi, true, false);
        }
        owner.popupOpen = false;
        // Reset for every event so an old action never runs on a later selection.
        owner.pendingAction = -1;
    }
}
