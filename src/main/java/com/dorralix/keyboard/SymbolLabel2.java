/*
 * Turns a symbol element of a label definition into one of eight fixed glyph renderers and draws
 * that glyph in place of text. setNonStandardParameter handles tags named symbol, looks the
 * element's text up in a static map keyed by prefixed names, and stores the match. drawLabel draws
 * the stored glyph in the upper part of the given bounds using the first color. A label with no
 * matching symbol draws nothing.
 */
package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A label that draws a symbol with the renderer chosen by its symbol name.
 *
 */
public class SymbolLabel2 extends Label
{
	private static final String SYMBOL_PREFIX = "##SYMBOL:";
	/**
	 * Each name is a separate String instance, but the map compares keys with equals, so text read
	 * from XML with the same characters still finds its renderer.
	 */
	public static final String SHIFT_SYMBOL = new String(SYMBOL_PREFIX + "SHIFT");
	public static final String TAB_SYMBOL = new String(SYMBOL_PREFIX + "TAB");
	public static final String RETURN_SYMBOL = new String(SYMBOL_PREFIX+"RETURN");
	public static final String BACKSPACE_SYMBOL = new String(SYMBOL_PREFIX + "BACKSPACE");
	public static final String LEFT_ARROW_SYMBOL = new String(SYMBOL_PREFIX + "LEFT_ARROW");
	public static final String RIGHT_ARROW_SYMBOL = new String(SYMBOL_PREFIX + "RIGHT_ARROW");
	public static final String UP_ARROW_SYMBOL = new String(SYMBOL_PREFIX + "UP_ARROW");
	public static final String DOWN_ARROW_SYMBOL = new String(SYMBOL_PREFIX + "DOWN_ARROW");
	
	protected static final NamedGlyph SHIFT_RENDERER = new OutlinedPathLabel("shift");
	protected static final NamedGlyph TAB_RENDERER = new DualPathLabel("tab");
	protected static final NamedGlyph RETURN_RENDERER = new AlternatePathLabel("return");
	protected static final NamedGlyph BACKSPACE_RENDERER = new CenteredPathLabel("backspace");
	protected static final NamedGlyph LEFT_ARROW_RENDERER = new FilledPathLabel("left.arrow");
	protected static final NamedGlyph RIGHT_ARROW_RENDERER = new InvertedPathLabel("right.arrow");
	protected static final NamedGlyph UP_ARROW_RENDERER = new RotatedGlyphKey("up.arrow");
	protected static final NamedGlyph DOWN_ARROW_RENDERER = new RotatedPathLabel("down.arrow");
	
	private static final String SYMBOL_TAG = "symbol";
	
	/**
	 * Filled once in the static block and only read afterwards; the synchronized wrapper
	 * serializes those reads.
	 */
	private static final Map SYMBOLS_BY_NAME;
	static
	{
		Map temp = new HashMap();
		temp.put(SHIFT_SYMBOL, SHIFT_RENDERER);
		temp.put(TAB_SYMBOL, TAB_RENDERER);
		temp.put(RETURN_SYMBOL, RETURN_RENDERER);
		temp.put(BACKSPACE_SYMBOL, BACKSPACE_RENDERER);
		temp.put(LEFT_ARROW_SYMBOL, LEFT_ARROW_RENDERER);
		temp.put(RIGHT_ARROW_SYMBOL, RIGHT_ARROW_RENDERER);
		temp.put(UP_ARROW_SYMBOL, UP_ARROW_RENDERER);
		temp.put(DOWN_ARROW_SYMBOL, DOWN_ARROW_RENDERER);
		
		SYMBOLS_BY_NAME = Collections.synchronizedMap(temp);
	}
	
	private NamedGlyph renderer = null;
	
	/**
	 * The tag is matched ignoring case, other tags are ignored, and an unknown name leaves the
	 * renderer as it was, which is null on a fresh label.
	 */
	protected void setNonStandardParameter(Element node) throws ParseException
	{
		String tag = node.getNodeName();
	
		if(tag.equalsIgnoreCase(SYMBOL_TAG))
		{
			String symbolName = fetchString(node);
			
			Object o = SYMBOLS_BY_NAME.get(symbolName);
			if(o != null)
			{
				renderer = (NamedGlyph)o;
			}
		}
	}
	
	/**
	 * Exactly one child node is accepted, so an element with no text or with mixed content throws;
	 * that child's node value becomes the lookup key.
	 */
	private String fetchString(Element node) throws ParseException
	{
		NodeList children = node.getChildNodes();

		// There must be exactly one child, which holds the name.
		if(children.getLength() != 1)
		{
			throw new ParseException("Multiple child nodes not expected " +
				"for node "+node);
		}

		return children.item(0).getNodeValue();
	}
	
	public void drawLabel(Graphics2D g2, Rectangle2D.Double bounds, Color color, Color color2)
	{
		if(renderer != null)
		{
			g2.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			
			// Draw the symbol in the upper part of the given bounds.
			Rectangle2D.Double subBounds = (Rectangle2D.Double)bounds.clone();
			
			// Only the height shrinks while x, y and width stay, so the glyph gets the top 80
			// percent: bounds 60 high leave 48 for the glyph and 12 empty at the bottom. Working
			// on a clone leaves the caller's rectangle unchanged.
			subBounds.height *= 0.8;
			renderer.draw(g2, subBounds, color);
		}
	}
}
