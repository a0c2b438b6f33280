/*
 * Extends the styled editor kit so that text runs whose attributes hold HYPERLINK_ATTRIBUTE act as
 * hyperlinks. install attaches a click-and-exit listener and a motion listener to the pane. Each
 * listener maps the mouse point to the character element under it through findElement and fires,
 * on that pane, a HyperlinkEvent built by createHyperlinkEvent. A click over a link fires
 * ACTIVATED, moving over one sets the hand cursor and fires ENTERED, and moving elsewhere or
 * leaving the pane fires EXITED.
 */
package com.dorralix.controller.config;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Element;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;

public class LinkEditorKit extends StyledEditorKit {

   /**
    * A unique key object: a character run is a link when its attributes map this key to a value,
    * and that value's toString becomes the link text.
    */
   public static final Object HYPERLINK_ATTRIBUTE = new Object();

   private MouseListener mouseListener = new MouseAdapter() {
      public void mouseClicked(MouseEvent event) {
         handleClick(event);
      }
      // Fires EXITED whenever the pointer leaves the pane, even if no link lay under it; the
      // element may then be null.
      public void mouseExited(MouseEvent event) {
         Element element = findElement(event);
         JEditorPane pane = (JEditorPane) event.getSource();
         pane.fireHyperlinkUpdate(createHyperlinkEvent(element,
               HyperlinkEvent.EventType.EXITED, (JEditorPane) event.getSource()));
      }
   };
   
   private MouseMotionListener motionListener = new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent event) {
         handleMove(event);
      }
   };

   final void handleClick(MouseEvent event) {
      Element element = findElement(event);
      // Clicks on text without the attribute fire nothing.
      if (element != null && element.getAttributes().getAttribute(HYPERLINK_ATTRIBUTE) != null) {
         ((JEditorPane) event.getSource()).fireHyperlinkUpdate(
               createHyperlinkEvent(element, HyperlinkEvent.EventType.ACTIVATED,
                     (JEditorPane) event.getSource()));
      }
   }

   /**
    * Runs on every mouse move, so listeners get ENTERED or EXITED again and again, not only when
    * the pointer crosses into or out of a link.
    */
   final void handleMove(MouseEvent event) {
      Element element = findElement(event);
      if (element != null && element.getAttributes().getAttribute(HYPERLINK_ATTRIBUTE) != null) {
         ((Component) event.getSource()).setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));         
         ((JEditorPane) event.getSource()).fireHyperlinkUpdate(
               createHyperlinkEvent(element, HyperlinkEvent.EventType.ENTERED, 
                     (JEditorPane) event.getSource()));
      } else {
         ((Component) event.getSource()).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         ((JEditorPane) event.getSource()).fireHyperlinkUpdate(
               createHyperlinkEvent(element, HyperlinkEvent.EventType.EXITED, 
                     (JEditorPane) event.getSource()));
      }
   }
   
   final HyperlinkEvent createHyperlinkEvent(Element element,
         HyperlinkEvent.EventType type, JEditorPane pane) {
      Object attributeValue = (element == null) ? null
            : element.getAttributes().getAttribute(HYPERLINK_ATTRIBUTE);

      URL url = null;
      if (attributeValue != null) {
         try {
            url = new URL(attributeValue.toString());
         } catch (MalformedURLException e) {
            // Just leave it null.
         }
      }
      return new HyperlinkEvent(pane, type, url, 
            (attributeValue == null) ? "" : attributeValue.toString(), element);
   }
   
   final Element findElement(MouseEvent event) {
      if (!(event.getSource() instanceof JTextPane)) {
         return null;
      }
      JTextPane editor = (JTextPane) event.getSource();
      Point location = event.getPoint();
      // viewToModel gives a negative offset when the point maps to no text position, and that case
      // is reported as no element.
      int offset = editor.viewToModel(location);
      if (offset < 0) {
         return null;
      }
      StyledDocument doc = editor.getStyledDocument();
      // getCharacterElement returns the leaf run that holds the offset; its attributes are the
      // ones checked for HYPERLINK_ATTRIBUTE.
      return doc.getCharacterElement(offset);
   }

   /**
    * The same listener objects are added here and removed in deinstall, so removal matches what
    * was added.
    */
   public void install(JEditorPane pane) {
      super.install(pane);
      pane.addMouseListener(mouseListener);
      pane.addMouseMotionListener(motionListener);
   }
   
   public void deinstall(JEditorPane pane) {
      super.deinstall(pane);
      pane.removeMouseListener(mouseListener);
      pane.removeMouseMotionListener(motionListener);
   }   
}
