package com.dorralix.keyboard;

import com.dorralix.keyboard.event.PenEvent;
import com.dorralix.keyboard.event.SelectionListener;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The abstract class for all keys in a keyboard.
 * This class provides the API that concrete keys must implement. 
 */
abstract public class Key implements Cloneable
{
	// PUBLIC STATIC CLASS VARIABLES
	/**
	 * Idle key state; cleared when the stylus is pressed on the key and
	 * restored after it has been lifted.
	 */
	public static final int PRESSED = 1;
	/**
	 * Key state set while the stylus is pressed on the key.
	 */
	public static final int ACTIVE = 2;
	/**
	 * Key state set while a stylus lift is being notified.
	 */
	public static final int LIFTED = 4;
	/**
	 * Key state set when the stylus is lifted after having been pressed
	 * on the key.
	 */
	public static final int RELEASED = 8;
	/**
	 * Two-state key state; toggled with SHIFTED on each release.
	 */
	public static final int LOCKED = 16;
	/**
	 * Two-state key state; toggled with LOCKED on each release.
	 */
	public static final int SHIFTED = 32;
	
	// PRIVATE STATIC CLASS VARIABLES
	/**
	 * Key tag for two state keys
	 */
	private static final String TWO_STATE_TAG = "two.state";
	/**
	 * Key tag for a key's boundary
	 */
	private static final String BOUNDARY_TAG = "boundary";
	/**
	 * Key tag for a key's boundary vertex
	 */
	private static final String VERTEX_TAG = "vertex";
	/**
	 * Key attribute tag for a key's x-coordinate
	 */
	private static final String X_ATTR = "x";
	/**
	 * Key attribute tag for a key's y-coordinate
	 */
	private static final String Y_ATTR = "y";
	/**
	 * Tag for specifying key color
	 */
	private static final String COLOR_TAG = "color";
	/**
	 * Tag for specifying key label
	 */
	static final String LABEL_TAG = "label";
	/**
	 * Class name attribute
	 */
	static final String CLASS_TAG = "class";
	/**
	 * Tag for specifying key result
	 */
	private static final String RESULT_TAG = "result";
	/**
	 * Class name attribute
	 */
	private static final String CLASS_ATTR = "class";
	/**
	 * Background color tag
	 */
	private static final String BACKGROUND_TAG = "background";
	/**
	 * Border color tag
	 */
	private static final String BORDER_TAG = "border";
	/**
	 * Default implementation of a key is one-state
	 */
	private static final boolean DEFAULT_TWO_STATE = false;
	/**
	 * Default background color
	 */
	private static final Color DEFAULT_BACKGROUND = Color.WHITE;
	
	/**
	 * Default border color. parseColor also uses it when a color node has no border child.
	 */
	private static final Color DEFAULT_BORDER = Color.BLACK;
	/**
	 * Default fill color
	 */
	private static final Color DEFAULT_FILL = Color.BLACK;
	/**
	 * Default stroke color
	 */
	private static final Color DEFAULT_STROKE = Color.BLACK;
	/**
	 * Default text
	 */
	private static final Label DEFAULT_LABEL = new Label( );
	/**
	 * Default result
	 */
	private static final Result DEFAULT_RESULT = new Result( );

	
	/*
	 * Abstract methods which concrete keys must implement.
	 */
	
	/**
	 * Paints background.
	 *
	 * @param g2d  2D graphics context
	 */
	abstract public void drawBackground( Graphics2D g2d );
	/**
	 * Draws background with a specified color
	 *
	 * @param g2d 2D graphics context
	 */
	abstract public void drawBackground( Graphics2D g2d, Color fillColor );
	/**
	 * Draws label.
	 *
	 * @param g2d  2D graphics context
	 */
	abstract public void drawLabel( Graphics2D g2d );
	
	/**
	 * Retrieves a representation of this key's boundary shape.
	 *
	 * @return  a representation of key boundary
	 */
	abstract public Shape getShape( );
	/**
	 * Checks whether a point is contained within this key.
	 *
	 * @param point2D the point to be tested for containment
	 * @return <code>true</code> if the 2D point is contained within
	 *         this key; <code>false</code> otherwise
	 */
	abstract public boolean contains( Point2D.Double point2D );

