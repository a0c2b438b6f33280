package com.dorralix.keyboard;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ComponentListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.Timer;

/** Animates a trail running across the keys of the alphabet, from 'a' to 'z'.
 */
public class TrailAnimation extends Animation {
    /**
     * Swing Timer delay in milliseconds: 25 ms is 40 frames/s, so the 40 hold frames fade out in
     * about one second.
     */
    private static int frameDelay = 25;
    private static float startAlpha = 0.15f;
    private static int ALPHABET_SIZE = 26;
    private static char[] ALPHABET = new char[ALPHABET_SIZE];

    KeyboardCanvas keyboard;

    private Color headColor = Color.RED;
    private Color tailColor = Color.BLUE;

    private Stroke stroke = new BasicStroke(15f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND); 
    double dotRadius = 13;
    private float fadeStep = 0.015f;

    // Distance between interpolated points along the path
    private double spacing = 15;

    private Timer timer;

    private List listeners = new ArrayList();

    // List of points that have yet to be drawn on the screen
    private List pendingPoints = new LinkedList();

    // List of points that have been drawn on the screen
    private List drawnPoints = new LinkedList();

    // List of points that have yet to be undrawn at the tail of the animation
    private List pendingTail = new LinkedList();

    // List of drawn points that are now being erased
    private List fadingPoints = new LinkedList();

    // List of keys along the path
    private List keys = new ArrayList();

    private int holdFrames = 40;
    private int totalSteps;
    private int pathSize;
    private float alpha = 1;    
    private int holdRemaining = holdFrames;
    
    private int stepCount = 0;
    
    int width = 0;
    int height = 0;

    AffineTransform transform = null;

    private ComponentListener resizeListener = new ResizeListener(this);

    static {
        // Fill the alphabet with the letters 'a' to 'z'
        int letter = 'a';
        int i = 0;
        while (letter <= 'z') {
            ALPHABET[i] = (char) letter;
            letter++;
            i++;
        }
    }

    /** Constructor */
    public TrailAnimation(KeyboardCanvas c) {
        // With FLAG_8, advance() never ends the animation; step() stops the timer itself once
        // faded.
        super(FLAG_8, 0);
        keyboard = c;

        buildPath(c);

        // The eraser gets a quarter as many steps as the path, matching step(), which moves it on
        // every fourth point.
        buildTail(c, pendingPoints.size() / 4);

        width = keyboard.getWidth();
        height = keyboard.getHeight();

        pathSize = pendingPoints.size();

        // Path points, then the fade frames, plus the one tick that stops the timer.
        totalSteps = holdFrames + pathSize + 1;

        keyboard.addComponentListener(resizeListener);

        createTimer(frameDelay);

    }

    /** Get total steps */
    public int getTotalSteps() {
        return totalSteps;
    }

    /** Go to a given step */
    public void stepTo(int requestedStep) {
        // Moves forward only. Past or current steps, and steps beyond totalSteps, are ignored,
        // which keeps step() from running after the timer was cleared.
        if (requestedStep <= stepCount || requestedStep > totalSteps)
            return;

        int steps = requestedStep - stepCount;
        for (int i = 0; i < steps; i++) {
            step();
        }
    }

    /** Build the timer */
    private void createTimer(int frameDelay) {
        timer = new Timer(frameDelay, new RepaintListener(this));
    }

    /** Start the animation */
    public void start() {
        timer.start();
    }

    /** Build the path to be drawn */
    private void buildPath(KeyboardCanvas c) {
        // Clear path
        pendingPoints.clear();

        if (ALPHABET.length <= 1)
            return;

        // Pending key
        Key pendingKey = c.getKeyByName(Character.toString(ALPHABET[0]));
        keys.add(pendingKey);
        Point2D.Float pendingPoint = centerOf(pendingKey);
        pendingPoints.add(pendingPoint);

        // Process each letter of the alphabet
        int size = ALPHABET.length;
        for (int i = 1; i < size; i++) {
            // Current key
            Key currentKey = c.getKeyByName(Character.toString(ALPHABET[i]));

            keys.add(currentKey);

            // Center of the current key becomes the current point
            Point2D.Float currentPoint = centerOf(currentKey);

            double currentDistance = pendingPoint.distance(currentPoint);
            if (currentDistance > spacing) {
                // For a 100-unit gap, (int)(100/15) - 1 = 5 and j runs 1..4, adding points at 15,
                // 30, 45 and 60. The last 40 units run straight to the key. Gaps under 45 get no
                // midpoints.
                int intermediaryPoints = (int) (currentDistance / spacing) - 1;
                for (int j = 1; j < intermediaryPoints; j++) {
                    Point2D.Float midPoint = pointAlong(pendingPoint, currentPoint, spacing * j);
                    pendingPoints.add(midPoint);
                }
            }

            // Add current point
            pendingPoints.add(currentPoint);

            pendingPoint = currentPoint;
        }
    }

    /** Build the path that eraser will follow */
    private void buildTail(KeyboardCanvas c, int steps) {
        // Clear queue
        pendingTail.clear();

        if (ALPHABET.length <= 1)
            return;

        // Starting point of tail path
        Key startKey = c.getKeyByName(Character.toString(ALPHABET[1]));
        Point2D.Float startPoint = centerOf(startKey);
        pendingTail.add(startPoint);

        // End point of tail path
        Key endKey = c.getKeyByName(Character.toString(ALPHABET[ALPHABET.length - 1]));
        Point2D.Float endPoint = centerOf(endKey);

        // When steps is 0, stepLen is not finite, but the loop is skipped and only the two end
        // points are added.
        double len = startPoint.distance(endPoint);
        double stepLen = len / steps;
        
        // Fill in tail path
        for (int i = 1; i < steps; i++) {
            Point2D.Float point = pointAlong(startPoint, endPoint, stepLen * i);
            pendingTail.add(point);
        }
        pendingTail.add(endPoint);
    }

