package com.dorralix.recognizer;

import java.awt.geom.Point2D;
import java.util.Iterator;

/**
 * This class is a generic class for holding the pattern distance methods.
 * 
 */
public class PatternDistance {
    /**
     * Compute the weighted averaged distance between two gestures of the same
     * length. If every point of each gesture is within d of some point of the
     * other gesture, the distance is zero. @param p The first gesture point
     * set. @param t The second gesture point set. @param d The threshold
     * within which the gestures count as equal. @param sigma The weight factor
     * passed to the weighted distance. @return The weighted distance divided
     * by the number of points.
     */
    public static double weightedDistance(Gesture p, Gesture t, double d,
            double sigma ) {
        final int lenP = p.pointCount();

        if (lenP != t.pointCount())
            throw new IllegalArgumentException(
                    "Patterns p and t are not of same length" );

        // We clone p and t. If each point of one gesture is within the
        // threshold d of the other gesture, the distance is zero.
        p = (Gesture)(p.clone());
        t = (Gesture)(t.clone());
        // Both directions are needed. If every point of p sits near one point of t, allWithin(p,
        // t) passes, but the far points of t fail the reverse check.
        if (allWithin( p, t, d ) && allWithin( t, p, d ))
            return 0;

        // Empty gestures pass both allWithin checks and return 0 above, so lenP is never zero
        // here.
        return weightedDistance( p, t, sigma ) / lenP;
    }

    /**
     * Compute the averaged distance between two gestures of the same length,
     * counting only the points after a given break point. If every point of
     * each gesture is within d of some point of the other gesture, the
     * distance is zero. @param p The first gesture point set. @param t The
     * second gesture point set. @param d The threshold within which the
     * gestures count as equal. @param breakPoint The index up to which point
     * distances are ignored. @return The summed distance divided by the number
     * of points minus the break point.
     */
    public static double distanceAfterBreak( Gesture p, Gesture t, double d,
            int breakPoint ) {
        final int lenP = p.pointCount();

        if (lenP != t.pointCount())
            throw new IllegalArgumentException(
                    "Patterns p and t are not of same length" );
        if (breakPoint < 0)
            throw new IllegalArgumentException(
                    "Break point must be zero or positive" );

        // We clone p and t. If each point of one gesture is within the
        // threshold d of the other gesture, the distance is zero.
        p = (Gesture)(p.clone());
        t = (Gesture)(t.clone());
        if (allWithin( p, t, d ) && allWithin( t, p, d ))
            return 0;

        // breakPoint must stay below lenP. The sum also skips the index equal to breakPoint: with
        // lenP 10 and breakPoint 3, indices 4..9 give 6 terms, divided by 7.
        return sumTailDistances( p, t, breakPoint ) / (lenP - breakPoint);
    }

    // Sum the distances of corresponding points, skipping all points up to and
    // including the break point.
    private static double sumTailDistances( final Gesture p, final Gesture t,
            final int breakPoint ) {
        double total = 0.0;
        Iterator pIt = p.pointIterator();
        Iterator tIt = t.pointIterator();
        int i = 0;
        while (pIt.hasNext() && tIt.hasNext()) {
            // The factor is 0 up to and including breakPoint, so those points add nothing.
            total += ((Point2D)pIt.next()).distance( (Point2D)tIt
                    .next() )
                    * (i > breakPoint ? 1 : 0);
            i++;
        }
        return total;
    }

    /**
     * Compute the weighted sum of the distances between corresponding points
     * of two gestures. Each distance is weighted depending on the position of
     * the point in the gesture. @param p The first gesture point set @param t
     * The second gesture point set @param sigma The weight factor. @return The
     * computed weighted sum of the point distances.
     */
    public static double weightedDistance( Gesture p, Gesture t, double sigma ) {
        // Use local variable for speed.
        final int lenP = p.pointCount();
        double total = 0.0;
        int i = 0;
        Iterator pIt = p.pointIterator();
        Iterator tIt = t.pointIterator();

        // Stops at the shorter gesture; only the two-argument-check caller above ensures equal
        // lengths.
        while (pIt.hasNext() && tIt.hasNext()) {
            total += ((Point2D)pIt.next()).distance(
                    (Point2D)tIt.next() )
                    * kernelWeight( i, lenP, sigma );
            i++;
        }

        return total;
    }

    // Weight for the point at index i of a gesture with len points. The index
    // is taken relative to half the length; in the first half the weight is
    // one minus the scaled value, in the second half it is the scaled value.
    private static double kernelWeight( double i, double len, double w ) {
        // With len 10 and w 1, half is 5. Weights for i = 0, 2, 4 are 1.0, 0.6, 0.2; then i = 5
        // jumps to 1.0 and i = 9 gives 1.8.
        final double dist = 0.5 * len;
        double tau = i / dist;
        return (i < dist ? 1.0 - scaleBy( tau, w ) : scaleBy( tau, w ));
    }

    private static double scaleBy( double tau, double w ) {
        return w * tau;
    }

    /**
     * See if a source gesture is within a certain threshold of a target
     * gesture. @param source The source gesture point set. @param target The
     * target gesture point set. @param d The threshold with which to compare
     * each distance. @return True if each point of the source gesture is
     * within threshold of a point of the target gesture.
     */
    public static boolean allWithin( Gesture source, Gesture target, double d ) {
        Iterator sIt = source.pointIterator();
        while (sIt.hasNext()) {
            // If the nearest point in the target is more than threshold
            // distance away from this point, the gestures do not match.
            if (nearestDistance( target, (Point2D)sIt.next() ) > d)
                return false;
        }
        return true;

    }

    // Return the minimum of all the distances from the points of g to the
    // point s.
    private static double nearestDistance( Gesture g, Point2D s ) {
        // An empty g leaves infinity, so every source point fails against an empty target, while
        // an empty source always passes.
        double minDist = Double.POSITIVE_INFINITY;
        double dist;
        Iterator gIt = g.pointIterator();
        while (gIt.hasNext()) {
            dist = s.distance( (Point2D)gIt.next() );
            // Strict comparison; on equal distances the earlier point's value is kept, which gives
            // the same minimum.
            if (dist < minDist)
                minDist = dist;

        }
        return minDist;
    }
}
