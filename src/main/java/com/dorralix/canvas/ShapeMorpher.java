package com.dorralix.canvas;

import com.dorralix.recognizer.Gesture;
import com.dorralix.recognizer.Resampler;

import java.awt.geom.Point2D;

/**
 * The ShapeMorpher class creates a gesture that is between a start and
 * end gesture at N steps. Intermediate steps are based on a linear
 * interpolation between the start and end gestures.
 *
 */
public class ShapeMorpher {
    private Gesture morphed;
    private Gesture startShape;
    private Gesture endShape;
    private double[] stepDeltas;
    private int resolution;
    private int steps;

    /**
     * Constructs a shape morpher
     *
     * @param start the starting gesture
     * @param end the ending gesture
     * @param steps the number of intermediate gestures computed
     * @param resolution the number of points in each gesture
     */
    public ShapeMorpher(Gesture start, Gesture end, int steps, int resolution) {
        // Both values must be positive, because resolution sizes the point arrays and steps
        // divides the deltas.
        if (resolution <= 0) {
            throw new IllegalArgumentException(
                "resolution cannot be <= 0");
        }
        if (steps <= 0) {
            throw new IllegalArgumentException(
                "steps cannot be <= 0");
        }
        this.resolution = resolution;
        this.steps = steps;
        // create an initial gesture
        morphed = new Gesture("morph");
        // resample the gestures and compute the step deltas
        startShape = Resampler.resample(start, resolution);
        endShape = Resampler.resample(end, resolution);
        stepDeltas = new double[resolution];

        // don't compute the deltas if either gesture is empty
        if ((end.pointCount() > 0) && (start.pointCount() > 0)) {
            for (int i = 0; i < resolution; i++) {
                // Per-point distance covered each step. Points 30 apart with 10 steps move 3 per
                // step.
                double delta = endShape.pointAt(i).distance(startShape.pointAt(i)) / steps;
                // compute the delta between a start point and end point
                stepDeltas[i] = delta;
                // Placeholder points let interpolate replace points by index with setPoint.
                morphed.addPoint(new Point2D.Double());
            }
        }
    }

    /**
     * Returns a gesture that is situated between the start and end
     * gestures
     *
     * @param step the number of the step to interpolate, step = 0 is the
     * start gesture, step = n is equal to the end gesture
     * @return a gesture that is between the start and end gestures
     */
    public Gesture interpolate(int step) {
        // Steps 0 and steps are both allowed and give the start and end shapes.
        if ((step < 0) || (step > steps)) {
            throw new IllegalArgumentException(
                "step < 0 || step > steps: step: " +
                step + " steps: " + steps);
        }
        // don't compute the movement if either gesture is empty
        if ((endShape.pointCount() > 0) && (startShape.pointCount() > 0)) {
            for (int i = 0; i < resolution; i++) {
                // compute the distance to move the point based on the number of
                // steps (zero steps, don't move, n steps move total distance
                double distance = (double) step * stepDeltas[i];
                Point2D.Double p = movePoint(startShape.pointAt(i),
                                      endShape.pointAt(i), distance);
                // move the point
                morphed.setPoint(i, p);
            }
        }
        // The same Gesture is returned on every call and its points are overwritten by the next
        // call.
        return morphed;
    }

    /**
     * Returns the intial shape (the resampled copy of the original shape
     * that was passed to the constructor)
     *
     * @return the intial shape
     */
    public Gesture getStartShape() {
        return startShape;
    }

    /**
     * Returns the target shape (the resampled copy of the original shape
     * that was passed to the constructor)
     *
     * @return the target shape
     */
    public Gesture getEndShape() {
        return endShape;
    }

    /**
     * Returns the number of steps between the initial and target
     * shape
     *
     * @return the number of steps between the initial and target
     * shape
     */
    public int getSteps() {
        return steps;
    }

    /**
     * Computes a point moved from its initial position towards the
     * another point at a distance
     *
     * @param start the origin point
     * @param end the destination point
     * @param distance the distance to move from the start point
     * towards the end point
     */
    private Point2D.Double movePoint(Point2D start, Point2D end,
                                     double distance) {
        // When start equals end, the angle is 0 but the distance is also 0, so the point stays
        // put.
        double angle = Math.atan2(end.getY() - start.getY(),
                                  end.getX() - start.getX());
        double x = start.getX() + distance * Math.cos(angle);
        double y = start.getY() + distance * Math.sin(angle);
        return new Point2D.Double(x, y);
    }
}