	/**
	 * Creates the boundary shape of this key.
	 *
	 * @param vertexBag  a bag of vertices defining the key boundary
	 */
	abstract protected void makeBoundary( List vertexBag )
			throws KeyboardException;
	/**
	 * Returns the center located within this key.
	 *
	 * @return the center of this key
	 */
	abstract public Point2D.Double getCenter( );
	/**
	 * Transforms this key.
	 *
	 * @param transform  affine transformation to be applied to this key
	 */
	abstract public void transform( Transform transform );
	/**
	 * Creates a parameter.
	 *
	 * @param parameterNode  a node containing information about the parameter
	 *            to be created
	 * @exception ParameterException  thrown if an error occurs when setting the
	 *                parameter
	 */
	protected final void setParameter( Element parameterNode )
			throws ParameterException
	{
		// Tag names are matched ignoring case. Any other tag goes to setNonStandardParameter,
		// which ignores it unless a subclass overrides it.
		final String tagName = parameterNode.getTagName( );
		if( tagName.equalsIgnoreCase( TWO_STATE_TAG ) )
		{
			parseTwoState( parameterNode );
		}
		else if( tagName.equalsIgnoreCase( BOUNDARY_TAG ) )
		{
			parseBoundary( parameterNode );
		}
		else if( tagName.equalsIgnoreCase( COLOR_TAG ) )
		{
			parseColor( parameterNode );
		}
		else if( tagName.equalsIgnoreCase( LABEL_TAG ) )
		{
			parseLabel( parameterNode );
		}
		else if( tagName.equalsIgnoreCase( RESULT_TAG ) )
		{
			parseResult( parameterNode );
		}
		else
		{
			setNonStandardParameter( parameterNode );
		}
	}
	/**
	 * A flag which indicates whether this key's background should be copied.
	 * If true the background is not copied.
	 */
	private boolean noBlit = false;
	/**
	 * Checks if this key does not have to be copied.
	 *
	 * @return <code>true</code> if background does not have to be copied;
	 *         <code>false</code> otherwise
	 */
	protected final boolean isNoBlit( )
	{
		return noBlit;
	}
	/**
	 * Sets whether this key does not have to be copied.
	 *
	 * @param noBlit  <code>true</code> if background does not have to be copied;
	 *            <code>false</code> otherwise
	 */
	protected final void setNoBlit( boolean noBlit )
	{
		this.noBlit = noBlit;
	}
	/**
	 * Parses the attribute for deciding if this is one- or two-state button.
	 *
	 * @param twoState  a node containing information about this key's number
	 *            of states
	 * @exception ParameterException  if an error occurs while parsing the
	 *                contents of the node specifying the number of states of
	 *                this key
	 */
	private void parseTwoState( Element twoState )
			throws ParameterException
	{
		setTwoState( fetchBoolean( twoState ) );
	}
	/**
	 * Parses the key boundary together with the points from which the boundary
	 * is created.
	 *
	 * @param keyBoundary  a node containing the key boundary points
	 * @exception ParameterException  if an error occurs while parsing the
	 *                contents of the node containing key boundary information
	 */
	private void parseBoundary( Element keyBoundary )
			throws ParameterException
	{
		// Children for which toElement gives null are skipped, and so are elements other than
		// vertex. Vertices keep document order. An empty boundary passes an empty list to
		// makeBoundary.
		final NodeList boundaryNode = keyBoundary.getChildNodes( );
		final List vertexBag = new ArrayList( );
		final int nodes = boundaryNode.getLength( );
		for( int i = 0; i < nodes; i++ )
		{
			final Element vertexNode = KeyboardLayout.toElement( boundaryNode.item( i ) );
			
			if( vertexNode == null )
			{
				continue;
			}
			
			if( vertexNode.getTagName( ).equalsIgnoreCase( VERTEX_TAG ) )
			{
				vertexBag.add( fetchPoint( vertexNode ) );
			}
		}
		try
		{
			makeBoundary( vertexBag );
		}
		catch( final KeyboardException cause )
		{
			// Boundary failures are rethrown as ParameterException with the original cause kept.
			throw new ParameterException( "Invalid boundary", cause );
		}
	}
	/**
	 * Parses the color node which specifies information about the key's colors.
	 *
	 * @param colorNode  a node specifying colors of a key.
	 * @exception ParameterException  if an error occurs while parsing the
	 *                contents of the node specifying the key's color
	 */
	private void parseColor( Element colorNode )
			throws ParameterException
	{
		
		// Only background and border children are read. If a tag appears more than once, the last
		// one wins. A missing child falls back to its default, so every color node resets both
		// colors.
		Color backgroundColor = null;
		Color borderColor = null;
		Color fillColor = null;
		Color strokeColor = null;
		final NodeList childNodes = colorNode.getChildNodes( );
		final int size = childNodes.getLength( );
		for( int i = 0; i < size; i++ )
		{
			final Element childNode = KeyboardLayout.toElement( childNodes.item( i ) );
			if( childNode != null )
			{
				final String tagName = childNode.getTagName( );
				if( tagName.equalsIgnoreCase( BACKGROUND_TAG ) )
				{
					backgroundColor = fetchColor( childNode );
				}
				else if( tagName.equalsIgnoreCase( BORDER_TAG ) )
				{
					borderColor = fetchColor( childNode );
				}
			}
		}
		if( backgroundColor == null )
		{
			backgroundColor = DEFAULT_BACKGROUND;
		}
		if( borderColor == null )
		{
			borderColor = DEFAULT_BORDER;
		}
		if( fillColor == null )
		{
			fillColor = DEFAULT_FILL;
		}
		if( strokeColor == null )
		{
			strokeColor = DEFAULT_STROKE;
		}
		setBackgroundColor( backgroundColor );
		setBorderColor( borderColor );
	}
	/**
	 * Parses a label node.
	 *
	 * @param labelNode  a node specifying this key's label/text
	 * @exception ParameterException  thrown if an error occurs when creating
	 *                this key's text object
	 */
	private void parseLabel( Element labelNode )
			throws ParameterException
	{
		// The class attribute is required. The label is installed only after all of its parameters
		// have been set, so a failure leaves the previous label in place.
		Label label = null;
		final Attr node = labelNode.getAttributeNode( CLASS_ATTR );
		if( node == null )
		{
			throw new ParameterException( "Label node " + labelNode
			                              + " does not contain the required class \""
			                              + CLASS_ATTR + "\" attribute" );
		}
		final String className = node.getValue( );
		try
		{
			label = (Label)KeyboardLayout.instantiate( className, Label.class );
		}
		catch( final LayoutException e )
		{
			throw new ParameterException( "Instantiation failed - "
			                              + e.getMessage( ), e );
		}
		final NodeList childNodes = labelNode.getChildNodes( );
		final int size = childNodes.getLength( );
		for( int i = 0; i < size; i++ )
		{
			// Every element child is passed to the label as a parameter, in document order.
			final Element parameterNode = KeyboardLayout.toElement( childNodes.item( i ) );
			if( parameterNode != null )
			{
				try
				{
					label.setParameter( parameterNode );
				}
				catch( final ParseException e )
				{
					throw new ParameterException( "Error setting parameter node "
					                              + parameterNode, e );
				}
			}
		}
		setLabel( label );
	}
	/**
	 * Parses a result node.
	 *
	 * @param resultNode  a node specifying this key's result
	 * @exception ParameterException  thrown if an error occurs when creating
	 *                this key's result object
	 */
	private void parseResult( Element resultNode )
			throws ParameterException
	{
		// Follows the same steps as parseLabel. A failure while instantiating or setting
		// parameters leaves the previous result in place.
		Result result = null;
		final Attr node = resultNode.getAttributeNode( CLASS_ATTR );
		if( node == null )
		{
			throw new ParameterException( "Label node " + resultNode
			                              + " does not contain the required class \""
			                              + CLASS_ATTR + "\" attribute" );
		}
		final String className = node.getValue( );
		try
		{
			result = (Result)KeyboardLayout.instantiate( className, Result.class );
		}
		catch( final LayoutException e )
		{
			throw new ParameterException( "Instantiation failed - "
			                              + e.getMessage( ), e );
		}
		final NodeList childNodes = resultNode.getChildNodes( );
		final int size = childNodes.getLength( );
		for( int i = 0; i < size; i++ )
		{
			final Element parameterNode = KeyboardLayout.toElement( childNodes.item( i ) );
			if( parameterNode != null )
			{
				try
				{
					result.setParameter( parameterNode );
				}
				catch( final KeyboardException2 e )
				{
					throw new ParameterException( "Error setting parameter node "
					                              + parameterNode, e );
				}
			}
		}
		setResult( result );
	}
	/**
	 * Parses the point object specified in the node <code>pointNode
	 * </code> .
	 *
	 * @param pointNode  a node with two attributes specifying the x- and
	 *            y-coordinates
	 * @return  a point
	 * @exception ParameterException  if an error occurs while parsing the
	 *                contents of the point node
	 */
	private Point2D.Double fetchPoint( Element pointNode )
			throws ParameterException
	{
		// These initial values are never returned, because every failure path throws.
		double x = -1;
		double y = -1;
		// Both attributes are checked for presence before either one is parsed.
		final Attr xNode = pointNode.getAttributeNode( X_ATTR );
		if( xNode == null )
		{
			throw new ParameterException( "Key boundary point node "
			                              + pointNode
			                              + " does not contain the required x \""
			                              + X_ATTR + "\" attribute" );
		}
		final Attr yNode = pointNode.getAttributeNode( Y_ATTR );
		if( yNode == null )
		{
			throw new ParameterException( "Key boundary point node "
			                              + pointNode
			                              + " does not contain the required y \""
			                              + Y_ATTR + "\" attribute" );
		}
		try
		{
			// Double.parseDouble trims surrounding whitespace and also accepts values such as
			// "NaN" and "Infinity".
			x = Double.parseDouble( xNode.getValue( ) );
		}
		catch( final NumberFormatException e )
		{
			throw new ParameterException( "Invalid number format specified for node "
			                              + xNode, e );
		}
		try
		{
			y = Double.parseDouble( yNode.getValue( ) );
		}
		catch( final NumberFormatException e )
		{
			throw new ParameterException( "Invalid number format specified for node "
			                              + yNode, e );
		}
		return new Point2D.Double( x, y );
	}
	/**
	 * Parses a truth value.
	 *
	 * @param logicalNode  a logical node
	 * @return  <code>true</code> if the node contains the value "true";
	 *         <code>false</code> otherwise
	 * @exception ParameterException if the node does not contain exactly one child node
	 */
	private boolean fetchBoolean( Element logicalNode )
			throws ParameterException
	{
		final NodeList childNodes = logicalNode.getChildNodes( );
		// Exactly one child is required. An empty element throws as well.
		if( childNodes.getLength( ) != 1 )
		{
			throw new ParameterException( "Multiple child nodes not expected for node "
			                              + logicalNode );
		}
		final String value = childNodes.item( 0 ).getNodeValue( );
		// Any text other than "true", ignoring case, gives false. For example "yes" and "1" are
		// both false.
		return value.equalsIgnoreCase( "true" );
	}
	/**
	 * Parses a color value.
	 *
	 * @param colorNode  a color node containing a pure color value
	 * @return  a color
	 * @exception ParameterException  if the color node does not contain exactly
	 *                one child node or if an invalid color string is
	 *                encountered.
	 */
	private Color fetchColor( Element colorNode )
			throws ParameterException
	{
		Color color = null;
		final NodeList childNodes = colorNode.getChildNodes( );
		if( childNodes.getLength( ) != 1 )
		{
			throw new ParameterException( "Multiple child nodes not expected for node "
			                              + colorNode );
		}
		final String colorString = childNodes.item( 0 ).getNodeValue( );
		try
		{
			// Color.decode accepts forms such as "#FF0000", "0xFF0000" and plain decimal. A
			// leading 0 is read as octal.
			color = Color.decode( colorString );
		}
		catch( final NumberFormatException e )
		{
			throw new ParameterException( "Invalid color format specified for node "
			                              + childNodes.item( 0 ), e );
		}
		return color;
	}
	/**
	 * Sets non-standard parameters. Can optionally be subclassed where 
	 * sepcial parameters can be set.
	 *
	 * @param parameterNode  a node containing the parameter values
	 */
	protected void setNonStandardParameter( Element parameterNode )
	{
	}
	
