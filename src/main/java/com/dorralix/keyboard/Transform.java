package com.dorralix.keyboard;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 *
 * Custom class for modeling simple 2D affine transforms
 *
 * Specifically this class is only for simple scale and 
 * translation sub-cases (no rotation or shear).
 */
public class Transform implements Serializable, Cloneable
{
	static String getCopyright() {
		return "Copyright (C) Jane Example. 2004. All rights reserved.";
	}
	/**
	 * @serial
	 */
	private double scaleX = 1.0;
	/**
	 * @serial
	 */
	private double translateX = 0.0;
	/**
	 * @serial
	 */
	private double scaleY = 1.0;
	/**
	 * @serial
	 */
	private double translateY = 0.0;
	/**
	 * Used to avoid computations for certain inverse scale methods
	 */
	private double inverseScaleX = 1.0;
	/**
	 * Used to avoid computations for certain inverse scale methods
	 */
	private double inverseTranslateX = 0.0;
	/**
	 * Used to avoid computations for certain inverse scale methods
	 */
	private double inverseScaleY = 1.0;
	/**
	 * Used to avoid computations for certain inverse scale methods
	 */
	private double inverseTranslateY = 0.0;
	
	/**
	 * Built lazily by getMatrix and reset to null whenever scale or translation changes, so it
	 * never holds stale values.
	 */
	private double [ ] matrixCache = null;
	
	/**
	 * Default constructor initialized
	 * with identity values
	 */
	public Transform( ) { }
	/**
	 * Constructs a transform with the given scale and translation
	 */
	public Transform( double _scaleX, double _scaleY, double _translateX,
	                  double _translateY )
	{
		// Goes through setTransform so the cached inverse values are computed here as well.
		setTransform( _scaleX , _scaleY, _translateX, _translateY );
	}
	/**
	 * Static method for pure scaling
	 */
	public static Transform scale( double _scaleX, double _scaleY )
	{
		return new Transform( _scaleX, _scaleY, 0.0, 0.0 );
	}
	/**
	 * Static method pure translation
	 */
	public static Transform translate( double _translateX, double _translateY )
	{
		return new Transform( 1.0, 1.0, _translateX, _translateY );
	}
	/**
	 * Returns a new inverted transform
	 *
	 * @return inverted transform
	 */
	public Transform invert( )
	{
		// Swaps the forward and cached inverse values, so no division happens here, and inverting
		// twice gives back the original values.
		final Transform transform = new Transform( );
		transform.scaleX = inverseScaleX;
		transform.translateX = inverseTranslateX;
		transform.scaleY = inverseScaleY;
		transform.translateY = inverseTranslateY;
		
		transform.inverseScaleX = scaleX;
		transform.inverseTranslateX = translateX;
		transform.inverseScaleY = scaleY;
		transform.inverseTranslateY = translateY;
		return transform;
	}
	/**
	 * Returns a new transform equal to this transform times another
	 * transform t; this transform is left unchanged
	 * @return result of this transform times t
	 */
	public Transform multiply( final Transform t )
	{
		// clone copies the cached inverse values too, so concatenate starts from this transform's
		// full state and this transform stays unchanged.
		final Transform newTransform = (Transform)clone( );
		newTransform.concatenate( t );
		return newTransform;
	}
	/**
	 * Sets this transform to this transform times another transform
	 * (i.e. in-place multiplication of this transform times another transform)
	 *
	 * @param _transform the transform to multiply with
	 */
	public void concatenate( final Transform _transform )
	{
		// translateX is updated before scaleX, so it uses this transform's own scale. Example:
		// scale 2, translate 1 concatenated with scale 3, translate 5 gives scale 6 and translate
		// 1 + 2 * 5 = 11.
		translateX += scaleX * _transform.translateX;
		scaleX *= _transform.scaleX;
		translateY += scaleY * _transform.translateY;
		scaleY *= _transform.scaleY;
		matrixCache = null;
		// Recomputes the inverse, which also clears the matrix cache.
		updateInverse( );
	}
	/**
	 * Sets this transform
	 */
	public void setTransform( double _scaleX, double _scaleY,
	                          double _translateX, double _translateY )
	{
		scaleX = _scaleX;
		translateX = _translateX;
		scaleY = _scaleY;
		translateY = _translateY;
		matrixCache = null;
		updateInverse( );
	}
	/**
	 * Update cached inverse transform values
	 */
	private void updateInverse( )
	{
		// Inverse of x' = s * x + t is x = x' / s - t / s. Example: s = 2, t = 4 gives inverse
		// scale 0.5 and inverse translate -2, so 10 maps to 24 and back to 10. A zero scale gives
		// an infinite inverse scale and an infinite or NaN inverse translate.
		inverseScaleX = 1 / scaleX;
		inverseTranslateX = -translateX / scaleX;
		inverseScaleY = 1 / scaleY;
		inverseTranslateY = -translateY / scaleY;
		matrixCache = null;
	}
	/**
	 * Apply this transform to a value x
	 *
	 * @param x the value to transform
	 * @return the transformed value
	 */
	public double transformX( final double x )
	{
		return scaleX * x + translateX;
	}
	/**
	 * Apply this transform to a value y
	 *
	 * @param y the value to transform
	 * @return the transformed value
	 */
	public double transformY( final double y )
	{
		return scaleY * y + translateY;
	}
	/**
	 * Apply this transform to a point
	 *
	 * @param point  the point to transform
	 * @return the transformed point
	 */
	public Point2D.Double transformPoint( Point2D point )
	{
		final double x = transformX( point.getX( ) );
		final double y = transformY( point.getY( ) );
		return new Point2D.Double( x, y );
	}
	