    /** Draw this animation */
    @Override
    public void draw(Graphics2D g) {
        drawTrail(g, alpha);
    }

    /** Draw the trail */
    private void drawTrail(Graphics2D g, float alpha) {
        Composite composite = g.getComposite();
        AffineTransform currentTransform = g.getTransform();

        if (transform != null) {
            g.setTransform(transform);
        }

        // Only the composite and transform are restored at the end; the stroke, color and
        // antialiasing hint stay set on g.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Stroke
        g.setStroke(stroke);

        int rule = AlphaComposite.SRC_OVER;

        // Draw a dot at the newest drawn point
        if (drawnPoints.size() > 0) {
            Point2D.Float seedPoint = (Point2D.Float) drawnPoints.get(drawnPoints.size() - 1);
            Ellipse2D.Double dot =
                new Ellipse2D.Double(seedPoint.x - dotRadius, seedPoint.y - dotRadius,
                                     2 * dotRadius, 2 * dotRadius);
            g.setColor(headColor);
            g.setComposite(AlphaComposite.getInstance(rule, alpha));
            g.fill(dot);
        }

        // Draw fade lines
        g.setColor(headColor);
        drawSegments(g, fadingPoints, alpha, fadeStep, rule);

        // Draw trail lines
        g.setColor(tailColor);
        drawSegments(g, drawnPoints, alpha, fadeStep, rule);

        g.setComposite(composite);
        g.setTransform(currentTransform);
    }

    /** Advance animation by one tick */
    final void step() {
        // alpha restarts at 0.15 every tick. Once the path is drawn it is scaled by
        // holdRemaining/40: 0.15 at 40, 0.075 at 20, and 0 on the tick that stops the timer.
        alpha = startAlpha;

        // Once the whole path is drawn, fade out over the hold frames
        if (pendingPoints.size() == 0) {
            alpha *= holdRemaining / (double) holdFrames;
            if (holdRemaining > 0) {
                holdRemaining--;
            }
        }

        // Grow the trail
        if (pendingPoints.size() > 0) {
            Point2D.Float p = (Point2D.Float) pendingPoints.remove(0);
            drawnPoints.add(p);

            // Advance the erased tail on every fourth point
            if (pendingTail.size() > 0 && pendingPoints.size() % 4 == 0) {
                p = (Point2D.Float) pendingTail.remove(0);
                fadingPoints.add(p);
            }
        } else if (alpha <= 0) { // Fully faded, end animation
            // timer is cleared, so step() must not run again after this tick.
            timer.stop();
            timer = null;

            // Notify listeners
            finish();
        }

        stepCount++;
    }

    /** Draw line segments */
    private void drawSegments(Graphics2D g, List points, float alpha, float fadeStep, int rule) {
        if (points.size() <= 1)
            return;

        // Walks toward the oldest point, lowering alpha by fadeStep per segment but never below
        // fadeStep. From 0.15, roughly the ten newest segments stay visible; older points are
        // removed from the list while drawing.
        ListIterator iterator = points.listIterator(points.size());
        Point2D.Float startPoint = (Point2D.Float) iterator.previous();
        while (iterator.hasPrevious()) {
            Point2D.Float endPoint = (Point2D.Float) iterator.previous();
            Composite c = AlphaComposite.getInstance(rule, alpha);
            g.setComposite(c);
            if (alpha > fadeStep)
                alpha -= fadeStep;
            g.draw(new Line2D.Float(startPoint, endPoint));
            if (points.size() > 0 && alpha <= fadeStep) {
                iterator.remove();
            }

            startPoint = endPoint;
        }
    }

    /** Add a listener that listens for animation completion event */
    public void addCompletionListener(AnimationListener listener) {
        listeners.add(listener);
    }

    /** Remove a completion listener */
    public void removeCompletionListener(AnimationListener listener) {
        listeners.remove(listener);
    }

    /** Callback listeners */
    private void finish() {
        // Stops resize tracking before listeners are told the animation finished.
        keyboard.removeComponentListener(resizeListener);

        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            AnimationListener listener = (AnimationListener) iter.next();
            listener.animationFinished();
        }
    }

    /** Get the center of a key */
    private Point2D.Float centerOf(Key key) {
        // Uses the bounding-box center, which for a TriangularKey differs from its getCenter().
        Rectangle2D bounds = key.getShape().getBounds2D();
        return new Point2D.Float((float) bounds.getCenterX(), (float) bounds.getCenterY());
    }

    /** Get a point along the line connecting p1 and p2 */
    private Point2D.Float pointAlong(Point2D p1, Point2D p2, double distance) {
        // The distance is measured from p1 toward p2 and is not clamped. From (0,0) toward
        // (30,40), a distance of 15 gives (9,12).
        double angle = Math.atan2(p2.getY() - p1.getY(), p2.getX() - p1.getX());

        double x = p1.getX() + distance * Math.cos(angle);
        double y = p1.getY() + distance * Math.sin(angle);

        return new Point2D.Float((float) x, (float) y);
    }
}