	// SELECTION
	
	/**
	 * The key state listeners.
	 */
	private List keyStateListeners = Collections
	                                 .synchronizedList( new ArrayList( ) );
	/**
	 * Notifies listeners of a key state change.
	 *
	 * @param keyState  the key state
	 */
	protected final void notifyKeyState( final int keyState )
	{
		// A synchronizedList must be locked by hand while it is iterated. Listeners run while the
		// lock is held, so a listener that adds or removes listeners on this key makes the
		// iterator throw ConcurrentModificationException.
		synchronized( keyStateListeners )
		{
			final Iterator listenIter = keyStateListeners.iterator( );
			
			while( listenIter.hasNext( ) )
			{
				( (com.dorralix.keyboard.event.SelectionListener)listenIter.next( ) )
				.selected( this, keyState );
			}
		}
	}
	/**
	 * Adds a key state listener to this key.
	 *
	 * @param _listener  a key state listener to be added to this key's
	 *            notification list
	 */
	public final void addKeyStateListener( SelectionListener _listener )
	{
		keyStateListeners.add( _listener );
	}
	/**
	 * Removes a key state listener from this key.
	 *
	 * @param l              a key state listener to be removed from this key's notification list
	 */
	public final void removeKeyStateListener( SelectionListener l )
	{
		keyStateListeners.remove( l );
	}
	
