package com.dorralix.canvas;

import com.dorralix.events.CandidateListener;
import com.dorralix.events.CandidatesEvent;
import com.dorralix.recognizer.Gesture;
import com.dorralix.recognizer.GestureRecord;
import com.dorralix.keyboard.TextBox;
import com.dorralix.language.LanguageSettings;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * Displays the recognized word and its trace on the canvas.
 */
public class TraceStyle
{
	/** Shows the recognized word as text */
	public static final int DISPLAY_WORD = 0x0000002;
	public static final int BUTTON_LEFT = 0x0000004;
	/** Draws the trace of the recognized word */
	public static final int DISPLAY_TEMPLATE = 0x0000008;
	/** Draws the trace as an interpolated trail */
	public static final int ANIMATE_PATTERNS = 0x0000010;

	public static final int RESERVED_MODE = 0x0000020;
	/** Secondary text box style, used unless TEXT_MODE_PRIMARY is set */
	public static final int TEXT_MODE_SECONDARY = 0x0000040;
	/** Primary text box style */
	public static final int TEXT_MODE_PRIMARY = 0x0000080;
	/** Forces the interpolated trail and changes its last flag */
	public static final int FREEZE_ANIMATION = 0x0000100;

	public static final int WIDTH = 20;
	public static final int HEIGHT = 20;

	public static final int RADIUS = 25;
	
	// Default display state
	private static final int DEFAULT_MODE = TEXT_MODE_PRIMARY | DISPLAY_TEMPLATE;
	
	// Default pen colors
	private static final Color DEFAULT_FILL_COLOR = Color.BLUE;
	private static final Color DEFAULT_LINE_COLOR = Color.BLUE;
	
	/** Canvas on which the editor sits */
	private DorraLixCanvas canvas;
	/** Display flags */
	private int mode;

	/** Marker width used to display markers */
	private int lineWidth = 18;
	/** The fill color of the Keyboard Tracks */
	Color fillColor = DEFAULT_FILL_COLOR;
	/** The line color of the Keyboard Tracks */
	private Color lineColor = DEFAULT_LINE_COLOR;
	
	// Bounds of the result text box
	private Rectangle2D.Double bounds = new Rectangle2D.Double( 0, 0, 40, 40 );
	
	/** Receives candidate events from the canvas */
	private CandidateListener listener = new KeyResultForwarder(this);
	
	/**
	 * Creates a new canvas painter with default mode.
	 */
	public TraceStyle( DorraLixCanvas canvas )
	{
		// The default draws the trace with the primary style and no text box, since DISPLAY_WORD is
		// not set.
		this( canvas, DEFAULT_MODE );
	}
	
	/**
	 * Creates a new canvas painter with the specified mode.
	 *
	 * @param mode new mode
	 */
	public TraceStyle( DorraLixCanvas canvas, int mode )
	{
		this.canvas = canvas;
		this.mode = mode;
		// The listener stays registered with the canvas until detach is called.
		canvas.addListener( this.listener );
	}
	
	/**
	 * Removes this View's candidate listener.
	 */
	public void detach()
	{
		canvas.removeListener( this.listener );
	}
	
	public int getMode()
	{
		return this.mode;
	}
	
	public void setMode( int mode )
	{
		this.mode = mode;
	}
	
	void handleCandidates( CandidatesEvent evt )
	{
		Gesture word = evt.getFirstCandidate();
		
		if ( word == null )
		{
			return;
		}
		
		// Command results arrive as GestureRecord and are never drawn.
		if ( word instanceof GestureRecord )
		{
			// Don't display command results
			return;
		}
		else
		{
			drawResult( evt );
		}
	}
	
