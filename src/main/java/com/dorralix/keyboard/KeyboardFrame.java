/*
 * Builds a Swing window whose content pane uses a BorderLayout with three panels: the keyboard
 * canvas in the center, a north panel that stacks components top to bottom, and a south panel
 * holding at most one component. The constructor fills these panels once, and the setters later
 * swap their contents and revalidate so the layout is recomputed. The north setters share the
 * northComponent and secondaryComponent fields, which keep the secondary component below whichever
 * first component is current. A static helper paints a component into an image and writes it as a
 * PNG file.
 */
package com.dorralix.keyboard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A frame that shows the keyboard canvas in its center, with optional
 * components stacked above it and an optional component below it.
 *
 * <p>The setter methods replace or remove these surrounding components
 * after the frame has been created.</p>
 */
public class KeyboardFrame extends JFrame
{
	private JPanel centerPanel;
	private JPanel northPanel;
	private JPanel southPanel;
    // A unique reference to the first component of the north panel.
    private java.awt.Component northComponent;
	/**
	 * Remembered so setNorthComponent can re-add it below a new first component; it stays null
	 * when the constructor got no button, even if a secondary component was passed.
	 */
	private java.awt.Component secondaryComponent;

	public KeyboardFrame(KeyboardCanvas keyboard,
		java.awt.Component button,
		java.awt.Component secondaryComponent,
		java.awt.Component mouseAreaPanel,
		int width, int height, String title)
	{
		super(title);

		this.northComponent = button;

		setSize(width, height);

		Container pane = getContentPane();
		pane.setLayout(new BorderLayout());

		// Place keyboard canvas in center.
		centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(keyboard, BorderLayout.CENTER);
		pane.add(centerPanel, BorderLayout.CENTER);

		// North panel stacks its components vertically.
		northPanel = new JPanel();
		northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.Y_AXIS));

		if(button != null)
		{
			northPanel.add(button);

			if(secondaryComponent != null)
			{
				northPanel.add(secondaryComponent);
				this.secondaryComponent = secondaryComponent;
			}
		}

		pane.add(northPanel, BorderLayout.NORTH);

		// Place the optional mouse area panel in south.
		southPanel = new JPanel();
		southPanel.setLayout(new BorderLayout());
		if(mouseAreaPanel != null)
		{
			southPanel.add(mouseAreaPanel, BorderLayout.CENTER);
		}

		pane.add(southPanel, BorderLayout.SOUTH);

		validate();

    }

	public JPanel getNorthPanel()
	{
		return northPanel;
	}

	public void setNorthPanel(JPanel panel)
	{
		if(panel == null)
		{
			getContentPane().remove(northPanel);
			getContentPane().invalidate();
			getContentPane().validate();
			getContentPane().repaint();
			// From here on getNorthPanel returns null until a new panel is set.
			northPanel = null;
			return;
		}
		else
		{
			if(northPanel != null)
			{
				getContentPane().remove(northPanel);
			}
			getContentPane().add(panel, BorderLayout.NORTH);
			getContentPane().invalidate();
			getContentPane().validate();
			getContentPane().repaint();
		}

		northPanel = panel;
	}

	public void setNorthComponent(java.awt.Component comp)
	{
		 // A null argument removes only the current first component and leaves the secondary
		 // component in place.
		 if(comp == null)
		{
			if(northComponent != null)
			{
				northPanel.remove(northComponent);
			}
			northComponent = null;
			northPanel.revalidate();
			centerPanel.revalidate();
			centerPanel.repaint();

			return;
		}

		// Clearing and re-adding keeps the order fixed: the new component on top, the secondary
		// component under it.
		northPanel.removeAll();
			northPanel.add(comp);

			if(secondaryComponent != null)
			{
				northPanel.add(secondaryComponent);
			}

		northPanel.revalidate();
		northPanel.repaint();

		northComponent = comp;
	}

	public void setSouthComponent(java.awt.Component comp)
	{
		if(comp == null)
		{
			southPanel.removeAll();
			southPanel.revalidate();
			centerPanel.repaint();
			return;
		}

		southPanel.removeAll();
		southPanel.add(comp,BorderLayout.CENTER);
		southPanel.revalidate();
		southPanel.repaint();
	}

	/**
	 * The image is created at the component's current size, so it needs nonzero bounds; the crop
	 * rectangle is in the component's own coordinates and must lie inside them, or getSubimage
	 * throws.
	 */
	public static void saveImage(Component comp, File file, Rectangle cropSpec)
		throws IOException
	{
		Rectangle bounds = comp.getBounds();
		Image image = comp.createImage(bounds.width, bounds.height);
		Graphics g = image.getGraphics();
		comp.paint(g);

		if(cropSpec != null)
		{
			image = ((BufferedImage)image).getSubimage(
				cropSpec.x, cropSpec.y, cropSpec.width, cropSpec.height);
		}

		ImageIO.write((RenderedImage)image, "png", file);
	}
}
