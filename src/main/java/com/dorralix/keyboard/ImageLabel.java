/*
 * Label that shows a picture. While the label's XML is parsed, the single text child of an image
 * element is read as a file path and loaded with ImageIO. Drawing then centres that image in the
 * key's label bounds at its own pixel size.
 */
package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class draws a system or user-defined image inside a key's label bounds.
 *
 */
public class ImageLabel extends Label {
	private final static String IMAGE_TAG = "image";
	private BufferedImage image = null;
	
	static String copyright() {
		return "(C) Copyright Alex Sample. 2005. All rights reserved.";		
	}			
		
	/**
	 * Recognises

		<image>
			c:\data\bkground.bmp
		</image>
		
	 * @see Label#setNonStandardParameter(org.w3c.dom.Element)
	*/
	protected void setNonStandardParameter(Element e) throws ParseException {
		String tagName = e.getNodeName();
		
		if (tagName.equalsIgnoreCase(IMAGE_TAG)) {
			String url = fetchString(e);			
			loadImage(url);					
		}
	}
	
	/**
	 * Returns the string enclosed by an element.
	 */
	private String fetchString(Element e) throws ParseException {
		NodeList l = e.getChildNodes();
		// Exactly one child node is required, so an empty element or one with several children
		// fails parsing.
		if (l.getLength() != 1) {
			throw new ParseException
				("Multiple child nodes not expected for node " + e);
		} 
		return l.item(0).getNodeValue();					
	}	
	
	private void loadImage(String url) {
		try {
			File file = new File(url);
			// A failed read leaves any earlier image in place, but ImageIO.read returns null when
			// no reader recognises the file, and that clears the image.
			image = ImageIO.read(file);	
		} catch (IOException ioe) {
			/*
			 * Errors reading the image are silently ignored.
			 */
		}
	}
	
	public void drawLabel(Graphics2D g, Rectangle2D.Double bounds, Color color, Color highlightedColor) {
		if (image != null) {
			int imageWidth = image.getWidth();
			int imageHeight = image.getHeight();
			double x = bounds.x;
			double y = bounds.y;
			double width = bounds.width;
			double height = bounds.height;
			// The image is not scaled: a 40-pixel-wide image in bounds at x 10 that are 100 wide
			// is drawn from x 40.
			g.drawImage(image, null, (int)(x + (width - imageWidth) * 0.5),
							(int)(y + (height - imageHeight) * 0.5));
		}
	}
}