	private void drawResult( CandidatesEvent evt )
	{
		// Copy the area and draw the first candidate in the box
		final Rectangle2D.Double area = (Rectangle2D.Double)this.bounds.clone();
		
		if ( evt.getFirstCandidate() == null )
		{
			return;
		}
		
		Gesture gesture = evt.getFirstCandidate();
		
		// Text box style flags
		int mode = 0;
		
		// Primary wins when both text flags are set; the result becomes the style passed to the
		// shapes below.
		if ( ( this.mode & TEXT_MODE_PRIMARY ) == TEXT_MODE_PRIMARY )
		{
			mode |= 4;
		}
		else if ( ( this.mode & TEXT_MODE_SECONDARY ) == TEXT_MODE_SECONDARY )
		{
			mode |= 2;
		}
		
		if ( ( this.mode & DISPLAY_WORD ) == DISPLAY_WORD )
		{
			// area is a copy, so moving it leaves the stored bounds untouched. For example, a 40
			// by 40 box on a 400 by 300 canvas lands at x 180, y 55.
			Color color = fillColor;

			// Draw the result string centered horizontally, a quarter down the canvas
			area.x = canvas.getWidth() / 2.0 - area.width / 2.0;
			area.y = canvas.getHeight() / 4.0 - area.height / 2.0;;
			
			TextBox textBox = new TextBox( mode, 20, gesture.getName(), LanguageSettings.getFont(), color, area );
			canvas.addShape( textBox );
		}
		
		if ( ( this.mode & DISPLAY_TEMPLATE ) == DISPLAY_TEMPLATE )
		{
			// Draw the trace of the word in view coordinates
			Gesture copy = (Gesture)gesture.clone();
			// The trace is drawn from a clone mapped back to view coordinates, so the candidate in
			// the event keeps model coordinates.
			canvas.transformGesture( copy );
			
			// The last InterpolatedTrail argument is false exactly when FREEZE_ANIMATION is
			// set.
			boolean frozen = ( this.mode & FREEZE_ANIMATION ) == FREEZE_ANIMATION;
			
			boolean drawTrail = frozen || ( this.mode & ANIMATE_PATTERNS ) == ANIMATE_PATTERNS;
				
			if ( drawTrail )
			{
				InterpolatedTrail trail = new InterpolatedTrail( canvas, mode, lineWidth, lineColor, evt.getPhraseBefore(), copy, !frozen );
				canvas.addShape( trail );
				trail = null;
				
			}
			else
			{
				canvas.addShape( new ShapeLayer( this, mode | 2, this.lineWidth, copy ) );
			}
		}
	}
	
	/**
	 * Paints the specified gesture with the given color into a graphics
	 * context. The gesture should be positioned in view coordinates.
	 *
	 * @param g graphics context to paint into
	 * @param gesture word to paint
	 * @param color color to paint word with
	 */
	final void paintTrace( Graphics2D g, Gesture gesture, Color color )
	{
		// Set the color and use the keyboardCanvas stroke
		g.setColor( color );
		g.setStroke( this.canvas.getStroke() );
		g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		
		// The dot radius is 0.3 of the stroke width, i.e. 0.15 of the key width; a 40-wide key
		// gives radius 6.
		double size = canvas.getStrokeWidth() * 0.3; // autosize dot!
		
		// Draw a dot at the first point, then lines through the rest
		Iterator p = gesture.pointIterator();
		
		// An empty gesture draws nothing, and a single point draws only the dot.
		if ( p.hasNext() )
		{
			Point2D.Double last = (Point2D.Double)p.next();
			g.fill( new Ellipse2D.Double( last.x - size, last.y - size, size * 2, size * 2 ) );
			while ( p.hasNext() )
			{
				Point2D.Double pt = (Point2D.Double)p.next();
				g.draw( new Line2D.Double( last, pt ) );
				last = pt;
			}
		}
	}

	/**
	 * Returns the line width for the pen marker.
	 */
	public int getLineWidth() {
		return lineWidth;
	}
	
	/**
	 * Sets the line width for the pen marker.
	 *
	 * @param lineWidth new line width
	 */
	public void setLineWidth( int lineWidth ) {
		this.lineWidth = lineWidth;
	}
	
	public Color getLineColor() {
		return lineColor;
	}
	
	public void setLineColor( Color lineColor ) {
		this.lineColor = lineColor;
	}
	
	public Color getFillColor() {
		return fillColor;
	}
	
	public void setFillColor( Color fillColor ) {
		this.fillColor = fillColor;
	}
	
	/**
	 * Returns the bounds of the result text box.
	 */
	public Rectangle2D.Double getBounds() {
		// Copied in both directions so callers cannot change the stored box.
		return (Rectangle2D.Double)bounds.clone();
	}
	
	/**
	 * Sets the bounds of the result text box.
	 */
	public void setBounds( Rectangle2D.Double bounds ) {
		this.bounds = (Rectangle2D.Double)bounds.clone();
	}

}
