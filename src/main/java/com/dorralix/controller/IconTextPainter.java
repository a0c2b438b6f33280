package com.dorralix.controller;

import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

/** This is a helper class, that paints an icon centered on a component, 
 * and also paints a small text below the icon.
 */
final class IconTextPainter
	{
	/** the small font used to paint text below the icon. */
	static final Font LABEL_FONT = new Font( "dialog", Font.PLAIN, 8 ); 
	
	/** the component to draw the icons and text on. */
	private JComponent component;
	/** the text to draw. */
	private String text;
	/** the icon to draw. */
	private Icon icon;
	/** the alternate icon to draw. */
	private Icon altIcon;
	/** the pressed icon. */
	private Icon pressedIcon;
	/** the pressed, alternate icon. */
	private Icon altPressedIcon;
	/** the text layout. */
	private TextLayout layout;
	/** the font render context. */
	private FontRenderContext fontContext;
	
	/** the bounds of the icons, or null if no layout has yet been performed. */
	private Rectangle2D.Double bounds;
	/** the x coordinate of the text. */
	private float textX;
	/** the y coordinate of the text. */
	private float textY;
	/** true to display the regular icon, false for the alternate icon. */
	boolean active;
	/** true if the buttons should be displayed as pressed. */
	private boolean pressed;

	
	/** constructor.
	 * @param c the component to draw on.
	 * @param s the text to draw.
	 * @param i the icon to draw.
	 * @param a the alternate icon to draw.
	 * @param pi the pressed icon.
	 * @param pa the pressed alternate icon.
	 */
	public IconTextPainter( JComponent c, String s, Icon i, Icon a, Icon pi, Icon pa )
		{
		active = false;
		pressed = false;
		component = c;
		text = s;
		icon = i;
		altIcon = a;
		pressedIcon = pi;
		altPressedIcon = pa;
		}
	
	
	/** draws the icon and text. */
	void paintButton( Graphics2D g2 )
		{
		// The text is laid out on the first paint and again whenever the render context changes,
		// because TextLayout measurements depend on it. A component resize alone does not trigger
		// a new layout.
		FontRenderContext context = g2.getFontRenderContext();
		if ( bounds == null )
			layoutText( context );
		else if ( !fontContext.equals( context ) )
			layoutText( context );
		
		Composite originalComposite = g2.getComposite();
		
		// The pressed flag picks the pressed pair of icons, and the active flag picks regular or
		// alternate within that pair.
		if ( pressed )
			{
			if ( active )
				pressedIcon.paintIcon( component, g2, (int)bounds.x, (int)bounds.y );
			else
				altPressedIcon.paintIcon( component, g2, (int)bounds.x, (int)bounds.y );
			}
		else
			{
			if ( active )
				icon.paintIcon( component, g2, (int)bounds.x, (int)bounds.y );
			else
				altIcon.paintIcon( component, g2, (int)bounds.x, (int)bounds.y );
			}
		
		layout.draw( g2, textX, textY );
		
		g2.setComposite( originalComposite );
		}
	
	/** private method.
	 * @param context the font render context to lay out the text with.
	 */
	private void layoutText( FontRenderContext context )
		{
		// The context is kept so that paintButton can detect a change.
		fontContext = context;
		layout = new TextLayout( text, IconTextPainter.LABEL_FONT, context );
		
		Rectangle2D stringBounds = layout.getBounds();
		
		double x = 0;
		double y = 0;
		double tx = 0;
		double ty = 0;
		double w = 0;
		double h = 0;
		double spacing = 2;
		double componentWidth = component.getWidth();
		double componentHeight = component.getHeight();
		// The block is sized from the regular icon only; the alternate and pressed icons are drawn
		// at the same origin.
		double iconWidth = icon.getIconWidth();
		double iconHeight = icon.getIconHeight();
		double stringWidth = stringBounds.getWidth();
		double stringHeight = stringBounds.getHeight();
		w = iconWidth;
		// Example: component 100x60, icon 32x32, text 20x8 gives h 42, x 34, y 30-21+7 = 16, text
		// x 40 and text baseline y 16+42+5 = 63.
		h = iconHeight + stringHeight + spacing;
		x = componentWidth * 0.5 - w * 0.5;
		y = componentHeight * 0.5 - h * 0.5 + 7;
		tx = componentWidth * 0.5 - stringWidth * 0.5;
		ty = y + h + 5;
		
		bounds = new Rectangle2D.Double( x, y, w, h );
		textX = (float)tx;
		textY = (float)ty;
		}
	
	/** @return true if the icon is active, false if it is not.
	 */
	public boolean getActive()
		{
		return active;
		}
	
	/** @return true if the icon is pressed, false if it is not.
	 */
	public boolean getPressed()
		{
		return pressed;
		}
	
	/** sets the active status of the icon.
	 */
	public void setActive( boolean b )
		{
		active = b;
		}
	
	/** sets the pressed status of the icon.
	 */
	public void setPressed( boolean b )
		{
		pressed = b;
		}
	
	/** @return true if the bounds of the icon contains any of the
	 * given points, false if it does not contain any of the points.
	 */
	public boolean containsAnyPoint( List points )
		{
		// Before the first paint there are no bounds, so hit tests always fail.
		if ( bounds == null ) return false;
		Iterator i = points.iterator();
		while ( i.hasNext() )
			{
			// Each element must be a Point2D.Double; any other type throws ClassCastException.
			Point2D.Double p = (Point2D.Double)i.next();
			if ( bounds.contains( p ) )
				return true;
			}
		return false;
		}

	/** @return true if the bounds of the icon contains the given 
	 * point, false otherwise.
	 */
	public boolean containsPoint( Point p )
		{
		if ( bounds == null ) return false;
		return bounds.contains( p );
		}

	}
