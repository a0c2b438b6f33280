package com.dorralix.recognizer;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * This class implements a number of interpolation or resampling functions.
 * 
 */
public class Resampler {

    /**
     * Create an evenly spaced resampled gesture. The resampling works by
     * sweeping across the full path length and taking equal distance steps. It
     * returns a new gesture with n equidistant points. A linear interpolation
     * is made between two points on the line. @param g The gesture to sample.
     * @param n The number of points in the resampled gesture. @return The
     * resampled gesture or null if the gesture has fewer than two points.
     */
    public static Gesture resample( Gesture g, int n ) {
        // n - 1 is the divisor of the path length below, so n must be at least 2.
        if (n < 2)
            throw new IllegalArgumentException(
                    "Interpolation points have to be at least 2" );
        if (g.pointCount() < 2)
            return null;

        // The resampled gesture gets the same name as the original one.
        Gesture interpolationSites = new Gesture( g.getName() );
        // Distance between two successive sample points along the path.
        double subSpacing = g.pathLength() / (n - 1);

        // Segments keyed by the path length at their end.
        TreeMap segments = buildSegmentMap( g );

        // Sorted keys for a binary search of the segment holding a sample.
        List sortedSegmentLengths = listKeys( segments );

        double distToCoverTotal = 0;
        // With path length 30 and n 4, the spacing is 10 and the samples fall at 0, 10, 20 and 30
        // along the path.
        double distToCover = subSpacing;
        // The first point is reproduced as the first sample point.
        interpolationSites.addPoint( g.pointAt( 0 ) );

        PointPair pp;

        // The last sample should land on the path length. If the repeated additions overshoot
        // slightly, findSegment falls back to the last segment.
        for (int i = 1; i < n; i++) {
            // Find the segment that contains the distance distToCover
            pp = findSegment( segments, sortedSegmentLengths, distToCover );

            // Path length at the start of this segment.
            double travelInSegment = pp.weight - pp.distance;

            // The offset is measured from the segment start. A segment ending at 13 with length 5
            // starts at 8, so distToCover 10 lands 2 along it.
            interpolationSites.addPoint( extrapolate( pp.start, pp.end,
                    distToCover - travelInSegment ) );

            distToCoverTotal += subSpacing;
            distToCover += subSpacing;
        }

        return interpolationSites;
    }

    /**
     * Create an evenly spaced resampled array of shorts. The resampling works
     * by sweeping across the full path length and taking equal distance steps.
     * It returns n equidistant points as x and y pairs. A linear interpolation
     * is made between two points on the line. @param g The gesture to sample.
     * @param n The number of points to create. @return The resampled
     * coordinates or null if the gesture has fewer than two points.
     */
    public static short[] resampleToShorts( Gesture g, int n ) {
        if (n < 2)
            throw new IllegalArgumentException(
                    "Interpolation points have to be at least 2" );
        if (g.pointCount() < 2)
            return null;

        // Two shorts per point: x followed by y.
        short[] interpolationSites = new short[n * 2];
        // Distance between two successive sample points along the path.
        double subSpacing = g.pathLength() / (n - 1);

        // Segments keyed by the path length at their end.
        TreeMap segments = buildSegmentMap( g );

        // Sorted keys for a binary search of the segment holding a sample.
        List sortedSegmentLengths = listKeys( segments );

        double distToCoverTotal = 0;
        double distToCover = subSpacing;

        // The cast requires the gesture's points to be Point2D.Double, or it throws
        // ClassCastException.
        Point2D.Double interpolationSite = (Point2D.Double)g.pointAt( 0 );
        // The first point is reproduced as the first sample point.
        interpolationSites[0] = (short)interpolationSite.x;
        interpolationSites[1] = (short)interpolationSite.y;

        PointPair pp;

        for (int i = 1; i < n; i++) {
            // Find the segment that contains the distance distToCover
            pp = findSegment( segments, sortedSegmentLengths, distToCover );

            // Path length at the start of this segment.
            double travelInSegment = pp.weight - pp.distance;

            Point2D.Double ip = extrapolate( pp.start, pp.end, distToCover
                    - travelInSegment );
            // The short cast truncates toward zero and wraps values outside -32768..32767.
            interpolationSites[2 * i] = (short)ip.x;
            interpolationSites[2 * i + 1] = (short)ip.y;

            distToCoverTotal += subSpacing;
            distToCover += subSpacing;
        }

        return interpolationSites;
    }

