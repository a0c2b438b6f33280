package com.dorralix.gamecanvas.menu;

import com.dorralix.language.Lexicon;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Utilities for common operations on graphics.
 */
public class GraphicsUtil {
	// font used for most labels
	static Font labelFont = new Font("SansSerif", Font.BOLD, 24);
	static final Color highlightColor = Color.YELLOW;

	private GraphicsUtil() {
		// shouldn't be instantiated
	}

	/**
	 * Displays a message in a modal dialog box.
	 * 
	 * @param head heading of the dialog box
	 * @param msg the message to display
	 * @param isError <code>true</code> if it is usually an error message,
	 * <code>false</code> otherwise
	 */
	static void showMessage(String head, String msg, boolean isError) {
		// setVisible on a modal dialog blocks until the user closes it.
		JOptionPane optionPane = new JOptionPane(msg,
				isError ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE,
				JOptionPane.DEFAULT_OPTION);
		JDialog dlg = optionPane.createDialog(null, head);
		dlg.setModal(true);
		dlg.setAlwaysOnTop(true);
		dlg.toFront();
		dlg.setVisible(true);
		dlg.dispose();
	}
	
	/**
	 * Loads a lexicon of words into a <code>List</code>. The list data can be
	 * used, for example, in a <code>JList</code>. Words are sorted in
	 * descending order by number of occurrences.
	 * 
	 * @param lexicon the lexicon to read words from
	 * @return the list of words
	 */
	static List loadWords(Lexicon lexicon) {
		// Each entry starts as a word and frequency pair for sorting. It is then replaced in place
		// by its word, so the returned list holds only Strings.
		List pairs = new ArrayList();
		// beginRead and endRead bracket every lexicon access in this method.
		lexicon.beginRead();
		Iterator words = lexicon.wordIterator();
		while (words.hasNext()) {
			String word = (String) words.next();
			int freq = lexicon.getFrequency(word);
			pairs.add(new Object[] {word, new Integer(freq)});
		}
		Collections.sort(pairs, new DescendingPairComparator());
		ListIterator it2 = pairs.listIterator();
		while (it2.hasNext()) {
	    	Object objs[] = (Object[]) it2.next();
	    	it2.set(objs[0]);
		}
	    lexicon.endRead();
	    return pairs;
	}
	
	/**
	 * Prints the given string of <code>text</code> to the given graphics
	 * context at the given position and with the given color. The text is
	 * centered vertically on y. The bounds of the printed text are returned.
	 * 
	 * @param g2d graphics context for drawing text
	 * @param x position x-value
	 * @param y 'center' position y-value
	 * @param color the color for the text to be drawn
	 * @param text a string to print to the graphics context
	 * @param transparent whether the text is also centered horizontally on x
	 * @return the bounds of the printed text
	 */
	static Rectangle2D drawCentered(Graphics2D g2d, double x, double y,
			Color color, String text, boolean transparent) {
		TextLayout layout = new TextLayout(text, labelFont, g2d.getFontRenderContext());
		Rectangle2D bounds = layout.getBounds();
		// TextLayout draws from the baseline, so y moves down by half the ink height to centre the
		// text on y. A height of 20 at y 100 draws at baseline 110, and the returned box spans 90
		// to 110.
		y = y + bounds.getHeight() * 0.5;
		// x is the horizontal centre only when the flag is set; otherwise it is the left edge.
		if (transparent) {
			x = x - bounds.getWidth() * 0.5;
		}
		g2d.setColor(color);
		layout.draw(g2d, (float)x, (float)y);
		bounds.setRect(x, y - bounds.getHeight(), bounds.getWidth(), bounds.getHeight());
		return bounds;
	}
	
	static java.awt.geom.Point2D centerPoint(Rectangle2D bounds, double width,
			double height) {
		// This centres the box in the bounds, so 800 by 600 bounds at the origin and a 640 by 480
		// box give (80, 60).
		double x = bounds.getX() + bounds.getWidth() * 0.5 - width * 0.5;
		double y = bounds.getY() + bounds.getHeight() * 0.5 - height * 0.5;
		return new Point2D.Double(x, y);
	}
	
	static double descentFor(String text, TextLayout layout) {
		double descent = 0.0;
		// Only these five lowercase letters count, and any other text gets zero descent.
		char descenders[] = {'g', 'j', 'p', 'q', 'y'};
		boolean needDescent = false;
		int len = text.length();
		for (int i = 0; i < len; i++) {
			if (containsChar(descenders, text.charAt(i))) {
				needDescent = true;
			}
		}
		if (needDescent) {
			descent = layout.getDescent();
		}
		return descent;
	}
	
	private static boolean containsChar(char chars[], char value) {
		boolean exists = false;
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == value) {
				exists = true;
			}
		}
		return exists;
	}
	
	static int percent(int numerator, int denominator) {
		if (denominator == 0) {
			return 0;
		} else {
			return (int) ((double)numerator / (double)denominator * 100f);
		}
	}

}
