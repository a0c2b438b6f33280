/*
 * Draws a status overlay on a keyboard canvas: a black rounded box, translucent by default,
 * covering 80% of the canvas inner bounds, with white text and then either a list of items or a
 * progress bar. The constructor sets bit flags recording which parts exist, and draw tests each
 * flag on every call. The text-only constructor gives a progress bar, and setProgress is accepted
 * only on such popups, with values from 0 to 100.
 */
package com.dorralix.keyboard;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

public class StatusPopup extends Animation {
	
	
	
	/**
	 * Bit flags combined in flags2; draw tests each one with a mask.
	 */
	public static final int FLAG_TEXT = 1 << 1;
	public static final int FLAG_BACKGROUND = 1 << 2;
	public static final int FLAG_TRANSLUCENT = 1 << 3;
	public static final int FLAG_LIST = 1 << 4;
	public static final int FLAG_PROGRESS = 1 << 5;
	
	
	
	private static final Font FONT = new Font("SansSerif", Font.PLAIN, 18);
	private static final Color BLACK = new Color(0, 0, 0);
	private static final Color TEXT_COLOR = Color.WHITE;
	private static final Color LIST_COLOR = Color.WHITE;
	private static final Color PROGRESS_TRACK_COLOR = Color.WHITE;
	private static final Color PROGRESS_FILL_COLOR = Color.WHITE;
	
	private static final int MIN_VALUE = 0;
	private static final int MAX_VALUE = 100;
	
	
	
	private KeyboardCanvas host = null;
	/**
	 * Background and translucency start on; the constructor can add the text flag and at most one
	 * of the list or progress flags.
	 */
	private int flags2 = FLAG_BACKGROUND | FLAG_TRANSLUCENT;
	private String text = null;
	private String[] items = null;
	private int progress = 0;
	private String progressText = null;
	
	
	
	static String getCopyright() {
		return "(C) Copyright Jane Example. 2004. All rights reserved.";
	}
	
	
	
