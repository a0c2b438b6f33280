/*
 * Slider look that paints tick marks by stepping through values, from the minimum up to and
 * including the maximum, first by the minor spacing and then by the major spacing. When the slider
 * is opaque, the tick strip is first cleared to the slider's background, and the ticks are then
 * drawn in the focus color.
 */
package com.dorralix.config.settings;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSliderUI;

public class TickSliderUI extends BasicSliderUI
{
	public TickSliderUI(JSlider slider)
	{
		super(slider);
	}

	/**
	 * Static factory following the Swing ComponentUI createUI convention; it makes one UI per
	 * slider.
	 */
	public static ComponentUI createUI(JComponent c)
	{
		return new TickSliderUI((JSlider)c);
	}

	// Override the paintTicks method with the following.
	public void paintTicks(Graphics g)
	{
		int valueForXPos, valueForYPos;
		int xPos, yPos;

		Rectangle tickBounds = tickRect;
		int orientation = slider.getOrientation();

		if (slider.isOpaque())
		{
			g.setColor(slider.getBackground());
			g.fillRect(tickBounds.x, tickBounds.y, tickBounds.width, tickBounds.height);
		}

		g.setColor(getFocusColor());
		
		if (orientation == JSlider.HORIZONTAL)
		{
			// Moves the origin to the top of the tick strip so the tick painters draw from y 0;
			// the later translate undoes this so later painting uses the original origin.
			g.translate(0, tickBounds.y);
			yPos = 0;

			valueForXPos = slider.getMinimum();

			// A spacing of 0 or less skips the pass; otherwise values step up from the minimum, so
			// min 0, max 10 and spacing 3 give ticks at 0, 3, 6 and 9.
			if (slider.getMinorTickSpacing() > 0)
			{
				while (valueForXPos <= slider.getMaximum())
				{
					xPos = xPositionForValue(valueForXPos);
					paintMinorTickForHorizSlider(g, tickBounds, xPos);
					valueForXPos += slider.getMinorTickSpacing();
				}
			}

			if (slider.getMajorTickSpacing() > 0)
			{
				valueForXPos = slider.getMinimum();
				while (valueForXPos <= slider.getMaximum())
				{
					xPos = xPositionForValue(valueForXPos);
					paintMajorTickForHorizSlider(g, tickBounds, xPos);
					valueForXPos += slider.getMajorTickSpacing();
				}
			}

			g.translate(0, -tickBounds.y);
		}
		else
		{
			// Mirrors the horizontal case: the origin shifts to the strip's left edge, and values
			// map to y positions.
			g.translate(tickBounds.x, 0);

			xPos = 0;
			valueForYPos = slider.getMinimum();

			if (slider.getMinorTickSpacing() > 0)
			{
				while (valueForYPos <= slider.getMaximum())
				{
					yPos = yPositionForValue(valueForYPos);
					paintMinorTickForVertSlider(g, tickBounds, yPos);
					valueForYPos += slider.getMinorTickSpacing();
				}
			}

			if (slider.getMajorTickSpacing() > 0)
			{
				valueForYPos = slider.getMinimum();
				while (valueForYPos <= slider.getMaximum())
				{
					yPos = yPositionForValue(valueForYPos);
					paintMajorTickForVertSlider(g, tickBounds, yPos);
					valueForYPos += slider.getMajorTickSpacing();
				}
			}

			g.translate(-tickBounds.x, 0);
		}
	}
}
