package com.dorralix.gamecanvas.menu;

import java.io.InputStream;

//Manage the lifecycle of the screen graphics
interface CanvasHost {
    /**
     * GameView's implementation also hands itself to the presenter through setSink.
     */
    void setPresenter(GameInput presenter);

    void repaintView();

    InputStream openStream();
}
