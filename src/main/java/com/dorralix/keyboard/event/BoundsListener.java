/*
 * Callback interface that receives new bounds as a Rectangle2D.Double through boundsChanged.
 */
package com.dorralix.keyboard.event;

import java.awt.geom.Rectangle2D;

public interface BoundsListener{

	public void boundsChanged(Rectangle2D.Double bounds);
	
}
