/*
 * Turns each finished articulation event into one tab-separated log line and writes it to the
 * shared log session under the tag "DORRALIX". The whole build and write runs under the session's
 * lock. The articulation timestamp is written at every log level. Only at log level 1 does the
 * line also carry the first candidate's name and score, the n-best list, and the raw and
 * transformed point sequences with x, y and time for each point.
 */
package com.dorralix.controller;

import com.dorralix.events.CandidateListener;
import com.dorralix.events.CandidatesEvent;
import com.dorralix.recognizer.Gesture;
import com.dorralix.recognizer.TimedPointSequence;

import java.awt.geom.Point2D;
import java.util.Iterator;

/*
 * A CandidateListener that logs each articulation with its candidates
 * and its raw and transformed signals.
 */
final class ArticulationLogger implements CandidateListener { final LogSession session;

    /**
     * Only keeps the session; its lock, logLevel and logger are read again on every event, so a
     * session change is seen on the next articulation.
     */
    ArticulationLogger(final LogSession log) { this.session = log; }

    /**
     * Callback function invoked when the dorralix writing canvas has
     * completed an articulation.
     */
    @Override
    public void onCandidatesChanged(CandidatesEvent event) {
        // This is the same lock that the edit-buffer, key and selection loggers in this package
        // take, so entries from different sources do not interleave inside one logEvent call.
        synchronized(session.lock) {
            final StringBuffer buffer = new StringBuffer(); // Holds the information to be logged
            buffer.append("articulationTime"); buffer.append("\t"); 
            // At any log level other than 1 the entry stops here, as
            // "articulationTime\t<timestamp>\t".
            buffer.append(event.getTimestamp()); buffer.append("\t"); // Append the time of the articulation
            // If we're logging at the detailed level, add the candidates and the signals to the information to be logged
            if (session.logLevel == 1) {
                buffer.append("found: ");
                // With no first candidate, "found: " is followed directly by "nBestList:", so the
                // entry shows no name and no score.
                if (null != event.getFirstCandidate()) {
                    buffer.append(event.getFirstCandidate().getName());buffer.append("\t");
                    buffer.append("score: " + event.getFirstCandidate().getScore());buffer.append("\t");
                }
                buffer.append("nBestList:");buffer.append("\t");
                // A raw Iterator is used, so every element must be a Gesture or the cast below
                // throws. Each candidate adds "Id: \t<name>\tScore: \t<score>\t".
                for (Iterator iter = event.getCandidates().iterator(); iter.hasNext();) {
                    Gesture curGesture = (Gesture) iter.next();
                    buffer.append("Id: ");buffer.append("\t");
                    buffer.append(curGesture.getName());buffer.append("\t");
                    buffer.append("Score: ");buffer.append("\t");
                    buffer.append(curGesture.getScore());buffer.append("\t");
                }
                buffer.append("rawSignal: ");
                buffer.append("\t");
                TimedPointSequence rawSignal = event.getPhraseBefore();
                // stop is reused for the transformed loop below. Each point writes
                // "x:\t<x>\ty:\t<y>\tt:<time>\t", with no tab between "t:" and the time. A point
                // (3, 4) gives "x:\t3.0\ty:\t4.0\tt:" followed by its timestamp.
                int stop = rawSignal.pointCount();
                for (int i=0;i<stop;i++)
                {
                    final Point2D currentPoint = rawSignal.pointAt(i);
                    buffer.append("x:");
                    buffer.append("\t");
                    buffer.append(currentPoint.getX());
                    buffer.append("\t");
                    buffer.append("y:");
                    buffer.append("\t");
                    buffer.append(currentPoint.getY());
                    buffer.append("\t");
                    buffer.append("t:");
                    buffer.append(rawSignal.getTimestamp(i)); 
                    buffer.append("\t");
                }
                buffer.append("transformedSignal:");
                buffer.append("\t");
                // Written straight after the raw signal in the same per-point format, so a reader
                // tells the two sequences apart only by the "transformedSignal:" marker.
                TimedPointSequence transformedSignal = event.getPhraseAfter();
                stop = transformedSignal.pointCount();
                for (int i=0;i<stop;i++)
                {
                    final Point2D currentPoint = transformedSignal.pointAt(i);
                    buffer.append("x:");
                    buffer.append("\t");
                    buffer.append(currentPoint.getX());
                    buffer.append("\t");
                    buffer.append("y:");
                    buffer.append("\t");
                    buffer.append(currentPoint.getY());
                    buffer.append("\t");
                    buffer.append("t:");
                    buffer.append(transformedSignal.getTimestamp(i));
                    buffer.append("\t");
                }
            }
            // Write the log information to the log
            session.logger.logEvent("DORRALIX", buffer.toString());
        }
    }
}
