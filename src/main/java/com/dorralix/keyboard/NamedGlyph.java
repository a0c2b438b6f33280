package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Base class for named glyphs; the name serves as string form and hash code.
 */
public abstract class NamedGlyph {
	private String name;

	/**
	 * The name must not be null. hashCode calls name.hashCode, so a null name throws
	 * NullPointerException.
	 */
	NamedGlyph(final String _name) {
		name = _name;
	}

	abstract protected void draw(Graphics2D g, Rectangle2D.Double bounds,
	                                    Color paint);

	@Override
	public String toString() {
		return name;
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
