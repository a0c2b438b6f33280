package com.dorralix.controller.ui;

import com.dorralix.controller.Controller;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextHitInfo;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * A panel that displays the about information of HelpFrame.
 */
public class AboutPanel extends JPanel {

    /** The font that is used to draw each line */
    private static final Font lineFont = new Font("SansSerif", Font.PLAIN, 16);

    /**
     * The number of milliseconds between each tick count. If this value is
     * decreased, the background will rotate faster.
     */
    private static final int TIMER_DELAY = 100;

    /** This is the timer object that is used to draw the background image */
    private Timer timer;

    /** The buffered image is going to be displayed as background */
    private BufferedImage image = null;

    /** The angle is used for rotating the image of background */
    private double angle = 0;

    /** The step for rotation in merely a constant real number */
    private double angleStep = -2D * Math.PI / 1024;

    /** The text lines drawn on the panel */
    private String[] lines;

    /**
     * Constructor of AboutPanel
     * @param bufferedImage a buffered image to be displayed as background
     */
    public AboutPanel(BufferedImage bufferedImage) {
        //create a timer to animate the image
        timer = new Timer(TIMER_DELAY, new AnimationTicker(this));
        // The spacer lines are a single space because TextLayout rejects an empty string; each
        // still adds its visual height below. The system properties are read once, at
        // construction.
        String[] crap = {
        	Controller.windowTitle + " " + Controller.version,
        	Controller.versionStatus, " ", " ", " ",
            " ", "Copyright" + " \u00A9 2007 GlideType Inc. All rights reserved", "Patents pending",
            " ", " ",
            "Java VM: " + System.getProperty("java.vm.name") + " " +
                            System.getProperty("java.vm.version") +
                            " (" + System.getProperty("java.vm.vendor") + ")",
            "JRE Version " + System.getProperty("java.version") +
                            " (" + System.getProperty("java.vendor") + ")",
            "Operating System: " + System.getProperty("os.name") + " " +
            		                System.getProperty("os.version") +
                    				" (" + System.getProperty("os.arch") + ")",
            "GlideType Driver: default"
        };
        lines = crap;

        //save the image as an instant variable
        image = bufferedImage;
        
        //start the timer
        timer.start();
    }

    /**
     * Draws the background image and text lines.
     * @see javax.swing.JComponent#paintComponent(Graphics)
     */
    @Override
    protected void paintComponent(Graphics g) {

        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g.create();

        // Set the basic rendering hints for image drawing
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_SPEED);
        g2d.setRenderingHint(RenderingHints.KEY_DITHERING,
                RenderingHints.VALUE_DITHER_DISABLE);
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
                RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);

        // Save the old composite and transformation
        Composite composite = g2d.getComposite();
        // The original transform is kept so the text can be drawn unrotated after the rotated
        // image.
        AffineTransform xform = g2d.getTransform();

        // Give image of background some basic points
        int panelWidth = getWidth(), panelHeight = getHeight();
        // image must be non-null; it is dereferenced on every paint.
        int imageWidth = image.getWidth(), imageHeight = image.getHeight();

        // Fill the window with the background of gradient blue
        Color topColor = new Color(32, 153, 255);
        Color bottomColor = Color.WHITE;
        // The gradient runs diagonally, from blue at the top-left to white at the bottom-right.
        GradientPaint blueWhite = new GradientPaint(0, 0, topColor,
                getWidth(), getHeight(), bottomColor);
        g2d.setPaint(blueWhite);
        g2d.fillRect(0, 0, panelWidth, panelHeight);

        // Transform for the background
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                (float) .15));
        // The image is drawn at 15% opacity and rotated about its own center placed at the panel
        // center: translate, rotate by angle, then draw at minus half the image size. Example: a
        // 400x300 panel and a 200x100 image draw from (-100, -50) around (200, 150).
        AffineTransform xform2 = new AffineTransform(xform);
        int halfPanelWidth = (int)(panelWidth / 2), 
            halfPanelHeight = (int) (panelHeight/ 2);
        int halfImageWidth = (int) (imageWidth / 2), halfImageHeight = 
            (int) (imageHeight / 2);
        xform2.translate(halfPanelWidth, halfPanelHeight);
        xform2.rotate(angle);
        g2d.setTransform(xform2);

        // Image for the background
        g2d.drawImage(image, null, -halfImageWidth, -halfImageHeight);

        // Restore the composite
        g2d.setComposite(composite);

        // Set the rendering for text drawing
        g2d.setTransform(xform);
        // Text gets antialiasing and quality hints, while the image above used speed hints.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);

        // Initializesa two arrays of TextLayout 
        // and Rectangle2D that will hold the list of lines
        int lineCount = lines.length;
        TextLayout[] layouts = new TextLayout[lineCount];
        Rectangle2D[] bounds = new Rectangle2D[lineCount];
        // y sums the visual heights of all lines, so the whole block can be centered vertically.
        double y = 0;
        
        //fill layouts and bounds with line contents
        for (int i = 0, len = lines.length; i < len; ++i) {
            layouts[i] = new TextLayout(lines[i], lineFont, g2d
                    .getFontRenderContext());
            bounds[i] = layouts[i].getVisualHighlightShape(
                    TextHitInfo.beforeOffset(0),
                    TextHitInfo.afterOffset(lines[i].length()))
                    .getBounds2D();
            y += bounds[i].getHeight();
        }

        // Draw the text at its location calculating from its bounds
        // Paint the text
        g2d.setColor(Color.BLACK);
        // Example: a 400-pixel-high panel with 200 pixels of text starts at 100. TextLayout.draw
        // takes a baseline, so startY is the first line's baseline.
        float startY = (float) (getHeight() * .5 - y * .5);
        for (int i = 0, len = layouts.length; i < len; ++i) {
            // Each line is centered on its own visual width.
            float x = (float) (getWidth() * .5 - bounds[i].getWidth() * .5);
            layouts[i].draw(g2d, x, startY);
            startY += bounds[i].getHeight();
        }
        
        g2d.dispose();
    }

    /**
     * Advances the rotation of the whole image
     */
    final void advanceRotation() {
        // increment the rotation and repaint each tick
        angle += angleStep;
        // Called once per timer tick. With a 100 ms delay and a step of 2π/1024, a full turn takes
        // 1024 ticks, about 102 seconds; the negative step turns counterclockwise on screen.
        repaint();
    }

}
