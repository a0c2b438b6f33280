/*
 * An animation that draws a fixed text string with a given font and colour, scaled into a stored
 * rectangle by GlyphRenderer.
 */
package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

/**
 * Renders some txt
 */
public class TextBox extends Animation
{
	static String getCopyright()
	{
		return "(C) Copyright Jane Example. 2004. All rights reserved.";
	}
	private String text;
	private Rectangle2D.Double bounds;
	private Color paint;
	Font font;
	public TextBox(
	               final int canvas,
	               final int px,
	               final String txt,
	               final Font _font,
	               final Color _paint,
	               final Rectangle2D.Double _bounds)
	{
		super(canvas, px);
		text = txt;
		font = _font;
		paint = _paint;
		// Clones the rectangle so later changes to the caller's copy do not move or resize this
		// text.
		bounds = (Rectangle2D.Double)_bounds.clone();
	}
	@Override
	public void draw(final Graphics2D gfx) {
		gfx.setColor(paint);
		gfx.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
		                     RenderingHints.VALUE_ANTIALIAS_ON);
		GlyphRenderer.drawScaledText(gfx, font, text, bounds, 0.85);
		// Antialiasing is switched off afterwards whatever it was before, leaving the context in
		// that state.
		gfx.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
		                     RenderingHints.VALUE_ANTIALIAS_OFF);
	}
}
