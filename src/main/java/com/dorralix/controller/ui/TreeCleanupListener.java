/*
 * Responds to a tree's cellRenderer property changes by detaching the owning renderer's hover and
 * renderer-change listeners from the weakly held tree.
 */
package com.dorralix.controller.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTree;

/**
 * When being removed from a JTree, removes the hover listeners.
 */
final class TreeCleanupListener implements PropertyChangeListener {

    final HelpColors owner;

    TreeCleanupListener(HelpColors owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Acts only when the renderer being replaced is the owner itself; swaps between other
        // renderers are ignored.
        if (evt.getOldValue() == owner.ownRenderer) {
            if (owner.treeRef != null) {
                Object obj = owner.treeRef.get();

                // Fails when the tree has been collected, leaving nothing to detach.
                if (obj instanceof JTree) {
                    JTree oldJTree = (JTree)obj;

                    oldJTree.removeMouseMotionListener(owner.hoverListener);
                    oldJTree.removePropertyChangeListener("cellRenderer",
                            owner.rendererListener);
                }
            }
        }
    }
}
