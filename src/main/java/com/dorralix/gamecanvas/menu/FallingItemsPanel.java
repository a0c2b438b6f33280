/*
 * Runs the falling-word round: each paint advances one frame, which may spawn an item and then
 * steps every item along its own flattened Bézier path. Spawned names come from the
 * ReviewScheduler. Each item is tracked in three places that must stay consistent: the items list,
 * the name-to-item map used to match typed words, and the name-to-record map. Typed words arrive
 * through onWordTyped, directly or from a TracePathAnimation on the keyboard. A hit removes the
 * item and marks its record reviewed, a miss shows a WordAnimation, and Selectable listeners hear
 * which it was.
 */
package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Selectable;
import com.dorralix.keyboard.KeyboardCanvas;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//Represent all of the falling items
class FallingItemsPanel extends ScreenLayer {
    /**
     * Spawning pauses while this many items are live, and spawnTicks holds its value until one
     * leaves.
     */
    private int maxItems = 10;
    /**
     * Frames to wait between spawns while at least one item is live.
     */
    private int spawnInterval = 100;
    private List items = new ArrayList();
    private Map itemsByName = new HashMap();
    private int matchCount = 0;
    private int attemptCount = 0;
    private ReviewScheduler wordSource;
    private KeyboardCanvas keyboard;
    private int spawnTicks = 0;
    private int spawnedCount = 0;
    /**
     * Entries are added in spawnItem and never removed here, so touchRecord and checkWord find
     * records of items that have already left.
     */
    private Map recordsByName = new HashMap();
    private List listeners = new ArrayList();
    private boolean spawning = false;
    /**
     * Holds only the most recently spawned trace animation, so setSpawning(false) withdraws just
     * this one.
     */
    private TracePathAnimation pendingTimer;

    FallingItemsPanel(Rectangle2D drawArea, GameHost host, ReviewScheduler wordSource, KeyboardCanvas keyboard) {
        super(drawArea, host);

        this.wordSource = wordSource;
        this.keyboard = keyboard;
        this.spawnInterval = 100;
        this.maxItems = 10;
        startFadeIn();
    }

    public void setSpawning(boolean enable) {
        this.spawning = enable;

        if ((!spawning) && (pendingTimer != null)) {
            keyboard.removeShape(pendingTimer);
        }
    }

    /**
     * Stops spawning, which withdraws the pending trace animation, and fades the layer out.
     */
    void stop() {
        setSpawning(false);
        startFadeOut();
    }

    @Override
    void paint(Graphics2D graphics) {
        super.paint(graphics);
        // State advances once per paint, so movement and spawn speed follow the repaint rate.
        updateFrame();
    }

    void addListener(Selectable listener) {
        listeners.add(listener);
    }

    void removeListener(Selectable listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(boolean success) {
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            Selectable listener = (Selectable) iter.next();

            if (success) {
                listener.onSelect();
            } else {
                listener.onDeselect();
            }
        }
    }

    void onWordTyped(String word) {
        checkWord(word);
    }

    private void updateFrame() {
        updateSpawning();
        moveItems();
    }

    private void updateSpawning() {
        int count = items.size();
        if (count < maxItems) {
            // Trace with an interval of 100: spawnTicks climbs from 0 to 100 over 100 frames and
            // the next frame spawns, so spawns are 101 frames apart. An empty panel spawns at once
            // and retries every frame while the scheduler returns null.
            if (count > 0) {
                if (spawnTicks < spawnInterval) {
                    spawnTicks++;
                } else {
                    spawnItem();
                    spawnTicks = 0;
                }
            } else {
                spawnItem();
                spawnTicks = 0;
            }
        }
    }

