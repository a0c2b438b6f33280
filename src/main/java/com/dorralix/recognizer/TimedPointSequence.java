package com.dorralix.recognizer;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * This class implements a sequence of timed points.
 * 
 */
public class TimedPointSequence extends Gesture {

    /** Timestamp stored for points added without one. */
    private static Long NO_TIMESTAMP = new Long( -1 );

    /** The timestamps associated with the points. */
    private List timestamps = new ArrayList();

    /**
     * Constructor without parameters, which creates a new sequence with no
     * points registered so far.
     */
    public TimedPointSequence() {
    }

    /**
     * Constructor with a name parameter, which creates a new sequence with no
     * points registered so far and passes the name to the gesture constructor.
     */
    public TimedPointSequence( String name ) {
        super( name );
    }

    // Adds the point with an empty timestamp.
    @Override
    public void addPoint( Point2D.Double point ) {
        super.addPoint( point );
        // The timestamps list must stay index-aligned with the points. Every change to the points
        // also changes timestamps at the same index, using -1 for "no timestamp".
        timestamps.add( NO_TIMESTAMP );
    }

    // Inserts the point with an empty timestamp.
    @Override
    public void insertPoint( int insertIndex, Point2D.Double point ) {
        super.insertPoint( insertIndex, point );
        timestamps.add( insertIndex, NO_TIMESTAMP );
    }

    /**
     * Add a point together with its timestamp. @param point The point to add.
     * @param timestamp The timestamp of the point.
     */
    public void addTimedPoint( Point2D.Double point, long timestamp ) {
        // super.addPoint is used, not addPoint, because the override here would also append -1,
        // leaving two timestamps for one point.
        super.addPoint( point );
        timestamps.add( new Long( timestamp ) );
    }

    /**
     * Insert a point together with its timestamp at the given position in the
     * sequence. @param insertIndex The position to insert the point at.
     * @param point The point to insert. @param timestamp The timestamp of the
     * point.
     */
    public void insertTimedPoint( int insertIndex, Point2D.Double point,
            long timestamp ) {
        // super.insertPoint is used for the same reason: the override would insert an extra -1
        // entry.
        super.insertPoint( insertIndex, point );
        timestamps.add( insertIndex, new Long( timestamp ));
    }

    /**
     * Get the timestamp of a point. @param index The point to access. @return
     * The timestamp of the point.
     */
    public long getTimestamp( int index ) {
        // Returns -1 for points added through addPoint or insertPoint.
        return ((Long)timestamps.get( index )).longValue();
    }

    /**
     * This method removes the point and its timestamp at the supplied index.
     * @param index The index into the set of points. @return The removed
     * point.
     */
    @Override
    public Point2D.Double removePoint( int index ) {
        // The timestamp is removed first. On a bad index, ArrayList.remove throws before the
        // points are touched, so both lists keep the same length.
        this.timestamps.remove( index );
        return super.removePoint( index );
    }

    /**
     * Replace the point and its timestamp at the given position in the
     * sequence. @param inx The position of the point to replace. @param pt The
     * new point. @param ts The new timestamp of the point.
     */
    public void setTimedPoint( int inx, Point2D.Double pt, long ts ) {
        super.setPoint( inx, pt );
        timestamps.set( inx, new Long( ts ));
    }

    /**
     * Clone this sequence, including a copy of the timestamp list.
     */
    @Override
    public Object clone() {
        TimedPointSequence r = (TimedPointSequence)super.clone();
        // A separate list stops adds and removes on the copy from shifting the original's
        // timestamps. Long values are immutable, so sharing the elements is fine. The cast holds
        // because only an ArrayList is ever assigned to this field.
        r.timestamps = (List)((ArrayList)timestamps).clone();
        return r;
    }
}