    /**
     * Create an evenly spaced resampled array. The resampling works by sweeping
     * across the full path length and taking equal distance steps. It returns
     * n equidistant points, each packed into an int with x in the upper and y
     * in the lower 16 bits. @param g The gesture to sample. @param n The
     * number of points to create. @return The resampled array or null if the
     * gesture has fewer than two points.
     */
    public static int[] resampleToPacked( Gesture g, int n ) {
        if (n < 2)
            throw new IllegalArgumentException(
                    "Interpolation points have to be at least 2" );
        if (g.pointCount() < 2)
            return null;

        int[] interpolationSites = new int[n];
        // Distance between two successive sample points along the path.
        double subSpacing = g.pathLength() / (n - 1);

        // Segments keyed by the path length at their end.
        TreeMap segments = buildSegmentMap( g );

        // Sorted keys for a binary search of the segment holding a sample.
        List sortedSegmentLengths = listKeys( segments );

        double distToCoverTotal = 0;
        double distToCover = subSpacing;
        // The first point is reproduced as the first sample point.
        Point2D.Double interpolationSite = (Point2D.Double)g.pointAt( 0 );
        // x goes into the upper 16 bits and y is OR-ed below it, so y must lie in 0..65535. A
        // negative y sign-extends over x. Example: x 3, y 5 gives 0x00030005 = 196613.
        interpolationSites[0] = ((int)interpolationSite.x << 16)
                | (int)interpolationSite.y;

        PointPair pp;

        for (int i = 1; i < n; i++) {
            // Find the segment that contains the distance distToCover
            pp = findSegment( segments, sortedSegmentLengths, distToCover );

            // Path length at the start of this segment.
            double travelInSegment = pp.weight - pp.distance;

            Point2D.Double ip = extrapolate( pp.start, pp.end, distToCover
                    - travelInSegment );
            interpolationSites[i] = ((int)ip.x << 16) | (int)ip.y;

            distToCoverTotal += subSpacing;
            distToCover += subSpacing;
        }

        return interpolationSites;
    }

    /**
     * Create an evenly spaced resampled array of the given size. The
     * resampling works by sweeping across the full path length and taking
     * equal distance steps. The n packed points are stored from index 1 to
     * index n; index 0 is left unset. @param g The gesture to sample. @param n
     * The number of points to create. @param totalNumberOfPoints The length of
     * the returned array, which must be at least n + 1. @return The resampled
     * array or null if the gesture has fewer than two points.
     */
    public static int[] resampleIntoArray( Gesture g, int n, int totalNumberOfPoints ) {
        if (n < 2)
            throw new IllegalArgumentException(
                    "Interpolation points have to be at least 2" );
        if (g.pointCount() < 2)
            return null;

        // totalNumberOfPoints must be at least n + 1, or the writes throw
        // ArrayIndexOutOfBoundsException. Index 0 and any entries after n stay 0.
        int[] interpolationSites = new int[totalNumberOfPoints];
        // Distance between two successive sample points along the path.
        double subSpacing = g.pathLength() / (n - 1);

        // Segments keyed by the path length at their end.
        TreeMap segments = buildSegmentMap( g );

        // Sorted keys for a binary search of the segment holding a sample.
        List sortedSegmentLengths = listKeys( segments );

        double distToCoverTotal = 0;
        double distToCover = subSpacing;
        // The first point is reproduced as the first sample point at index 1.
        Point2D.Double interpolationSite = (Point2D.Double)g.pointAt( 0 );
        interpolationSites[1] = ((int)interpolationSite.x << 16)
                | (int)interpolationSite.y;

        PointPair pp;

        // Indices 2..n hold the n - 1 samples after the first one at index 1.
        for (int i = 2; i < n + 1; i++) {

            // Find the segment that contains the distance distToCover
            pp = findSegment( segments, sortedSegmentLengths, distToCover );

            // Path length at the start of this segment.
            double travelInSegment = pp.weight - pp.distance;

            Point2D.Double ip = extrapolate( pp.start, pp.end, distToCover
                    - travelInSegment );

            interpolationSites[i] = ((int)ip.x << 16) | (int)ip.y;

            distToCoverTotal += subSpacing;
            distToCover += subSpacing;
        }

        return interpolationSites;
    }