	/**
	 * Apply this transform to a rectangle.
	 *
	 * @param rectangle  the rectangle to transform
	 * @return the transformed rectangle
	 */
	public Rectangle2D.Double transformRect ( Rectangle2D rectangle )
	{
		// Only the two opposite corners are mapped. A negative scale gives a negative width or
		// height.
		final double rectangleX1 = rectangle.getX( );
		final double rectangleY1 = rectangle.getY( );
		
		final double transformedX1 = transformX( rectangleX1 );
		final double transformedY1 = transformY( rectangleY1 );
		final double transformedX2 = transformX( rectangleX1+ rectangle.getWidth( ) );
		final double transformedY2 = transformY( rectangleY1+ rectangle.getHeight( ) );
		
		final Rectangle2D.Double transformedRectangle = 
			new Rectangle2D.Double( transformedX1, transformedY1, 
		                            transformedX2 - transformedX1, 
		                            transformedY2 - transformedY1 );
		return transformedRectangle;
	}
	/**
	 * Apply the inverse of this transform to a value x
	 *
	 * @param x the value to transform
	 * @return the transformed value
	 */
	public double inverseX( final double x )
	{
		return inverseScaleX * x + inverseTranslateX;
	}
	/**
	 * Apply the inverse of this transform to a value y
	 *
	 * @param y the value to transform
	 * @return the transformed value
	 */
	public double inverseY( final double y )
	{
		return inverseScaleY * y + inverseTranslateY;
	}
	/**
	 * Apply the inverse of this transform to a point
	 *
	 * @param point the point to transform
	 * @return the transformed point
	 */
	public Point2D.Double inversePoint( Point2D point )
	{
		final double x = inverseX( point.getX( ) );
		final double y = inverseY( point.getY( ) );
		return new Point2D.Double( x, y );
	}
	/**
	 * Apply the inverse of this transform to a rectangle
	 *
	 * @param rectangle the rectangle to transform
	 * @return the transformed rectangle
	 */
	public Rectangle2D.Double inverseRect ( final Rectangle2D rectangle )
	{
		final double rectangleX1 = rectangle.getX( );
		final double rectangleY1 = rectangle.getY( );
		
		final double transformedX1 = inverseX( rectangleX1 );
		final double transformedY1 = inverseY( rectangleY1 );
		final double transformedX2 = inverseX( rectangleX1+ rectangle.getWidth( ) );
		final double transformedY2 = inverseY( rectangleY1+ rectangle.getHeight( ) );
		
		final Rectangle2D.Double transformedRectangle = 
			new Rectangle2D.Double( transformedX1, transformedY1, 
		                            transformedX2 - transformedX1, 
		                            transformedY2 - transformedY1 );
		return transformedRectangle;
	}
	/**
	 * Returns an array representing the matrix of this transform
	 */
	public double [ ] getMatrix( )
	{
		if( matrixCache == null )
		{
			// Uses the flat order that java.awt.geom.AffineTransform takes: m00, m10, m01, m11,
			// m02, m12. The shear terms are always zero.
			matrixCache =  new double [ ]
			                            {
			      scaleX, 0, 0, scaleY, translateX, translateY
			                            };
		}
		// Returns a copy, so callers cannot change the cached array.
		return (double [ ])matrixCache.clone( );
	}
	/**
	 * Clone this transform
	 */
	@Override
	public Object clone( )
	{
		Transform t = null;
		try
		{
			t = (Transform)super.clone( );
			// super.clone copies the doubles but would share the array, so the cache is copied
			// separately.
			if( matrixCache != null )
				t.matrixCache = (double [ ])matrixCache.clone( );
			else
				t.matrixCache = null;
		}
		catch( final CloneNotSupportedException e )
		{ throw new InternalError( "Transform.clone: Clone failed" ); }
		return t;
	}
	/**
	 * Tests this transform for equality with an Object
	 */
	@Override
	public boolean equals( Object o )
	{
		if( o instanceof Transform )
		{
			Transform t = (Transform)o;
			// Only the four forward values are compared, because the inverse values are derived
			// from them.
			if( scaleX == t.scaleX
					&& translateX == t.translateX
					&& scaleY == t.scaleY
					&& translateY == t.translateY )
			{ return true; }
			else
			{ return false; }
		}
		return false;
	}
	/**
	 * Returns the hashcode for this transform
	 */
	@Override
	public int hashCode( )
	{
		return 17 + 37 * doubleHash( scaleX ) + 37 * doubleHash( translateX )
		+ 37 * doubleHash( scaleY ) + 37 * doubleHash( translateY );
	}
	/**
	 * Returns hash of double value
	 */
	private int doubleHash( double v )
	{
		// Folds the 64 bits of the double into 32, the same way Double.hashCode does.
		final long longVal = Double.doubleToLongBits( v );
		return (int)( longVal ^ ( longVal >>> 32 ) );
	}
	/**
	 * Return this transform as a String
	 */
	@Override
	public String toString( )
	{
		StringBuilder ret = new StringBuilder( );
		ret.append( "sx: " ).append( scaleX );
		ret.append( " sy: " ).append( scaleY );
		ret.append( " tx: " ).append( translateX );
		ret.append( " ty: " ).append( translateY );
		return ret.toString( );
	}
}
