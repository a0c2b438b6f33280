package com.dorralix.controller.ui;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Listens for mouse motion in the tree; if a cell is beneath the mouse, we set
 * the cursor over the tree to a hand and tell the cell renderer which item is
 * hovered so that it can display differently.
 */
final class TreeHoverListener extends MouseMotionAdapter {

    final HelpColors owner;

    TreeHoverListener(HelpColors owner) {
        this.owner = owner;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if (owner.treeRef != null) {
            Object obj = owner.treeRef.get();

            if (obj instanceof JTree) {
                JTree tree = (JTree)obj;
                // Off any row the row is -1, and the null branch clears the hover.
                TreePath path = tree.getPathForRow(tree.getRowForLocation(e.getX(),
                        e.getY()));

                if (path != null) {
                    TreeNode node = (TreeNode)path.getLastPathComponent();
                    // The renderer compares each cell value with this by identity.
                    owner.hoveredNode = node;
                    tree.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    owner.hoveredNode = null;
                    tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }

                // Repaints on every move so the renderer redraws with the new hover state.
                tree.repaint();
            }
        }
    }

}
