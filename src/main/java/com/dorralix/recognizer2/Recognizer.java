/*
 * Classifies a path by template matching. Templates and queries alike are centered on the origin
 * with their longer side scaled to 1000, resampled to 25 evenly spaced points, and compared by
 * mean point-to-point distance. addTemplate stores normalized templates in insertion order, and
 * recognize returns the label of the closest one, or null.
 */
package com.dorralix.recognizer2;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Recognizer {
	
	/**
	 * Every stored template and every query is resampled to this count, which distance() requires
	 * to match.
	 */
	private static final int RESAMPLE_POINTS = 25;
	
	/**
	 * Holds only patterns that normalized successfully, each already resampled to RESAMPLE_POINTS.
	 */
	private List templates = new ArrayList();
	
	/**
	 * A one-point template is dropped because resampling yields null; an empty list fails earlier,
	 * since its bounds are null when passed to centerTransform.
	 */
	public void addTemplate(String label, List points) {
	    Pattern pattern = createTemplate(label, points);
		Pattern normalized = normalize(pattern);
		if (normalized != null) {
		    this.templates.add(normalized);
		}
	}
	/**
	 * Takes the caller's point objects into a new list, so later in-place transforming replaces
	 * entries in that list without touching the caller's list or points.
	 */
	private Pattern createTemplate(String label, List points) {
	    Pattern pattern = new Pattern(label);
        Iterator it = points.iterator();
        while (it.hasNext()) {
            Point2D.Double p = (Point2D.Double) it.next();
            pattern.addPoint(p);
        }
        return pattern;
	}
	/**
	 * Mutates the given pattern's points before resampling; with fewer than two points the
	 * resample and therefore this method return null.
	 */
	private Pattern normalize(Pattern pattern) {
	    Rectangle2D.Double bounds = pattern.getBounds();
        Transform transform = TransformFactory.centerTransform(bounds);
        pattern.transform(transform);
        String label = pattern.getLabel();
		Pattern resamplePattern = Resampler.resample(pattern, RESAMPLE_POINTS);
		if (resamplePattern == null) {
		    return null;
		}
		resamplePattern.setLabel(label);
		return resamplePattern;
	}
	
	/**
	 * Returns null when the path cannot be normalized or no templates exist; otherwise it returns
	 * the nearest label, since no distance threshold is applied.
	 */
	public String recognize(List points) {
	    Pattern pattern = createTemplate("unknown", points);
	    Pattern normalizedPattern = normalize(pattern);
	    if (normalizedPattern == null) {
	        return null;
	    }
		Pattern scoredTemplate = findNearestTemplate(normalizedPattern);
		if (scoredTemplate == null) {
		    return null;
		} else {
		    return scoredTemplate.getLabel();
		}
	}
	
	/**
	 * Keeps only a strictly smaller distance, so on a tie the earliest added template wins, and a
	 * NaN distance never wins.
	 */
	private Pattern findNearestTemplate(Pattern queryPattern) {
	    double bestDistance = Double.POSITIVE_INFINITY;
	    Pattern template = null;
	    Iterator it = templates.iterator();
	    while (it.hasNext()) {
	        Pattern p = (Pattern) it.next();
	        double dist = distance(queryPattern, p);
	        if (dist < bestDistance) {
	            bestDistance = dist;
	            template = p;
	        }
	    }
	    return template;
	}
	
	/**
	 * Mean Euclidean distance between corresponding points; for example, two 2-point patterns
	 * offset by (3,4) at each point give (5 + 5) / 2 = 5.
	 */
	private double distance(Pattern p1, Pattern p2) {
	    if (p1.pointCount() != p2.pointCount()) {
	        throw new IllegalArgumentException("p1 and p2 does not have an equal amount of data points");
	    }
	    double distance = 0;
	    Iterator it1 = p1.pointIterator();
	    Iterator it2 = p2.pointIterator();
	    while (it1.hasNext() && it2.hasNext()) {
	        Point2D.Double _p1 = (Point2D.Double) it1.next();
	        Point2D.Double _p2 = (Point2D.Double) it2.next();
	        distance += Math.sqrt(Math.pow(_p1.x-_p2.x,2) +
	                              Math.pow(_p1.y-_p2.y,2));
	    }
	    return distance/p1.pointCount();
	}

	
}
