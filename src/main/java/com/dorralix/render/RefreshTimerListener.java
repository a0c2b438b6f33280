/*
 * Drives the timed message on each tick of the panel's 50 ms timer, advancing the active label and
 * repainting. When the label finishes, it stops the timer and brings the suggestions back.
 */
package com.dorralix.render;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshTimerListener implements ActionListener {
    final PopupMenuPanel owner;

    RefreshTimerListener(PopupMenuPanel owner) {
        super();
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // With no active label there is nothing to advance, so the timer stops itself.
        if (this.owner.activeItem == null) {
            this.owner.refreshTimer.stop();
            return;
        }

        // A false result from advance ends the message: the timer stops first, so no further tick
        // can advance it again.
        if (!this.owner.activeItem.advance()) {
            this.owner.refreshTimer.stop();
            this.owner.refreshSuggestions(null);                
        }            
        this.owner.repaint();    
    }
}
