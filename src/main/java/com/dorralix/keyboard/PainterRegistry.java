package com.dorralix.keyboard;

/**
* Sets a painter
*/
public interface PainterRegistry {

    /**
    * Set the painter
    */
    public void register(Painter p);
}