	/*
	 * Mouse events for the key
	 */
	
	/**
	 * Defines actions to be performed upon a stylus pressed event.
	 *
	 * @param penEvent  an stylus event
	 */
	final void stylusPressed( PenEvent penEvent )
	{
		// Clears the idle PRESSED bit and sets ACTIVE. Listeners receive the whole bit set, not
		// only the changed bit.
		keyState &= ~PRESSED;
		keyState |= ACTIVE;

		notifyKeyState( keyState );
	}
	/**
	 * Defines actions to be performed upon a stylus lifted event.
	 *
	 * @param penEvent  an stylus event
	 */
	final void stylusLifted( PenEvent penEvent )
	{
		// stylus has been lifted
		keyState |= LIFTED;
		// if have previously been over key must remove active state
		if( ( keyState & ACTIVE ) == ACTIVE )
		{
			// Only reached when the press started on this key, because only stylusPressed sets
			// ACTIVE.
			keyState |= RELEASED;
			keyState &= ~ACTIVE;
			// LOCKED and SHIFTED swap on every release. Starting from PRESSED | LOCKED (17), a
			// press gives 18, listeners then see 44 on lift, and the key rests at PRESSED |
			// SHIFTED (33).
			if( ( keyState & LOCKED ) == LOCKED )
			{
				keyState &= ~LOCKED;
				keyState |= SHIFTED;
			}
			else if( ( keyState & SHIFTED ) == SHIFTED )
			{
				keyState &= ~SHIFTED;
				keyState |= LOCKED;
			}
		}
		// Listeners are notified before the transient bits are cleared, so they see LIFTED and
		// RELEASED.
		notifyKeyState( keyState );
		
		// after notification clear the transient states and return to the idle state
		keyState &= ~RELEASED;
		keyState &= ~LIFTED;
		keyState |= PRESSED;
	}
	/**
	 * Sets whether this key is two states or not.
	 *
	 * @param flag  <code>true</code> if this key is two states;
	 *            <code>false</code> otherwise;
	 */
	public void setTwoState( boolean flag )
	{
		twoState = flag;
	}
	/**
	 * Checks whether this key is two-state or not.
	 *
	 * @return <code>true</code> if two-state; <code>false</code>
	 *         otherwise
	 */
	public boolean isTwoState( )
	{
		return twoState;
	}
	/**
	 * Retrieves current key state.
	 *
	 * @return current key state
	 */
	protected final int getKeyState( )
	{
		return keyState;
	}
	/**
	 * Sets the key state.
	 *
	 * @param _keyState  the key state
	 */
	public void setKeyState( int _keyState )
	{
		// Replaces all bits at once. No listeners are notified.
		keyState = _keyState;
	}
	/**
	 * Retrieves the key label.
	 *
	 * @return label
	 */
	public Label getLabel( )
	{
		return label;
	}
	
