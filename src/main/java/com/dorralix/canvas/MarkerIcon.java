/*
 * Draws a marker as a Swing icon: a stroked circle and a stroked diagonal line, merged into one
 * area, filled red and outlined black. The constructor builds this outline once, scales it by 2.5,
 * shifts it so its bounds start at the origin, and keeps a copy as the base. scaleTo rebuilds the
 * drawn shape from that base, and paintIcon moves it to the paint position and back. The icon's
 * width and height come from the bounds of the current shape.
 */
package com.dorralix.canvas;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

/**
 * This class is an icon for a marker. It is a red circle with a diagonal line
 * through it.
 * 
 */
class MarkerIcon implements Icon {

    private Stroke stroke;
    private Area baseShape, shape;
    private double scale;

    MarkerIcon() {
        scale = 2.5;
        stroke = new BasicStroke( 2.0f );
        Ellipse2D.Double circle = new Ellipse2D.Double( 0.0, 0.0, 10.0, 10.0 );
        Line2D.Double cross = new Line2D.Double( 2.5, 2.5, 7.5, 7.5 );
        shape = new Area( stroke.createStrokedShape( circle ) );
        shape.add( new Area( stroke.createStrokedShape( cross ) ) );
        shape.transform( AffineTransform.getScaleInstance( scale, scale ) );

        Rectangle2D boundingBox = shape.getBounds2D();
        // The stroked circle spans -1 to 11, which becomes -2.5 to 27.5 after scaling, so shifting
        // by 2.5 gives an icon about 30 pixels square.
        shape.transform( AffineTransform.getTranslateInstance(
                -boundingBox.getX(), -boundingBox.getY() ) );
        baseShape = (Area)(shape.clone());
    }

    /**
     * @see javax.swing.Icon#paintIcon(Component, Graphics, int, int)
     */
    @Override
    public void paintIcon( Component c, Graphics g, int x, int y ) {
        Graphics2D g2d = (Graphics2D)g;
        shape.transform( AffineTransform.getTranslateInstance( x, y ) );
        g2d.setColor( Color.RED );
        g2d.fill( shape );
        g2d.setColor( Color.BLACK );
        g2d.draw( shape );
        // Undoes the shift so that size queries and later paints see the shape at the origin.
        shape.transform( AffineTransform.getTranslateInstance( -x, -y ) );
    }

    public void scaleTo( double scale ) {
        // Starts from the base copy each time, so scale factors replace each other rather than
        // compound.
        shape = (Area)(baseShape.clone());
        shape.transform( AffineTransform.getScaleInstance( scale, scale ) );

    }
    /**
     * @see javax.swing.Icon#getIconWidth()
     */
    @Override
    public int getIconWidth() {
        if (shape == null)
            return 0;
        return shape.getBounds().width;
    }

    /**
     * @see javax.swing.Icon#getIconHeight()
     */
    @Override
    public int getIconHeight() {
        if (shape == null)
            return 0;
        return shape.getBounds().height;
    }
}
