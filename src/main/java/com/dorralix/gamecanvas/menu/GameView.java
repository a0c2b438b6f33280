/*
 * Swing component that hosts the menu scene: paintFrame receives the keyboard and backing image,
 * builds the SceneCanvas and starts the repaint timer. The first paintComponent call creates a
 * TypingPresenter and attaches it, which hands the presenter this view as its CanvasHost. Every
 * later paint only draws the scene. The order matters, because paintComponent needs the scene from
 * paintFrame, and show forwards payloads to the presenter set during the first paint.
 */
package com.dorralix.gamecanvas.menu;

import com.dorralix.gamecanvas.GameScreen;
import com.dorralix.gamecanvas.Payload;
import com.dorralix.keyboard.KeyboardCanvas;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Timer;

public class GameView extends GameScreen implements CanvasHost {
    /**
     * Static, so the last paintFrame call sets it for every GameView.
     */
    protected static boolean enabledFlag = true;
    private int tickDelay = 40;
    /**
     * Fires every 40 ms (25 times a second). It starts in paintFrame, and again in addNotify once
     * paintFrame has run; it stops in removeNotify.
     */
    private Timer timer = new Timer(tickDelay, new RepaintListener(this));
    private boolean firstPaint = true;
    private SceneCanvas screen;
    private GameInput presenter;
    private KeyboardCanvas keyboard;

    public GameView(boolean enabled) {
        super();
    }

    @Override
    public void setPresenter(GameInput presenter) {
        this.presenter = presenter;
        this.presenter.setSink(this);
    }

    private void showPresenter() {
        GameInput controller = new TypingPresenter(screen, keyboard);
        setPresenter(controller);
    }

    // Pass the client parameters
    @Override
    public void paintFrame(KeyboardCanvas keyboard, BufferedImage image, boolean enabled) {
        this.keyboard = keyboard;
        GameView.enabledFlag = enabled;
        screen = new SceneCanvas(this, image);
        timer.start();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Skips the restart until paintFrame has built the scene.
        if (screen != null) {
            timer.start();
        }
    }

    @Override
    public void removeNotify() {
        timer.stop();
        super.removeNotify();
    }

    @Override
    public void init() {
    }

    // Callback to accept events
    @Override
    public void show(Payload payload) {
        presenter.onEvent(payload);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        if (firstPaint) {
            showPresenter();
            firstPaint = false;
        }
        screen.paint((Graphics2D) graphics);
    }
}
