/*
 * Static helpers for the config pages: converting a Color to a "#rrggbb" string, making labels
 * that paint with antialiasing (Page.addHeading uses one for its heading), setting opacity over a
 * whole component tree, building a one-line hyperlink text pane that reports clicks to an
 * ActionListener, and showing the help window. The class holds no state, and its private
 * constructor keeps it from being instantiated.
 */
package com.dorralix.controller.config;

import com.dorralix.config.Config;
import com.dorralix.controller.ControllerWindows;
import com.dorralix.controller.ui.HelpFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class Utilities {
	/** 
	 * private utilities class constructor to hide the implicit public one 
	 */
	private Utilities() {
	}

	/**
	 * Builds a seven-character "#rrggbb" string, with lowercase digits from Integer.toHexString;
	 * each channel (0 to 255) gives one or two digits, and a single digit is padded with a leading
	 * '0'. For example, Color(10, 255, 0) gives "a", "ff" and "0", which become "#0aff00".
	 */
	public static String toHexString(Color color) {

		// create a char array for the output string
		char[] hexstr = new char[7];
		hexstr[0] = '#';

		// get the red hex digits
		String redhex = Integer.toHexString(color.getRed());
		if (redhex.length() == 1) {
			// add preceding 0
			hexstr[1] = '0';
			hexstr[2] = redhex.charAt(0);
		} else {
			hexstr[1] = redhex.charAt(0);
			hexstr[2] = redhex.charAt(1);
		}

		// get the green hex digits
		String greenhex = Integer.toHexString(color.getGreen());
		if (greenhex.length() == 1) {
			// add preceding 0
			hexstr[3] = '0';
			hexstr[4] = greenhex.charAt(0);
		} else {
			hexstr[3] = greenhex.charAt(0);
			hexstr[4] = greenhex.charAt(1);
		}

		// get the blue hex digits
		String bluehex = Integer.toHexString(color.getBlue());
		if (bluehex.length() == 1) {
			// add preceding 0
			hexstr[5] = '0';
			hexstr[6] = bluehex.charAt(0);
		} else {
			hexstr[5] = bluehex.charAt(0);
			hexstr[6] = bluehex.charAt(1);
		}

		return String.valueOf(hexstr);
	}


	public static JLabel createAntialiasedLabel(String text) {
		return new JLabel(text) {
			// Antialiasing is turned on only while this label paints and the previous hint is put
			// back afterwards, so later painting with the same Graphics is unaffected.
			protected void paintComponent(Graphics gr) {
				Graphics2D g = (Graphics2D) gr;
				// save initial state
				Object current = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
				// enable anti-aliasing
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				// paint component
				super.paintComponent(gr); 
				// restore initial state
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, current);
			}
		};  
	}

	/**
	 * Changes only the descendants, not the container passed in; because every JComponent is also
	 * a Container, the recursion reaches nested children at any depth.
	 */
	public static void setOpaqueRecursive(Container container, boolean opaque) {
		Component[] kids = container.getComponents();
		int numKids = kids.length;
		for (int i = 0; i < numKids; i++) {
			if (kids[i] instanceof JComponent) {
				((JComponent) kids[i]).setOpaque(opaque);
			}
			if (kids[i] instanceof Container) {
				setOpaqueRecursive((Container) kids[i], opaque);
			}
		}
	}





	/**
	 * Shows the whole message as a single blue link, with the link string stored as a character
	 * attribute. A click calls the given listener with an ActionEvent whose id is 2000 and whose
	 * command is "link".
	 */
	public static final JTextPane createHyperlink(String message, String link, ActionListener al) {

		final ActionListener listener = al;

		JTextPane hyperlink = new JTextPane();
		hyperlink.setEditorKit(new LinkEditorKit());
		hyperlink.setBorder(null);
		hyperlink.setEditable(false);

		StyledDocument doc = new DefaultStyledDocument();
		Style style = doc.addStyle("link-regular", doc.getStyle("default"));
		style.addAttribute(LinkEditorKit.HYPERLINK_ATTRIBUTE, link);
		StyleConstants.setForeground(style, Color.BLUE);

		// The hover style inherits the colour and link attribute from the regular style and only
		// adds underlining, so swapping between the two styles keeps the text a link.
		Style style2 = doc.addStyle("link-hover", style);
		StyleConstants.setUnderline(style2, true);

		try {
			doc.insertString(0, message, style);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		hyperlink.setDocument(doc);

		// underline on hover, restore on exit, notify the listener on click
		hyperlink.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent ev) {
				// Each swap replaces the attributes over the full document length, so entering and
				// leaving alternate the whole text between the underlined and plain styles.
				if (ev.getEventType().equals(HyperlinkEvent.EventType.ENTERED)) {
					((JTextPane) ev.getSource()).getStyledDocument().setCharacterAttributes(0, ((JTextPane) ev.getSource()).getStyledDocument().getLength(), style2, true);
				} else
					if (ev.getEventType().equals(HyperlinkEvent.EventType.EXITED)) {
						((JTextPane) ev.getSource()).getStyledDocument().setCharacterAttributes(0, ((JTextPane) ev.getSource()).getStyledDocument().getLength(), style, true);
					} else
						if (ev.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
							listener.actionPerformed(new ActionEvent(ev.getSource(), 2000, "link"));
						}
			}
		}
				);

		return hyperlink;
	}


	public static void openWindow(Config config, String topic) {
		HelpFrame frame = ControllerWindows.getHelpWindow(false, config, topic);
		// An already visible window is only brought to the front, keeping its position; a hidden
		// one is shown and then centred on the screen.
		if (frame.isVisible()) {
			frame.toFront();
		} else {
			frame.setVisible(true);
			frame.setLocationRelativeTo(null);
		}
	}


}
