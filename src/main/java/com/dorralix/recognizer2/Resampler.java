/*
 * Resamples a polyline to N points spaced evenly along its arc length. A TreeMap maps each
 * segment's cumulative end length to the segment, and a sorted copy of its keys lets a binary
 * search find the segment that holds each target distance, where the new point is placed. resample
 * returns a Pattern, and resampleToShorts returns an interleaved x,y short array.
 */
package com.dorralix.recognizer2;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class Resampler {
	
	/**
	 * Requires N >= 2 and returns null for fewer than two input points; output keeps the original
	 * first point object, then N-1 points at multiples of length/(N-1), so length 10 with N 3
	 * gives targets 5 and 10.
	 */
	public static Pattern resample(Pattern pattern, int N) {

		if (N<2) {
			throw new IllegalArgumentException("Interpolation points have to be at least 2");
		}

		if (pattern.pointCount() < 2) {
			return null;
		}
		
		Pattern resample = new Pattern(pattern.getLabel());
		double interpolationFraction = pattern.getLength() / (N - 1);
		double distanceTraveled=0;
		
		TreeMap map = buildSegmentMap(pattern); 
		List keys = collectKeys(map);
		
		Point2D.Double p0 = pattern.getPoint(0);
		resample.addPoint(p0);
		// Targets start one step in; the last one equals the full length up to rounding, and
		// findSegment clamps any overshoot to the final segment.
		double totalLength=interpolationFraction;
		for (int i=1; i<N; i++) {
			// find segment in which we should interpolate
			Segment segment = findSegment(map, keys,totalLength);
			// Cumulative length at the segment's start; subtracting it gives the offset inside the
			// segment, so target 7 in a segment spanning 5 to 9 gives 2.
			double segmentLengthStart = (segment.total - segment.length);
			double fraction = totalLength - (segmentLengthStart);
			Point2D.Double newPoint = pointAlongSegment(segment.start, segment.end, fraction);
			resample.addPoint(newPoint);
			distanceTraveled += interpolationFraction;
			totalLength += interpolationFraction;
		}
		return resample;
	}
	
	
	public static short[] resampleToShorts(Pattern pattern, int N) {
		
		if (N<2) {
			throw new IllegalArgumentException("Interpolation points have to be at least 2");
		}
		
		if (pattern.pointCount() < 2) {
			return null;
		}
		
		// Layout is x0,y0,x1,y1,...; each cast truncates toward zero, and values outside the short
		// range wrap.
		short[] shortPoints = new short[N*2];
		double interpolationFraction = pattern.getLength() / (N - 1);
		double distanceTraveled=0;
		
		TreeMap map = buildSegmentMap(pattern); 
		List keys = collectKeys(map);
		
		Point2D.Double p0 = pattern.getPoint(0);
		shortPoints[0] = (short) p0.x;
		shortPoints[1] = (short) p0.y;
		double totalLength=interpolationFraction;
		
		for (int i=1; i<N; i++) {
			// find segment in which we should interpolate
			Segment segment = findSegment(map, keys,totalLength);
			double segmentLengthStart = (segment.total - segment.length);
			double fraction = totalLength - (segmentLengthStart);
			Point2D.Double newPoint = pointAlongSegment(segment.start, segment.end, fraction);
			shortPoints[i*2]=(short) newPoint.x;
			shortPoints[i*2+1]=(short) newPoint.y;
			distanceTraveled += interpolationFraction;
			totalLength += interpolationFraction;
		}
		return shortPoints;
		
	}
	
	
	/**
	 * Fraction is an absolute distance moved from start toward end along the segment's angle, not
	 * a 0..1 ratio.
	 */
	private static Point2D.Double pointAlongSegment(Point2D start, Point2D end, double fraction) {
		
		double angle = Math.atan2(end.getY() - start.getY(),
				end.getX() - start.getX());
		double dx = fraction * Math.cos(angle);
		double dy = fraction * Math.sin(angle);
		double newX = start.getX() + dx;
		double newY = start.getY() + dy;
		return new Point2D.Double(newX, newY);
		
		
	}
	
	/**
	 * Binary search over ascending cumulative lengths. An exact hit returns that segment;
	 * otherwise the insertion point is the first segment ending past the target, so keys 3,7,12
	 * and length 5 give index 1, the segment ending at 7. Targets beyond the last key take the
	 * last segment.
	 */
	private static Segment findSegment(TreeMap map, List keys, double length) {
		int index = Collections.binarySearch(keys, new Double(length));
		if (index >= 0) {
			return (Segment) map.get((Double) keys.get(index));
		}
		index = -index-1;
		if (index==keys.size()) {
			return (Segment) map.get((Double) keys.get(index-1));
		}
		return (Segment) map.get((Double) keys.get(index));
	}
	
	/**
	 * Copies the TreeMap keys, already ascending, into an indexable list for
	 * Collections.binarySearch.
	 */
	private static List collectKeys(TreeMap map) {
		Set keySet = map.keySet();
		Iterator it = keySet.iterator();
		List keys = new ArrayList(keySet.size());
		while (it.hasNext()) {
			keys.add((Double) it.next());
		}
		return keys;
	}
	/**
	 * Cumulative totals never decrease, so keys come out ascending. A zero-length segment repeats
	 * the previous total and is skipped, which keeps the earlier segment under that key.
	 */
	private static TreeMap buildSegmentMap(Pattern pattern) {
		TreeMap map = new TreeMap();
		
		double totalLength=0;
		Point2D.Double p0 = pattern.getPoint(0);
		Point2D.Double pn;
		
		int N = pattern.pointCount();
		
		for (int i = 1; i<N; i++) {
			pn = pattern.getPoint(i);
			double length = p0.distance(pn);
			totalLength += length;
			// don't put duplicates
			if (
			!map.containsKey(new Double(totalLength))) {
				map.put(new Double(totalLength), new Segment(p0, pn, length, totalLength));
			}
			
			p0 = pn;
		}
		
		return map;
	}

}