	public Result getResult() {
		return result;
	}
	/**
	 * Retrieves the key background color.
	 *
	 * @return  background color
	 */
	public Color getBackgroundColor( )
	{
		return backgroundColor;
	}
	/**
	 * Retrieves the key border color.
	 *
	 * @return  border color
	 */
	public Color getBorderColor( )
	{
		return borderColor;
	}
	/**
	 * Returns a darker color of a given color. This uses the RGB scale and
	 * computes a darker color=(int)(0.8*currentColor).
	 *
	 * @param currentColor  current color to be darkened
	 * @return  a darker color
	 */
	private static Color getDarkerColor( Color currentColor )
	{
		int red, green, blue;
		
		red = currentColor.getRed( );
		blue = currentColor.getBlue( );
		green = currentColor.getGreen( );
		// Components are 0 to 255, so the truncated result is 0 to 204, for example 255 becomes
		// 204. The max with 0 never changes these values.
		red = max( (int)( red * 0.8 ), 0 );
		blue = max( (int)( blue * 0.8 ), 0 );
		green = max( (int)( green * 0.8 ), 0 );
		return new Color( red, green, blue );
	}
	/**
	 * Provides the max operation for two numbers.
	 *
	 * @param i  first number
	 * @param j  second number
	 * @return  max value of <code>i</code> and <code>j</code>
	 */
	private static int max( int i, int j )
	{
		return ( i > j ) ? i : j;
	}
	/**
	 * Retrieves the key feedback color.
	 *
	 * @return  feedback color
	 */
	public Color getFeedbackColor( )
	{
		// Gives the same darker shade as getSelectedBackgroundColor.
		return getDarkerColor( getBackgroundColor( ) );
	}
	/**
	 * Gets the selected key background color, a darker shade of the
	 * background color.
	 *
	 * @return  selected background color
	 */
	public Color getSelectedBackgroundColor( )
	{
		return getDarkerColor( getBackgroundColor( ) );
	}
	/**
	 * Gets the selected key border color.
	 *
	 * @return  border color
	 */
	public Color getSelectedBorderColor( )
	{
		// the same color as the border is used
		return borderColor;
	}
	/**
	 * Sets whether this key is two state or not.
	 */
	private boolean twoState = DEFAULT_TWO_STATE;
	/**
	 * Stores the current key state
	 */
	private int keyState = PRESSED | LOCKED;
	/**
	 * Sets the key label.
	 *
	 * @param _label  a label
	 */
	public void setLabel( Label _label )
	{
		label = _label;
	}
	/**
	 * Sets the key result.
	 *
	 * @param _result  a result
	 */
	public void setResult( Result _result )
	{
		result = _result;
	}
	
