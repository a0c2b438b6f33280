package com.dorralix.canvas;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is an event listener for timer events while a gesture is being
 * made. When the last point of the gesture is close to the point before it, or
 * when enough time has passed since the last timestamp of the canvas, the
 * canvas is told to send its prediction.
 * 
 */
final class StrokeTimeoutListener implements ActionListener {
    final DorraLixCanvas canvas;

    /**
     * Construct a new listener for timeouts for the stroke.
     * 
     * @param canvas
     *            the canvas that this listener object is attached to, which is
     *            where the gesture was made
     */
    StrokeTimeoutListener( DorraLixCanvas canvas ) {
        this.canvas = canvas;
    }

    /**
     * The listener method is notified whenever the timer fires. If the last
     * point of the gesture is close enough to the previous point, or too much
     * time has passed, the canvas sends its prediction.
     * 
     * @param e
     *            the event that fired the timer
     */
    @Override
    public void actionPerformed( ActionEvent e ) {
        // If the canvas is not enabled, we do nothing.
        if (!canvas.enabled)
            return;

        // If there is no gesture, we do nothing.
        if (canvas.ongoingStroke == null)
            return;

        final int len = canvas.ongoingStroke.pointCount();

        // If the gesture is not yet long enough, we do nothing.
        if (len < 2)
            return;

        // If the last point is within the threshold of the second-to-last-point
        // end the gesture now.
        final double d =
                canvas.ongoingStroke.pointAt( len - 1 ).distance(
                        canvas.ongoingStroke.pointAt( len - 2 ) );
        // Five percent of the key width, but never below 1.0. A key width of 40 gives 2.0; a width
        // of 10 gives 0.5, which is raised to 1.0.
        final double threshold = Math.max( canvas.keyWidth() * 0.05, 1.0 );

        // Dividing by 1,000,000 turns nanoseconds into whole milliseconds, so this only matches if
        // lastStrokeTime holds a System.nanoTime value.
        final long msDiff = (System.nanoTime() - canvas.lastStrokeTime) / 1000000;

        // Either a near-stationary last step or more than 50 ms since the last timestamp ends the
        // gesture; one condition alone is enough.
        if (d < threshold || msDiff > 50) {
            canvas.sendPrediction();
        }
    }
}