    /**
     * Return the point at the given distance from p1 in the direction of p2.
     * @param p1 The start point. @param p2 A point giving the direction.
     * @param distance The distance from p1 to the new point. @return The new
     * point on the line.
     */
    private static Point2D.Double extrapolate( Point2D p1, Point2D p2,
            double distance ) {
        // If p1 equals p2, atan2(0, 0) is 0 and the direction is +x. This only happens for a
        // zero-length path, where the distance is also 0.
        double angle = Math.atan2( p2.getY() - p1.getY(), p2.getX() - p1.getX() );
        // When findSegment returns the last segment for an overshoot, the distance can exceed the
        // segment length, and the point continues past its end.
        double x = p1.getX() + distance * Math.cos( angle );
        double y = p1.getY() + distance * Math.sin( angle );
        return new Point2D.Double( x, y );
    }

    // Find the segment whose end lies at the given path length, or the first
    // segment ending after it. Past the end, the last segment is returned.
    // Uses a binary search over the sorted keys.
    private static PointPair findSegment( TreeMap segments,
            List sortedSegmentLengths, double distance ) {
        // binarySearch needs the list in ascending order, which listKeys provides.
        int keyIndex = Collections.binarySearch( sortedSegmentLengths,
                new Double( distance ) );
        // A non-negative index means we found a segment with exactly this distance.
        if (keyIndex >= 0) {
            return (PointPair)(segments.get( (Double)sortedSegmentLengths
                    .get( keyIndex ) ));
        }
        // Invert the index to get the insertion point.
        keyIndex = -keyIndex - 1;
        // If the point belongs after the end, it is the last segment.
        if (keyIndex == sortedSegmentLengths.size())
            return (PointPair)(segments.get( (Double)sortedSegmentLengths
                    .get( keyIndex - 1 ) ));
        return (PointPair)(segments.get( (Double)sortedSegmentLengths
                .get( keyIndex ) ));
    }

    // Create a sorted list with all keys in the given segment tree, for use in
    // a binary search.
    private static List listKeys( TreeMap segments ) {
        // TreeMap's key set iterates in ascending order, so this copy is already sorted without an
        // explicit sort.
        Set segmentLengths = segments.keySet();
        Iterator it = segmentLengths.iterator();
        List sortedSegmentLengths = new ArrayList( segmentLengths.size() );
        while (it.hasNext())
            sortedSegmentLengths.add( it.next() );
        return sortedSegmentLengths;
    }

    // Build a map of the segments of the given gesture. The key is the total
    // path length from the beginning to the end of the segment, the value is a
    // PointPair with the segment end points, its length and that total length.
    // A segment whose total length is already a key is skipped.
    private static TreeMap buildSegmentMap( Gesture pg ) {
        TreeMap segments = new TreeMap();
        double totalLength = 0;
        PointPair pp;
        Point2D.Double previous, current;
        // pointAt(0) needs at least one point; every caller has already checked for two.
        previous = (Point2D.Double)pg.pointAt( 0 );
        final int nPoints = pg.pointCount();
        for (int i = 1; i < nPoints; i++) {
            current = (Point2D.Double)pg.pointAt( i );
            // Compute the distance between two adjacent points.
            double ds = previous.distance( current );
            totalLength += ds;
            // A zero-length segment repeats the previous total and is skipped, so keys stay
            // strictly increasing. Points (0,0), (3,4), (3,4), (6,8) give totals 5, 5, 10 and keys
            // 5 and 10.
            if (!segments.containsKey( new Double( totalLength ) ))
                segments.put( new Double( totalLength ), new PointPair( previous,
                        current, ds, totalLength ));
            previous = current;
        }
        return segments;
    }

}
