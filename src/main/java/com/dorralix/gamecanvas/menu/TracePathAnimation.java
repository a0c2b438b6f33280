package com.dorralix.gamecanvas.menu;

import com.dorralix.keyboard.Animation;
import com.dorralix.keyboard.KeyboardCanvas;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.Timer;

/**
 * An animation that shows a stroked path marking the order of keys for a
 * given text, and calls a given text callback when finished.
 */
public class TracePathAnimation extends Animation {
	private com.dorralix.keyboard.KeyboardCanvas keyboard;
	private String word;
	private double pathGap;
	private java.awt.Color trailColor;
	private List listeners;
	private List points;
	private List drawnPoints;
	boolean running;
	private boolean finished;
	private int frameCount;
	private int frameInterval;
	
	/**
	 * Creates a path animation for the given text on the given keyboard,
	 * waiting for the given amount of time. Once it has waited for the
	 * given delay, the animation starts painting and, once finished, calls
	 * any text callbacks.
	 * 
	 * @param keyboard the keyboard on which to paint
	 * @param word the text for which to paint the path
	 * @param waitTime number of milliseconds to wait before showing animation
	 */
	public TracePathAnimation(KeyboardCanvas keyboard, String word, int waitTime) {
		super(10, 0);
		pathGap = 3.0;
		trailColor = java.awt.Color.BLUE;
		listeners = new ArrayList();
		points = new LinkedList();
		drawnPoints = new LinkedList();
		running = false;
		finished = false;
		frameCount = 0;
		frameInterval = 1;
		this.keyboard = keyboard;
		this.word = word;
		// buildPath appends to the points field itself, so that list must be created above first.
		points = buildPath(keyboard, word, pathGap);
		points = smoothPath(points, 3);
		// One-shot Swing timer that fires once on the event thread after waitTime milliseconds.
		// Until running is set, draw paints nothing.
		Timer timer = new Timer(waitTime, new ExpiryListener(this));
		timer.setRepeats(false);
		timer.start();
	}
	
	@Override
	protected boolean advance() {
		return !finished;
	}
	
	@Override
	public void draw(Graphics2D g2d) {
		if (!running)
			return;
		// With frameInterval 1 every frame advances one point; with 3, only every third frame
		// would.
		boolean isAdvancing = (frameCount++ % frameInterval) == 0;
		g2d.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING,
			java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(trailColor);
		if (keyboard instanceof com.dorralix.canvas.DorraLixCanvas)
			g2d.setStroke(((com.dorralix.canvas.DorraLixCanvas)keyboard).
				getStroke());
		if (drawnPoints.size() > 1) {
			// Walks backwards from the newest drawn point, joining each pair of neighbours
			// it visits.
			ListIterator iter = drawnPoints.listIterator(drawnPoints.size());
			Point2D.Float prev = (Point2D.Float) iter.previous();
			while (iter.hasPrevious()) {
				Point2D.Float next = (Point2D.Float) iter.previous();
				g2d.draw(new Line2D.Float(prev, next));
				prev = next;
			}
		}
		if (isAdvancing) {
			if (points.size() > 0) {
				drawnPoints.add(points.remove(0));
			} else { // This animation is done
				// The flag makes sure listeners are notified exactly once, with the original word.
				if (!finished) {
					finished = true;
					notifyListeners(word);
				}
			}
		}
	}
	
	/**
	 * Text shorter than two characters gives an empty path, so the animation finishes on its first
	 * advancing frame.
	 */
	private List buildPath(KeyboardCanvas keyboard, String text, double d) {
		if (text.length() > 1) {
			Point2D.Float p1 = centerOf(keyboard.
				getKeyByName(Character.toString(text.charAt(0))));
			points.add(p1);
			int len = text.length();
			for (int i = 1; i < len; i++) {
				Point2D.Float p2 = centerOf(keyboard.
					getKeyByName(Character.toString(text.charAt(i))));
				double d2 = p1.distance(p2);
				// Key centres further apart than d get ten evenly spaced points between them, so
				// centres 50 apart get a point every 5 pixels.
				if (d2 > d) {
					int interpCount = 10;
					for (int j = 1; j <= interpCount; j++) {
						Point2D.Float interp = pointAlong(p1, p2, d2 /
							interpCount * j);
						points.add(interp);
					}
				}
				points.add(p2);
				p1 = p2;
			}
		}
		return points;
	}
	
	private List smoothPath(List points, int smoothPts) {
		// With 3 smoothing points, paths under 7 points come back as is. Longer paths come back as
		// a new list holding the same points in the same order.
		if (points.size() < (2 * smoothPts + 1)) {
			return points; // path is too short to smooth
		}
		int len = points.size();
		List buffer = new ArrayList(len);
		for (int i = 0; i < smoothPts; i++) {
			buffer.add(points.get(i));
		}
		for (int i = smoothPts; i < (len - smoothPts); i++) {
			buffer.add(points.get(i));
		}
		for (int i = len - smoothPts; i < len; i++) {
			buffer.add(points.get(i));
		}
		return buffer;
	}
	
	/**
	 * Adds the given <code>TextCallback</code> to the listeners which get
	 * called when this animation finishes.
	 * 
	 * @param listener a text callback
	 */
	public void addListener(TextCallback listener) {
		listeners.add(listener);
	}
	
	/**
	 * Removes the given <code>TextCallback</code> from the listeners which
	 * get called when this animation finishes.
	 * 
	 * @param listener a text callback
	 */
	public void removeListener(TextCallback listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Removes all listeners which get called when this animation finishes.
	 * 
	 */
	public void clearListeners() {
		listeners.clear();
	}
	
	/**
	 * Called from inside draw, so the callbacks run synchronously during painting.
	 */
	private void notifyListeners(String text) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            TextCallback listener = (TextCallback) it.next();
            listener.onText(text);
        }
    }
	
	private Point2D.Float centerOf(com.dorralix.keyboard.Key key) {
		java.awt.geom.Rectangle2D r2 = key.getShape().getBounds2D();
		return new Point2D.Float((float)r2.getCenterX(), (float)r2.getCenterY());
	}
	
	/**
	 * Moves d along the direction from p1 to p2: p1 (0,0), p2 (30,40) and d 25 give (15,20).
	 */
	private Point2D.Float pointAlong(Point2D p1, Point2D p2, double d) {
		double theta = Math.atan2(p2.getY() - p1.getY(),
			p2.getX() - p1.getX());
		double x = p1.getX() + d * Math.cos(theta);
		double y = p1.getY() + d * Math.sin(theta);
		return new Point2D.Float((float)x, (float)y);
	}
	
}