	/**
	 * Sets this key's background color.
	 *
	 * @param _color  color
	 */
	public void setBackgroundColor( Color _color )
	{
		backgroundColor = _color;
	}
	/**
	 * Sets this key's border color.
	 *
	 * @param _color  color
	 */
	public void setBorderColor( Color _color )
	{
		borderColor = _color;
	}
	/**
	 * Key label
	 */
	private Label label = DEFAULT_LABEL;
	/**
	 * Key result
	 */
	private Result result = DEFAULT_RESULT;
	/**
	 * Background color
	 */
	private Color backgroundColor = DEFAULT_BACKGROUND;
	/**
	 * Border color
	 */
	private Color borderColor = DEFAULT_BORDER;
	/**
	 * This method is called if a key state is entered
	 * Default implementation forwards a pass to the label
	 * of this key. Subclasses can easily redefine this
	 * method to get a more tailored behavior.
	 */
	protected void newKeyState( int keyState )
	{
		// Forwards the state bits unchanged to the current label.
		getLabel( ).newKeyState( keyState );
	}
	/**
	 * Disposes this key
	 */
	public void dispose( )
	{
		// Listeners are cleared before the label and result are disposed.
		keyStateListeners.clear( );
		label.dispose( );
		result.dispose( );
	}
	/**
	 * Creates a clone of this key.
	 *
	 * @return  a clone of this key
	 */
	@Override
	public Object clone( )
	{
		Key clonedKey = null;
		try
		{
			clonedKey = (Key)super.clone( );
		}
		catch( final CloneNotSupportedException e )
		{
			throw new InternalError( "Clone failed" );
		}
		// The clone starts with its own empty listener list, so listeners are never carried over.
		clonedKey.keyStateListeners = Collections
		                              .synchronizedList( new ArrayList( ) );
		// Label and result are cloned so the copy can be changed or disposed on its own. Colors
		// are immutable and are shared.
		clonedKey.label = (Label)label.clone( );
		clonedKey.result = (Result)result.clone( );
		return clonedKey;
	}
	
	/**
	 * The string representation of this key.
	 *
	 * @return  the string representation of this key
	 */
	@Override
	public String toString( )
	{
		final StringBuilder ret = new StringBuilder( );
		ret.append( " label: " );
		ret.append( label );
		ret.append( " background color: " );
		ret.append( backgroundColor );
		ret.append( " borderColor: " );
		ret.append( borderColor );
		return ret.toString( );
	}
}
