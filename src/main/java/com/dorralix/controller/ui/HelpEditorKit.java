/*
 * Extends the styled editor kit with link handling: once installed on a pane, clicks and mouse
 * moves are mapped to the character run under the pointer. A run counts as a link when its
 * attributes hold any value under LINK_ATTRIBUTE; clicking one fires an ACTIVATED hyperlink event
 * on the pane, and moving over one shows the hand cursor.
 */
package com.dorralix.controller.ui;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Element;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;

/**
 * A variant of StyledEditorKit which can handle mouse clicks on hyperlinks and
 * can render the mouse as a hand cursor when hovering over a hyperlink.
 */
public class HelpEditorKit extends StyledEditorKit {

    /**
     * Serves only as an identity key for attributes; its value is never read, only tested against
     * null.
     */
    public static Object LINK_ATTRIBUTE = new Object();

    private MouseListener clickListener = new ClickAdapter(this);
    private MouseMotionListener moveListener = new MoveAdapter(this);

    final void handleClick(MouseEvent me) {
        if (!(me.getSource() instanceof JEditorPane)) return;

        JEditorPane pane = (JEditorPane)me.getSource();
        Element e = elementAt(pane, me.getPoint());

        // If our element is a hyperlink, fire a hyperlink event.
        if ((e != null)
                && (e.getAttributes().getAttribute(LINK_ATTRIBUTE) != null)) {
            // The event carries no URL or description, so listeners must find the link through the
            // source element.
            pane.fireHyperlinkUpdate(new HyperlinkEvent(pane,
                    HyperlinkEvent.EventType.ACTIVATED, null, null, e));
        }
    }

    final void handleMove(MouseEvent me) {
        if (!(me.getSource() instanceof JEditorPane)) return;

        JEditorPane pane = (JEditorPane)me.getSource();
        Element e = elementAt(pane, me.getPoint());

        // If our element is a hyperlink, show the hand cursor.
        if ((e != null)
                && (e.getAttributes().getAttribute(LINK_ATTRIBUTE) != null)) {
            pane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else {
            pane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * viewToModel turns the point into the nearest document offset, and getCharacterElement
     * returns the leaf run that contains it.
     */
    private Element elementAt(JEditorPane pane, Point p) {
        int i = pane.getUI().viewToModel(pane, p);
        StyledDocument doc = (StyledDocument)pane.getDocument();

        return doc.getCharacterElement(i);
    }

    @Override
    public void install(JEditorPane pane) {
        // The same listener instances are added here and removed in deinstall.
        super.install(pane);
        pane.addMouseListener(clickListener);
        pane.addMouseMotionListener(moveListener);
    }

    @Override
    public void deinstall(JEditorPane pane) {
        super.deinstall(pane);
        pane.removeMouseListener(clickListener);
        pane.removeMouseMotionListener(moveListener);
    }

}
