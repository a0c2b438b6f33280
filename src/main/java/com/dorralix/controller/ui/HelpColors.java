/*
 * Holds the shared colours and borders of the help screens and renders tree cells with them as one
 * reusable opaque label. On its first render it hooks a hover listener and a renderer-change
 * listener onto the tree, which it keeps only weakly; the hover listener writes hoveredNode, which
 * each render compares by reference. Leaf cells are white and branch cells grey, each with a hover
 * variant, while tree selection only switches the font weight. Every cell is sized to the widest
 * node text in the whole model.
 */
package com.dorralix.controller.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

class HelpColors extends JLabel implements TreeCellRenderer {

    static final Color SELECTED_BACKGROUND = Color.WHITE;
    static final Color SELECTED_BORDER_COLOR = Color.WHITE;
    static final Color SELECTION_COLOR = new Color(0xCC, 0xEE, 0xFF);
    static final Color SELECTED_HOVER_BORDER_COLOR = new Color(0x20, 0x99,
            0xFF);
    static final Color UNSELECTED_BACKGROUND = new Color(0xDD, 0xDD, 0xDD);
    static final Color UNSELECTED_BORDER_COLOR = Color.WHITE;
    static final Color UNSELECTED_HOVER_BACKGROUND = new Color(0xE5, 0xE5,
            0xE5);
    static final Color UNSELECTED_HOVER_BORDER_COLOR = new Color(0xAA, 0xAA,
            0xAA);
    /** The background of a Quick Start column header, grey like the tree's section nodes */
    static final Color HEADER_BACKGROUND = UNSELECTED_BACKGROUND;

    static final MatteBorder SELECTED_BORDER = new MatteBorder(1, 1, 1, 1,
            SELECTED_BORDER_COLOR);
    static final MatteBorder SELECTED_HOVER_BORDER = new MatteBorder(1, 1, 1,
            1, SELECTED_HOVER_BORDER_COLOR);
    static final MatteBorder UNSELECTED_BORDER = new MatteBorder(1, 1, 1, 1,
            UNSELECTED_BORDER_COLOR);
    static final MatteBorder UNSELECTED_HOVER_BORDER = new MatteBorder(1, 1,
            1, 1, UNSELECTED_HOVER_BORDER_COLOR);

    /**
     * Node under the mouse as last set by the hover listener; compared by reference, null when no
     * row is under the pointer.
     */
    Object hoveredNode;
    /**
     * The cleanup listener matches this against the old cellRenderer value to tell whether this
     * renderer is the one being replaced.
     */
    Object ownRenderer = this;
    /**
     * Weak link to the tree this renderer first painted for; null until the first render.
     */
    WeakReference treeRef = null;

    MouseMotionListener hoverListener = new TreeHoverListener(this);
    PropertyChangeListener rendererListener = new TreeCleanupListener(this);

    HelpColors() {
        // A JLabel is not opaque by default, and without this the cell backgrounds set below would
        // not be painted.
        setOpaque(true);
    }

    public void clearHover() {
        hoveredNode = null;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean sel, boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus) {
        // Determine if the node is hovered over;
        boolean hovered = (value == hoveredNode);

        // Keep track of the original tree; if it changes, we need to clear
        // out the old mouse listener.
        if (treeRef == null) {
            treeRef = new WeakReference(tree);

            // Add a mouse motion listener so that we can update our
            // hover state and a listener so we can cleanup our listeners.
            tree.addMouseMotionListener(hoverListener);
            // Registered for the cellRenderer property only, so the cleanup listener hears when
            // the tree swaps renderers.
            tree.addPropertyChangeListener("cellRenderer", rendererListener);
        }

        setText(tree.convertValueToText(value, sel, expanded, leaf, row,
                hasFocus));

        // Size the cell to the widest node in the tree.
        FontMetrics fm = getFontMetrics(getFont());
        // Walks the whole tree model on every call, so every cell gets the same base width.
        int width = computeWidth(tree, fm);
        int indent = indentation(tree.getUI());

        if (leaf) {
            setPreferredSize(new Dimension(width, getPreferredSize().height));

            if (hovered) {
                setBackground(SELECTION_COLOR);
                setBorder(SELECTED_HOVER_BORDER);
            } else {
                setBackground(SELECTED_BACKGROUND);
                setBorder(SELECTED_BORDER);
            }
        } else {
            // Branch cells are one indent step wider; a widest width of 180 with indents of 7 and
            // 13 gives 200.
            setPreferredSize(new Dimension(width + indent, getPreferredSize().height));

            if (hovered) {
                setBackground(UNSELECTED_HOVER_BACKGROUND);
                setBorder(UNSELECTED_HOVER_BORDER);
            } else {
                setBackground(UNSELECTED_BACKGROUND);
                setBorder(UNSELECTED_BORDER);
            }
        }

        // The label is reused for every cell, so the weight must be reset to plain as well as set
        // to bold.
        if (sel) {
            setFont(getFont().deriveFont(Font.BOLD));
        } else {
            setFont(getFont().deriveFont(Font.PLAIN));
        }

        return this;
    }

    /**
     * Measures from the root at depth 0; when the root is hidden, rows sit one level further left,
     * so one indent comes off the result.
     */
    private int computeWidth(JTree tree, FontMetrics fontMetrics) {
        TreeModel treeModel = tree.getModel();
        int indent = indentation(tree.getUI());
        int max = measureNode(tree, fontMetrics, treeModel, indent, 0,
                treeModel.getRoot(), 0);

        if (!tree.isRootVisible()) max -= indent;

        return max;
    }

    /**
     * Depth-first: the width is the node's toString text width plus depth times indent, with a
     * null node or null text measured as empty, and the running maximum is passed down and
     * returned. With indent 20, a 100-pixel label at depth 2 measures 140.
     */
    private int measureNode(JTree tree, FontMetrics fontMetrics,
                            TreeModel model, int indent, int depth, Object node, int max) {
        int n = fontMetrics.stringWidth(node == null ? "" : node.toString() == null ? ""
                : node.toString())
                + depth * indent;

        if (n > max) max = n;

        int childCount = model.getChildCount(node);

        for (int i = 0; i < childCount; ++i) {
            n = measureNode(tree, fontMetrics, model, indent, depth + 1,
                    model.getChild(node, i), max);

            if (n > max) max = n;
        }

        return max;
    }

    /**
     * Sum of the left and right child indents, read from a BasicTreeUI or else from the
     * look-and-feel defaults, where a missing key reads as 0.
     */
    private int indentation(TreeUI uiObj) {
        int left = 0;
        int right = 0;

        if (uiObj instanceof BasicTreeUI) {
            BasicTreeUI basicTreeUI = (BasicTreeUI)uiObj;

            left = basicTreeUI.getLeftChildIndent();
            right = basicTreeUI.getRightChildIndent();
        } else {
            left = UIManager.getInt("Tree.leftChildIndent");
            right = UIManager.getInt("Tree.rightChildIndent");
        }

        return left + right;
    }
}
