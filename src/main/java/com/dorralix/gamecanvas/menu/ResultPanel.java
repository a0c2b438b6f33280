/*
 * Dialog shown after a score submission, titled "Success" or "Connection error" according to the
 * constructor flag, with View scores and Exit buttons. Dismissible items register through addItem.
 * View scores calls onDismiss on each of them through StartBroadcaster. Exit goes through
 * EndBroadcaster, which first fades the panel and unhooks both buttons and then calls onCancel on
 * each item.
 */
package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Dismissible;
import com.dorralix.listeners.Refreshable;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

//Show the result screen after submitting the score
class ResultPanel extends ScreenLayer {
    /**
     * Both broadcasters read this list directly and cast it to List<Dismissible>, so it must hold
     * only Dismissible entries, as addItem ensures.
     */
    List items = new ArrayList();
    private MenuButton viewScoresButton;
    private MenuButton exitButton;

    private Refreshable exitAction = new EndBroadcaster(this);
    private Refreshable scoresAction = new StartBroadcaster(this);

    ResultPanel(Rectangle2D bounds, GameHost host, boolean success) {
        super(bounds, host);
        layout(success);
        startFadeIn();
    }

    /**
     * Unhooks both buttons from mouse input, so after Exit neither reacts. View scores does not
     * call this and leaves them attached.
     */
    final void detachButtons() {
        startFadeOut();
        removeMouseListener(exitButton);
        removeMouseMotionListener(exitButton);
        removeMouseListener(viewScoresButton);
        removeMouseMotionListener(viewScoresButton);
    }

    void addItem(Dismissible commandable) {
        items.add(commandable);
    }

    void removeItem(Dismissible commandable) {
        items.remove(commandable);
    }

    private void layout(boolean success) {
        double dx = bounds.getX() + (bounds.getWidth() * 0.1);
        double dy = bounds.getY() + (bounds.getHeight() * 0.1);
        double width = bounds.getWidth() * 0.8;
        double height = bounds.getHeight() * 0.8;
        addDrawable(new RoundedBackdrop(bounds, width, height));

        MenuButton label;
        // Rows are a quarter of the inner height apart, starting half a row below the 10% inset;
        // for example, an inner height of 400 gives rows at dy plus 50, 150, 250 and 350.
        double posX = dx + (width * 0.5);
        double verticalSpacing = height * 0.25;
        double posY = dy + (verticalSpacing * 0.5);
        if (success) {
            label = new MenuButton("Success", posX, posY, Color.WHITE, true, true);
            posY += verticalSpacing;
            label.setEnabled(false);
            addDrawable(label);
        } else {
            label = new MenuButton("Connection error", posX, posY, Color.WHITE, true, true);
            posY += verticalSpacing;
            label.setEnabled(false);
            addDrawable(label);
        }


        // This extra step leaves the second row empty: the title sits in row one, View scores in
        // row three and Exit in row four.
        posY += verticalSpacing;

        viewScoresButton = new MenuButton("View scores", posX, posY, Color.WHITE, true, true);
        viewScoresButton.setEnabled(true);
        addDrawable(viewScoresButton);
        addMouseListener(viewScoresButton);
        addMouseMotionListener(viewScoresButton);
        Refreshable handler = scoresAction;
        viewScoresButton.addListener(handler);
        posY += verticalSpacing;

        exitButton = new MenuButton("Exit", posX, posY, Color.WHITE, true, true);
        exitButton.setEnabled(true);
        addDrawable(exitButton);
        addMouseListener(exitButton);
        addMouseMotionListener(exitButton);
        handler = exitAction;
        exitButton.addListener(handler);
    }
}
