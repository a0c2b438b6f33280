package com.dorralix.keyboard;

import java.util.EventListener;

/** Listens for the completion of an animation */
public interface AnimationListener extends EventListener {
    /** Called when the animation has finished */
    void animationFinished();
}