	public StatusPopup(KeyboardCanvas keyboard,
					   String text) {
		this(keyboard, text, null, true);
	}
	
	
	public StatusPopup(KeyboardCanvas keyboard,
					   String text,
					   String[] items) {
		this(keyboard, text, items, false);
	}

	
	/**
	 * When items are non-null the list flag wins and hasProgress is ignored, so the items
	 * constructor never gets a progress bar, and passing null items to it gives neither a list nor
	 * a progress bar.
	 */
	private StatusPopup(KeyboardCanvas keyboard,
						String text,
						String[] items,
						boolean hasProgress) {
		
		super(8, 0);
		
		if (keyboard == null) {
			throw new NullPointerException("Keyboard argument cannot be null");
		}
		
		this.host = keyboard;
		
		if (text != null) {
			this.text = text;
			flags2 |= FLAG_TEXT;
		}
		
		if (items != null) {
			int length = items.length;
			this.items = new String[length];
			// The items are copied into a new array, so later changes to the caller's array do not
			// alter what is drawn.
			System.arraycopy(items, 0, this.items, 0, length);
			flags2 |= FLAG_LIST;
		} else if (hasProgress) {
			flags2 |= FLAG_PROGRESS;
		}
	}
	
	
	public boolean hasProgress() {
		if ((flags2 & FLAG_PROGRESS) == FLAG_PROGRESS) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Throws IllegalStateException without a progress bar and IllegalArgumentException outside 0
	 * to 100; a null text means no caption is drawn.
	 */
	public void setProgress(int value, String text) {
		if ((flags2 & FLAG_PROGRESS) != FLAG_PROGRESS) {
			throw new IllegalStateException("setValue can only be called if a progress bar is set");
		} else if (value < MIN_VALUE || value > MAX_VALUE) {
			throw new IllegalArgumentException("Value is out of range: " + value);
		}
		this.progress = value;
		this.progressText = text;
	}
	
	
	public int getMinValue() {
		return MIN_VALUE;
	}
	
	
	public int getMaxValue() {
		return MAX_VALUE;
	}
	
	
	@Override
	public void draw(Graphics2D g) {
		
		// The inner box has 80% of the host bounds
		Rectangle bounds = host.getInnerBounds();
		// For inner bounds of 500x200 at (0,0), the box is 400x160 at (50,20).
		double width = bounds.width * 0.8;
		double height = bounds.height * 0.8;
		double x = bounds.x + (bounds.width - width) / 2.0;
		double y = bounds.y + (bounds.height - height) / 2.0;
		
		if ((flags2 & FLAG_BACKGROUND) == FLAG_BACKGROUND) {
			g.setColor(BLACK);
			
			// The corner arc follows the longer side: 0.2 * 500 = 100 in the example above.
			double arcSize = 0.2 * Math.max(bounds.width, bounds.height);
			RoundRectangle2D.Double rect =
				new RoundRectangle2D.Double(x, y, width, height, arcSize, arcSize);
			if ((flags2 & FLAG_TRANSLUCENT) == FLAG_TRANSLUCENT) {
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
			} else {
				g.setComposite(AlphaComposite.SrcOver);
			}
			g.fill(rect);
			// The composite is reset so the outline and everything drawn afterwards are opaque.
			g.setComposite(AlphaComposite.SrcOver);
			// Shrinking by one pixel keeps the outline's right and bottom edges inside the filled
			// area.
			rect.width = rect.width - 1;
			rect.height = rect.height - 1;
			g.draw(rect);
		}
		
		if ((flags2 & FLAG_TEXT) == FLAG_TEXT) {
			g.setColor(TEXT_COLOR);
			
			// The text box is 40% wide and 25% high, centered horizontally: for 500x200 bounds it
			// is 200x50 at (150,25).
			double textWidth = bounds.getWidth() * 0.4;
			double textHeight = bounds.getHeight() * 0.25;
			Rectangle2D.Double r =
				new Rectangle2D.Double(bounds.getCenterX() - 0.5 * textWidth,
									   bounds.y + 0.5 * textHeight,
									   textWidth,
									   textHeight);
			GlyphRenderer.drawFittedText(g, FONT, text, r);
		} 
		
		if ((flags2 & FLAG_LIST) == FLAG_LIST) {
			
			g.setColor(LIST_COLOR);
			
			// The first item starts a quarter of the bounds height below the box top, and each
			// later item moves down a further 0.15 of that height, for example 30 for a height of
			// 200.
			double yOffset = y + (bounds.height * 0.25);
			double itemWidth = bounds.getWidth() * 0.4;
			double itemHeight = bounds.getHeight() * 0.2;
			
			for (int i = 0, len = items.length; i < len; i++) {
				yOffset += (i > 0) ? 0.15 * bounds.height : 0;
				Rectangle2D.Double r =
					new Rectangle2D.Double(bounds.getCenterX() - 0.5 * itemWidth,
										   yOffset + bounds.y + 0.5 * itemHeight,
										   itemWidth,
										   itemHeight);
				GlyphRenderer.drawFittedText(g, FONT, items[i], r);
			}
			
		} else if ((flags2 & FLAG_PROGRESS) == FLAG_PROGRESS) {
			
			g.setColor(PROGRESS_TRACK_COLOR);
			
			double trackWidth = 0.8 * width;
			double trackHeight = 0.1 * height;
			double trackX = x + (width - trackWidth) / 2.0;
			double trackY = 0.5 * bounds.height;
			Rectangle2D.Double track = new Rectangle2D.Double(trackX, trackY, trackWidth, trackHeight);
			track.width = track.width - 1;
			track.height = track.height - 1;
			g.draw(track);
			
			// Fill width is proportional to progress: at 50 with a 320-wide track it is 160, drawn
			// as 158 after the two-pixel trim.
			double fillWidth = (progress / 100.0) * trackWidth;
			Rectangle2D.Double fill = new Rectangle2D.Double(trackX, trackY, fillWidth - 2, trackHeight - 1);
			g.setColor(PROGRESS_FILL_COLOR);
			g.fill(fill);
			
			// The caption reuses width and height as a 40% by 15% box, placed at 60% of the bounds
			// height.
			if (progressText != null) {
				width = bounds.getWidth() * 0.4;
				height = bounds.getHeight() * 0.15;
				Rectangle2D.Double r =
					new Rectangle2D.Double(bounds.getCenterX() - 0.5 * width,
										   bounds.height * 0.6,
										   width,
										   height);
				GlyphRenderer.drawFittedText(g, FONT, progressText, r);
			}
		} 
		
	}
	
}