    private void moveItems() {
        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            LabeledShape item = (LabeledShape) iter.next();
            PathIterator path = item.getPath();
            // Each frame moves the item to the start point of its current path segment and then
            // advances one segment. An item whose path is done stays where it is.
            if ((path != null) && (!path.isDone())) {
                double[] arr = new double[6];
                path.currentSegment(arr);
                item.setOrigin((int) arr[0], (int) arr[1]);
                if (isOffScreen(item)) {
                    iter.remove();
                    // The two-argument remove deletes the entry only while it still maps to this
                    // item, since a later spawn with the same name replaces it.
                    itemsByName.remove(item.getLabel(), item);
                    // Stamps the item's record with the time it left the screen.
                    touchRecord(item);
                    removeDrawable(item);
                }

                path.next();
            }
        }
    }

    private boolean isOffScreen(LabeledShape item) {
        Rectangle2D bounds = item.getBounds();
        // True only when the bottom edge is more than one item height above the top. With height
        // 40, maxY -50 gives -10 (off screen), while maxY -30 gives 10 (kept).
        return (bounds.getMaxY() + (bounds.getHeight() * 1.0)) < 0;
    }

    private void spawnItem() {
        ItemRecord record = wordSource.next();
        if (record == null) {
            return;
        }
        String name = record.getName();
        recordsByName.put(name, record);
        double size = 0.25132741228718347;
        // Fill and outline colors are picked by spawn order through spawnedCount.
        LabeledShape item = new LabeledShape(100, 100, size, LabeledShape.fillColorAt(spawnedCount), Color.BLACK, LabeledShape.outlineColorAt(spawnedCount), name);

        CubicCurve2D.Double curve = newCurve();
        // The item keeps its own copy of the curve, and the path iterator below is built from the
        // original.
        item.setCurve((CubicCurve2D.Double) curve.clone());

        // A flatness of 0.0025 splits the curve into many short segments, and moveItems consumes
        // one per frame, so this value governs travel speed.
        PathIterator pathIter = curve.getPathIterator(null, 0.0025);
        item.setPath(pathIter);
        spawnedCount++;
        items.add(item);
        addDrawable(item);
        // A repeated name overwrites the earlier map entry, so a typed word then matches only the
        // newest item with that label.
        itemsByName.put(name, item);

        if (spawning) {
            int traceTime = 2500;
            // Each spawn made while spawning is enabled replaces pendingTimer; 2500 is passed as
            // the trace time.
            pendingTimer = new TracePathAnimation(keyboard, name, traceTime);
            pendingTimer.addListener(new InputForwarder(this));
            keyboard.addShape(pendingTimer);
        }
    }

    private CubicCurve2D.Double newCurve() {
        return randomCurve();
    }

    private CubicCurve2D.Double randomCurve() {
        double width = bounds.getWidth();
        double height = bounds.getHeight();
        CubicCurve2D.Double curve = new CubicCurve2D.Double();

        // The start lies on the bottom edge within the left 30% of the width. Each control point
        // moves right by up to 20% of the width, with control y at 30% and 70% of the height.
        double startX = Math.random() * width * 0.3;
        double startY = height;
        double ctrlWidth = width * 0.2;
        curve.x1 = startX;
        curve.y1 = startY;
        curve.ctrlx1 = startX + (Math.random() * ctrlWidth);
        curve.ctrly1 = height * 0.3;
        curve.ctrlx2 = curve.ctrlx1 + (Math.random() * ctrlWidth);
        curve.ctrly2 = height * 0.7;
        // startX is below 0.3 of the width, so this is always 0.8 of it: with width 800 the end x
        // falls in [640, 800). An end y of -240 carries items above the top edge, where
        // isOffScreen can catch them.
        double endXMin = Math.max(startX, width * 0.8);
        curve.x2 = endXMin + ((width - endXMin) * Math.random());
        curve.y2 = -240;
        return curve;
    }

    private void checkWord(String word) {
        attemptCount++;
        // Matching is by exact label text through itemsByName.
        LabeledShape item = (LabeledShape) itemsByName.get(word);
        if (item == null) {
            WordAnimation anim = new WordAnimation(word);
            addAnimation(anim);
        } else {
            matchCount++;
            itemsByName.remove(item.getLabel());
            removeDrawable(item);
            items.remove(item);
            StarBurstEffect effect = new StarBurstEffect(item);
            addAnimation(effect);
            ItemRecord record = (ItemRecord) recordsByName.get(item.getLabel());
            // Only a hit reaches the scheduler; a miss just raises attemptCount.
            wordSource.markReviewed(record);
        }

        notifyListeners(item != null);
    }

    private void touchRecord(LabeledShape item) {
        ItemRecord record = (ItemRecord) recordsByName.get(item.getLabel());
        if (record == null) {
            // spawnItem stores a record under each name before adding the item, so this throws
            // only if that pairing is broken.
            throw new IllegalStateException("Cannot find ERI item");
        }

        record.setTime(System.currentTimeMillis());
    }

    int itemCount() {
        return items.size();
    }

    /**
     * The iterator runs over the live list, so removing through it changes the panel's items
     * directly.
     */
    Iterator itemIterator() {
        return items.iterator();
    }
}
