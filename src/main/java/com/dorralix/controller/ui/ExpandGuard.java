package com.dorralix.controller.ui;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * Keeps the topic tree fully expanded: expanding passes, collapsing is vetoed.
 */
final class ExpandGuard implements TreeWillExpandListener {

    /** A reference to our outer class */
    final HelpView owner;

    /**
     * Constructor of ExpandGuard
     * @param view the view whose topic tree stays expanded
     */
    ExpandGuard(HelpView view) {
        owner = view;
    }

    @Override
    public void treeWillExpand(TreeExpansionEvent event) {
    }

    @Override
    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
        throw new ExpandVetoException(event);
    }
}
