/*
 * Turns pen input on a Swing panel into edits of a row of recognized word entities and keeps an
 * off-screen rendering of that row on screen. Mouse presses either open a popup for a misspelling
 * or an entity, or start a stroke whose points are gathered while dragging. On release the stroke
 * goes to a template recognizer: "down" places the caret, "left" past the panel's left edge fires
 * a view change, and any other result crosses out entities. New items enter through processItem,
 * which sends them to command handling or to autocorrection; both paths end in insertItem and
 * paintImage. paintImage stores a freshly rendered image that paintComponent draws under the live
 * stroke and the animations. All notifications go through one EventListenerList.
 */
package com.dorralix.canvas2;

import com.dorralix.editor.event.ChoiceEvent;
import com.dorralix.editor.event.DictionaryEvent;
import com.dorralix.editor.event.EditListener;
import com.dorralix.editor.event.EntityEvent;
import com.dorralix.editor.event.NamesEvent;
import com.dorralix.editor.event.SelectionListener;
import com.dorralix.editor.event.TargetEvent;
import com.dorralix.editor.event.TextEvent;
import com.dorralix.editor.event.TextListener;
import com.dorralix.editor.event.ValuesEvent;
import com.dorralix.editor.event.ViewEvent;
import com.dorralix.recognizer2.Recognizer;
import com.dorralix.keyboard.model.CandidatePopup;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.event.EventListenerList;

/**
 * Entity positions and hit tests use content-area coordinates, which are the component coordinates
 * minus the panel insets; stroke points stay in component coordinates.
 */
public class WritingCanvas extends JPanel {

    /** Rendering hints when rendering images to {@link BufferedImage}. */
    private static final Map renderingHints;

    /**
     * Delays in milliseconds for the two Swing timers started in the constructor; the timers fire
     * on the event thread, and their listeners decide what each tick does.
     */
    public static final int fastTimerDelay = 100;
    public static final int slowTimerDelay = 500;

    // Attributes used only when editing with pen
    /** Indicates if pen input is in deletion mode */
    private boolean deleteMode = false;

    // Record that the pending split menu refers to
    Record splitCandidate = null;
    /**
     * Holds -1 until a popup opens, then the ACTION_ code of the menu on screen: lexicon for a
     * misspelling, split for a merged entity, select-order for alternatives.
     */
    int pendingAction = -1;
    private static final int ACTION_LEXICON = 110;
    private static final int ACTION_SELECT_ORDER = 120;
    private static final int ACTION_SPLIT = 130;

    /**
     * Both defaults are assigned in the static initializer; the instance background starts from
     * defaultBackground.
     */
    public static final Color defaultBackground;
    public static final Color defaultForeground;

    // Attributes for drawing
    private Color background = defaultBackground;

    /**
     * Holds TextListener and EditListener registrations as class/listener pairs; every fire method
     * walks them newest first.
     */
    private EventListenerList listeners = new EventListenerList();

    /**
     * Animations drawn last in paintComponent, in insertion order; handleItemEdit, autoCorrectItem
     * and clearAll empty the list.
     */
    List overlays = new ArrayList();

    /**
     * Word model and layout; every edit path changes it and then calls paintImage so that
     * overlayImage shows the new state.
     */
    EntityTextLayout document;

    /**
     * When null, handleItemEdit only clears the overlays and makes no edit.
     */
    private Vocabulary commandResolver;

    /**
     * Reset on every accepted press from the hit test, and null when the press hit no entity.
     */
    CandidateList hoveredItem = null;

    // Stroke
    private Color strokeColor = Color.BLUE;
    /**
     * Points of the stroke in progress, in component coordinates; created by a press in empty
     * space and set back to null on release.
     */
    private List currentStroke = null;

    // State
    boolean popupOpen = false;
    /**
     * Set only when a press starts a stroke, so drags and releases that began on a popup or an
     * entity are ignored.
     */
    private boolean drawingStroke = false;

    /**
     * When set, it is drawn at (0,0) first and everything after it is painted through
     * opacityComposite, so it shows through the canvas.
     */
    private BufferedImage backgroundImage = null;
    /**
     * Alpha for the canvas layer over backgroundImage, kept within 0 to 1 by setOpacity.
     */
    private float opacity = 0.6F;
    /**
     * Ten percent alpha, used only for the top line and the mode indicator.
     */
    private static final AlphaComposite dimComposite;
    /**
     * Rebuilt in paintComponent whenever its alpha no longer matches opacity, so setOpacity takes
     * effect on the next paint.
     */
    private AlphaComposite opacityComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity);

    // Text manipulation
    private boolean autoCorrectEnabled = true;
    /**
     * Consulted only when autocorrection is off: appendEntity when true, addEntity when false.
     */
    private boolean appendMode = false;
    /**
     * Selects the split top line with the mode indicator instead of one full-width line.
     */
    private boolean showBounds = true;

    /**
     * Chooses the mask that every CandidatePopup.show call in this class receives.
     */
    private boolean extendedMenu = false;

    // What word has pending popup? (Used to return result)
    String pendingWord = null;

    /**
     * Used only as the width given to the FadingRectangle in handleDownGesture; the live stroke is
     * drawn with drawLine at the default width.
     */
    private int strokeWidth = 7;
    /**
     * The most recent image from paintImage; paintComponent draws it at the inset origin.
     */
    private BufferedImage overlayImage = null;
    /**
     * Created by the first fireStateChanged that finds a TextListener, then reused for every later
     * notification.
     */
    private ViewEvent stateEvent;
    /**
     * When null, paintImage draws no misspellings at all, because both drawing branches require
     * it.
     */
    private WordFilter painter = null;

    // What lexicon should we use?
    private Sequence lexicon;

    // To which suffixes should we look for autocorrections?
    private Set suffixes = new HashSet();

    // Context information (anchor + one previous item)
    private Snapshot editContext = null;

    // Listens to document changes
    private SelectionListener modelListener = new OwnerChangeForwarder(this);

    // Timers
    private ActionListener fastTickListener = new OwnerDeleteSelectedAction(this);
    /**
     * Both timers run from construction onward, whether or not the panel is visible.
     */
    private Timer fastTimer = new Timer(fastTimerDelay, fastTickListener);
    private ActionListener slowTickListener = new OwnerBlinkTimer(this);
    private Timer slowTimer = new Timer(slowTimerDelay, slowTickListener);

    // Input listeners
    private MouseListener mouseHandler = new OwnerMouseHandler(this);
    private MouseMotionListener dragHandler = new OwnerDragHandler(this);
    private ComponentListener resizeHandler = new ResizeAdapter(this);

    // For crossing
    private EntityBuffer clipboard = new EntityBuffer();

    // For menu
    private com.dorralix.keyboard.model.event.SelectionListener menuListener = new OwnerKeyCommandListener(this);

    // For capitalization
    private boolean startNewWord = false;

    /**
     * Word set that paintImage passes to drawMisspellings, as the only filter or as the second
     * one.
     */
    private HashWordSet defaultPainter = new HashWordSet();

    /**
     * Built on the first recognized stroke by initGestures.
     */
    private Recognizer gestureRecognizer = null;

    // Static initializer
    static {
        // Hints that paintImage applies to every back buffer; the map is wrapped as unmodifiable
        // because all instances share it.
        Map tmp = new HashMap(4);

        tmp.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        tmp.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        tmp.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        tmp.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);

        renderingHints = Collections.unmodifiableMap(tmp);

        defaultBackground = Color.WHITE;

        defaultForeground = Color.BLACK;

        // Shared by all instances, since AlphaComposite.getInstance returns an immutable
        // composite.
        dimComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1F);
    }

    /**
     * Wires mouse, drag and resize handlers, creates the document and listens to it, then starts
     * both timers at once.
     */
    public WritingCanvas() {
        this.setOpaque(true);

        this.addMouseListener(mouseHandler);
        this.addMouseMotionListener(dragHandler);
        this.addComponentListener(resizeHandler);

        document = new EntityTextLayout();

        document.addListener(this.modelListener);

        this.fastTimer.start();
        this.slowTimer.start();

        // Default suffixes
        suffixes.add("ing");
        // These strings are compared with the annotation of an incoming item in autoCorrectItem,
        // not with its text, to decide whether a lexicon lookup is tried.
        suffixes.add("ed");
        suffixes.add("tion");
        suffixes.add("ly");
        suffixes.add("ies");
    }

    /**
     * The anchor is the entity that new items are inserted after.
     */
    public CandidateList getCurrentItem() {
        return document.getAnchorEntity();
    }

    public List itemsOf(CandidateList item) {
        // Returns an empty list for a null item or one without candidates, so callers can iterate
        // the result without checks.
        if (item == null || item.getCandidates() == null) {
            return Collections.EMPTY_LIST;
        }

        return item.getCandidates();
    }

    /**
     * The flag argument becomes the selected candidate index of the item; a null item or one
     * without candidates changes nothing and draws nothing.
     */
    public void updateItemFlags(CandidateList item, int flag) {
        if (item == null) {
            return;
        }

        if (item.getCandidates() == null)
            return;

        item.setSelectedIndex(flag);

        // The buffer is null when the content area has no size, and paintImage then returns
        // without drawing.
        BufferedImage image = this.createBackBuffer();


        document.markLayoutDirty();

        this.paintImage(image, true, false);
    }

    public void setDeleteMode(boolean mode) {
        this.deleteMode = mode;
    }

    public boolean getShowBounds() {
        return this.showBounds;
    }

    public void setShowBounds(boolean show) {
        this.showBounds = show;
    }

    public void submitEdit(KeySequence editing) {
        this.fireChanged(new DictionaryEvent(this, editing));
    }

    /**
     * Sends dictionaryChanged with a DictionaryEvent; submitEdit is the public entry that builds
     * the event.
     */
    protected void fireChanged(DictionaryEvent editing) {
        Object[] listeners = this.listeners.getListenerList();
        // getListenerList returns [class0, listener0, class1, listener1, ...]; starting at
        // length-2 and stepping back by two visits each pair, newest first. With two listeners the
        // length is 4 and i takes 2 then 0.
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == TextListener.class) {
                ((TextListener)listeners[i+1]).dictionaryChanged(editing);
            }
        }
    }

    /**
     * Sends textChanged to every TextListener, newest first.
     */
    protected void fireAdded(TextEvent e) {
        Object[] listeners = this.listeners.getListenerList();
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == TextListener.class) {
                ((TextListener)listeners[i+1]).textChanged(e);
            }
        }
    }

    /**
     * Sends textCommitted to every TextListener; unlike the other fire methods, this one is
     * public.
     */
    public void fireRemoved(TextEvent e) {
        Object[] listeners = this.listeners.getListenerList();
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == TextListener.class) {
                ((TextListener)listeners[i+1]).textCommitted(e);
            }
        }
    }

    protected void fireStateChanged() {
        Object[] listeners = this.listeners.getListenerList();
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == TextListener.class) {
                // The event is created only once some TextListener is present and is then kept for
                // every later call.
                if (this.stateEvent == null) {
                    stateEvent = new ViewEvent(this);
                }

                ((TextListener)listeners[i+1]).viewChanged(this.stateEvent);
            }
        }
    }

    /**
     * restoreItems uses this to send valuesChanged with the selected texts of the restored items.
     */
    protected void fireItemsReplaced(ValuesEvent event) {
        Object[] listeners = this.listeners.getListenerList();
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == TextListener.class) {
                ((TextListener)listeners[i+1]).valuesChanged(event);
            }
        }
    }

    /**
     * Sends choiceMade to every EditListener.
     */
    protected void fireWordRenamed(ChoiceEvent e) {
        Object[] listeners = this.listeners.getListenerList();
        for(int i=listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == EditListener.class) {
                ((EditListener)listeners[i+1]).choiceMade(e);
            }
        }
    }

    /**
     * deleteItems uses this to send namesChanged with the texts of the crossed items.
     */
    protected void fireWordCompleted(NamesEvent e) {
        Object[] listeners = this.listeners.getListenerList();
        for(int i=listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == EditListener.class) {
                ((EditListener)listeners[i+1]).namesChanged(e);
            }
        }
    }

    /**
     * processItem calls this after every item it handles, whichever path the item took.
     */
    protected void fireWordSplit(TargetEvent e) {
        Object[] listeners = this.listeners.getListenerList();
        for(int i=listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == EditListener.class) {
                ((EditListener)listeners[i+1]).targetChanged(e);
            }
        }
    }

    /**
     * A press on an entity in delete mode triggers this, and it sends entityChanged.
     */
    protected void fireWordMerged(EntityEvent e) {
        Object[] listeners = this.listeners.getListenerList();
        for (int i=listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == EditListener.class) {
                ((EditListener)listeners[i+1]).entityChanged(e);
            }
        }
    }

    /**
     * Subtracts the insets from the panel size; for insets of 5 on every side and a 200x100 panel
     * the result is (5,5,190,90). The width or height can be zero or negative when the insets fill
     * the panel.
     */
    private Rectangle getContentBounds() {
        Insets insets = this.getInsets();
        int x = insets.left;
        int y = insets.top;

        int w = this.getWidth() - (insets.left + insets.right);
        int h = this.getHeight() - (insets.top + insets.bottom);

        return new Rectangle(x, y, w, h);
    }

    private int getLeftInset() {
        return this.getInsets().left;
    }

    private int getTopInset() {
        return this.getInsets().top;
    }

    /**
     * Paints in layers: background image, background fill, rendered document, top line, live
     * stroke, overlays. Each layer covers the ones before it.
     */
    @Override
    protected void paintComponent(Graphics g) {
        // Works on a copy, so composites and hints set here do not leak into the Graphics that
        // Swing passes in.
        Graphics2D g2d = (Graphics2D) g.create();

        if (this.backgroundImage != null) {
            g2d.drawImage(this.backgroundImage, null, 0, 0);

            // Compares the current alpha with opacity so that a new composite is created only
            // after setOpacity has changed the value.
            if (this.opacityComposite.getAlpha() != this.opacity) {
                this.opacityComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.opacity);
            }

            // Without a background image the composite stays opaque; with one, every later layer
            // is blended at the chosen opacity.
            g2d.setComposite(this.opacityComposite);
        }

        Insets insets = this.getInsets();
        int x = insets.left;
        int y = insets.top;

        int w = this.getWidth() - (insets.left + insets.right);
        int h = this.getHeight() - (insets.top + insets.bottom);

        // Only the content area is filled, so the border region around it keeps whatever the
        // border paints.
        Rectangle2D.Double bounds = new Rectangle2D.Double(x, y, w, h);

        g2d.setColor(this.background);
        g2d.fill(bounds);

        // The back buffer was rendered at (0,0) in content coordinates, so it is placed at the
        // inset origin.
        if (this.overlayImage != null) {
            g2d.drawImage(this.overlayImage, null, this.getLeftInset(), this.getTopInset());
        }

        Composite oldComp = g2d.getComposite();
        g2d.setColor(Color.BLUE);

        // The document's origin Y decides the row of the horizontal top line.
        int offset = (int)this.document.getOriginY();
        g2d.setComposite(WritingCanvas.dimComposite);

        // Normal topline for the case that we don't want the arrows
        if (this.showBounds) {
            // The two segments run from 0 to arrows[1] and from arrows[0] to the right edge, which
            // leaves a gap for the mode indicator; a zero-height drawRect draws a horizontal line.
            int[] arrows = ModeIndicator.computeArrowPoints(this.getBounds(), offset);

            g2d.drawRect(arrows[0], offset, this.getWidth(), 0);
            g2d.drawRect(0, offset, arrows[1], 0);

            ModeIndicator.paint(g2d, this.getBounds(), 200);

        } else {
            g2d.drawRect(0, offset, this.getWidth(), 0);
        }

        // Restores the composite that was active before the dim one, which is the opacity
        // composite when a background image is set.
        g2d.setComposite(oldComp);

        // Antialias pen
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Redraws the stroke in progress from its stored points, so a repaint while drawing does
        // not erase the ink already drawn directly in the handlers.
        if (this.currentStroke != null) {
            g2d.setColor(this.strokeColor);

            Iterator iter = this.currentStroke.iterator();

            if (iter.hasNext()) {
                Point2D.Double prev = (Point2D.Double)iter.next();

                while (iter.hasNext()) {
                    Point2D.Double next = (Point2D.Double)iter.next();

                    g2d.drawLine((int)prev.x, (int)prev.y, (int)next.x, (int)next.y);
                    prev = next;
                }
            }
        }

        // Each animation draws onto the same copy, so later overlays cover earlier ones.
        for (Iterator iter = this.overlays.iterator(); iter.hasNext(); ) {
            Animation anim = (Animation)iter.next();
            anim.draw(g2d);
        }

        g2d.dispose();
     }

    /**
     * Collects the selected candidate text of every entity in document order; each entity must
     * have a selected candidate.
     */
    public List getWords() {
        int count = this.document.getEntityCount();

        List words = new ArrayList(count);

        for (int i = 0; i < count; i++) {
            CandidateList item = this.document.getEntityAt(i);
            words.add(item.getSelected().getText());
        }

        return words;
    }

    /**
     *  Returns the number of CandidateLists in canvas.
     *
     *  @return Number of CandidateList objects in the canvas.
     */
    public int getItemCount() {
        return this.document.getEntityCount();
    }

    /**
     * The add and remove methods are final, so subclasses cannot bypass the shared listener list.
     */
    public final void addDocumentListener(TextListener listener) {
        this.listeners.add(TextListener.class, listener);
    }

    public final void removeDocumentListener(TextListener listener) {
        this.listeners.remove(TextListener.class, listener);
    }

    public final void addWordListener(EditListener listener) {
        this.listeners.add(EditListener.class, listener);
    }

    /**
     *  Removes listener from the list.
     */
    public final void removeWordListener(EditListener listener) {
        this.listeners.remove(EditListener.class, listener);
    }

    /**
     * The new animation is not drawn until the next paintComponent.
     */
    public void addOverlay(Animation animation) {
        this.overlays.add(animation);
    }

    public void clearOverlays() {
        this.overlays.clear();
    }

    public void removeOverlay(Animation animation) {
        this.overlays.remove(animation);
    }

    /**
     * A press is ignored while a popup is open. Otherwise the hit test decides the mode: a
     * misspelling opens the lexicon menu, an entity opens the split menu, selects it in delete
     * mode, or opens the suggestion menu, and empty space starts a stroke.
     */
    void handleMousePressed(MouseEvent event) {
        if (this.popupOpen)
            return;

        int x = event.getX();
        int y = event.getY();

        // Hit test
        Selection selection = this.document.findEntityBoundsAt(x-this.getLeftInset(), y-this.getTopInset());

        // The hit tests subtract the insets because document coordinates are relative to the
        // content area.
        if (selection == null) {
            this.hoveredItem = null;
        } else {
            this.hoveredItem = selection.getCandidates();
        }

        // When the press hits a misspelling, that check wins even if an entity was hit too,
        // because the box branch is tested first.
        TextBox box = this.document.misspellingAt(x-this.getLeftInset(), y-this.getTopInset());

        // A stroke starts only when the press hit neither an entity nor a misspelling.
        if (this.hoveredItem == null && box == null) {
            this.drawingStroke = true;

            if (this.currentStroke == null) {
                this.currentStroke = new ArrayList();
            }

            // The list is reused if it still exists, so points are appended to it.
            this.currentStroke.add(new Point2D.Double(x, y));
            // Start the stroke
            Graphics2D g = (Graphics2D)this.getGraphics();
            // Draws a single dot straight on screen for instant feedback; the stored point keeps
            // it for later repaints.
            g.setColor(this.strokeColor);
            g.drawLine(x, y, x, y);
            g.dispose();
        }

        // Check unknowns
        else if (box != null) {
            // Keeps the misspelled text in pendingWord so the menu's answer can be applied to it.
            String word = box.getText();

            CandidatePopup menu = null;

            // extendedMenu switches between two masks that are passed through to CandidatePopup.
            int mask = this.extendedMenu ? 0x04 : 0x01;
            String[] items = new String[] { "Add to lexicon" };
            Color[] back = new Color[] { Color.WHITE };
            Color[] fore = new Color[] { Color.BLACK };
            menu = CandidatePopup.show(this.menuListener, items, back, fore, mask, box.getBounds());

            // Marks the pending action and the open popup before showing the menu, so presses that
            // arrive while it is up are ignored.
            this.pendingAction = ACTION_LEXICON;
            this.popupOpen = true;
            this.pendingWord = word;

            menu.showAt(this, x, y);
        }

        else if (this.hoveredItem != null) {
            // selection is non-null here, because hoveredItem is only set when the hit test
            // returned a selection.
            Rectangle2D itemBounds = selection.getBounds();

            // An entity whose selected value is a Record was built by merging, so pressing it
            // offers to split it back into its key and value parts.
            if (this.hoveredItem.getSelected().getValue() instanceof Record) {
                this.drawingStroke = false;

                Record cmp = null;
                Object obj = this.hoveredItem.getSelected().getValue();
                if (obj instanceof Record) {
                    cmp = (Record)obj;
                } else {
                    return;
                }

                // Setup the split source
                this.splitCandidate = cmp;

                // For a Record built from "walk" and "ed", the menu reads Split to "walk" and
                // "ed".
                String first = this.splitCandidate.getKey();
                String second = this.splitCandidate.getValue();

                // Indicate that we are waiting for a choice
                this.popupOpen = true;
                this.pendingAction = ACTION_SPLIT;

                String[] items = new String[] { "Split to \"" + first + "\" and \"" + second + "\"" };
                Color[] back = new Color[] { Color.WHITE };
                Color[] fore = new Color[] { Color.BLACK };
                int mask = this.extendedMenu ? 0x04 : 0x01;
                CandidatePopup menu = CandidatePopup.show(this.menuListener, items, back, fore, mask, itemBounds);
                menu.showAt(this, x, y);

            } else if (this.deleteMode) {
                // In delete mode a press selects the entity instead of opening a menu, and
                // listeners are told which entity it was.
                int index = this.document.indexOfEntity(this.hoveredItem);
                this.document.setSelectedIndex(index);

                this.fireWordMerged(new EntityEvent(this, this.hoveredItem));

                final BufferedImage image = this.createBackBuffer();
                this.paintImage(image, true, false);

                this.repaint();

            } else {
                this.drawingStroke = false;

                // The negated insets are passed as offsets along with the press point and the
                // entity bounds.
                this.showSuggestionMenu(this.hoveredItem, x, y, itemBounds, -this.getLeftInset(), -this.getTopInset());
            }
        }
    }

    /**
     * Shows a menu of all candidates only when there are at least two; with a single candidate
     * nothing happens. Menu rows follow candidate order.
     */
    private void showSuggestionMenu(CandidateList alternatives, int x, int y, Rectangle2D itemBounds, int dx, int dy) {
        List candidates = alternatives.getCandidates();

        int count = candidates.size();

        // Show menu
        if (count > 1) {
            String[] items = new String[count];
            Color[] back = new Color[count];
            Color[] fore = new Color[count];

            // Build the options
            for (int i = 0; i < count; i++) {
                Choice current = (Choice)candidates.get(i);

                items[i] = current.getText();

                // The candidate currently chosen is shown on a light gray background.
                back[i] = (current.isSelected() ? Color.LIGHT_GRAY : Color.WHITE);

                fore[i] = Color.BLACK;
            }

            int mask = this.extendedMenu ? 0x04 : 0x01;

            this.pendingAction = ACTION_SELECT_ORDER;

            CandidatePopup menu = CandidatePopup.show(this.menuListener, items, back, fore, mask, itemBounds);

            menu.showAt(this, x, y);
        }
    }

    public void setExtendedMenu(boolean extended) {
        this.extendedMenu = extended;
    }

    /**
     * Finishes the stroke: draws the last segment, adds the release point, hands the full point
     * list to the recognizer, then clears the stroke state and repaints.
     */
    void handleMouseReleased(MouseEvent event) {
        if (!this.drawingStroke) return;

        int x = event.getX();
        int y = event.getY();

        Graphics2D g = (Graphics2D)this.getGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON);

        g.setColor(this.strokeColor);
        // currentStroke is non-null here, because drawingStroke is only set after the press
        // created the list.
        Point2D.Double prev = (Point2D.Double)this.currentStroke.get(this.currentStroke.size() - 1);
        g.drawLine((int)prev.x, (int)prev.y, x, y);
        g.dispose();

        this.currentStroke.add(new Point2D.Double(x, y));

        // Recognition runs before the list is dropped, so the gesture handlers see every point,
        // including the release point.
        this.handleGesture(this.currentStroke);

        this.currentStroke = null;
        this.drawingStroke = false;

        this.repaint();
    }

    /**
     * Extends the stroke by one segment from the last stored point to the pointer and draws it at
     * once on the panel's Graphics.
     */
    void handleMouseDragged(MouseEvent event) {
        if (!this.drawingStroke) return;

        int x = event.getX();
        int y = event.getY();

        Graphics2D g = (Graphics2D)this.getGraphics();

        // Antialias pen
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON);

        g.setColor(this.strokeColor);

        Point2D.Double prev = (Point2D.Double)this.currentStroke.get(this.currentStroke.size() - 1);

        g.drawLine((int)prev.x, (int)prev.y, x, y);
        g.dispose();

        this.currentStroke.add(new Point2D.Double(x, y));
    }

    /* Creates an off-screen image compatible with the default screen device,
     * sized to the content area of the canvas.
     *
     * @return A compatible image or <b>null</b> if canvas bounds are not
     *         well-defined (buffer creation would fail).
     */
    final BufferedImage createBackBuffer() {
        // Uses the default screen device's configuration, not the one of the screen the panel is
        // on.
        GraphicsConfiguration gc =
            GraphicsEnvironment.getLocalGraphicsEnvironment().
            getDefaultScreenDevice().getDefaultConfiguration();

        Rectangle bounds = this.getContentBounds();

        // A zero or negative content size gives null, and every paintImage caller relies on
        // paintImage ignoring null.
        if (bounds.width > 0 && bounds.height > 0) {
            return gc.createCompatibleImage(bounds.width, bounds.height);
        }

        return null;
    }

    /**
     * Renders the document with the caret into a new buffer and repaints.
     */
    final void refresh() {
        BufferedImage image = this.createBackBuffer();
        this.paintImage(image, true, false);
    }

    /**
     * Manual items and items with one of the structure flags (8, 0x10, 0x20) go to handleItemEdit;
     * all other items go to autocorrection. For example, pageSize 4 goes to autoCorrectItem and
     * pageSize 12 goes to handleItemEdit.
     */
    void processItem(CandidateList item) {
        if (item.isManual()) {
            this.handleItemEdit(item);

        } else if (!this.hasStructureFlag(item.getPageSize())) {
            this.autoCorrectItem(item);

        } else {
            this.handleItemEdit(item);
        }

        // Listeners get targetChanged for every item, whichever branch handled it.
        this.fireWordSplit(new TargetEvent(this, item));
    }

    private void handleItemEdit(CandidateList item) {
        this.clearOverlays();

        // The buffer is created before any edit so that every branch can paint into it; several
        // branches need a panel with a non-empty content area.
        BufferedImage image = this.createBackBuffer();

        if (this.commandResolver != null) {
            String pref = item.getSelected().getText();
            // The lookup key is the selected text of the incoming item.
            Constants constant = this.commandResolver.lookup(pref);

            // Items with a structure flag take the word path whatever the resolver returns for
            // their text.
            if (constant == Vocabulary.WORD || this.hasStructureFlag(item.getPageSize())) {
                // The caret context is refreshed before insertion so that Formatter.format in
                // insertItem sees the current anchor and the entity before it.
                this.commandResolver.visitEntity(item);
                this.updateCaretContext();
                boolean isInsert = false;

                if (this.autoCorrectEnabled) {
                    isInsert = true;

                    // Join single-character suffix items with the preceding word
                    if (this.document.getEntityCount() > 0 && this.hasStructureFlag(item.getPageSize())) {
                        // Find the anchor
                        CandidateList anchor = this.document.getAnchorEntity();
                        int lastIdx = this.document.indexOfEntity(anchor);

                        // This is the anchor's text, which is the entity inserted before this
                        // item, not the text of the new item.
                        String lowerText = anchor.getSelected().getText();

                        // For anchor "s", an apostrophe item after a flag-8 item after a flag-4
                        // word is joined as a possessive; otherwise a flag-8 item after a flag-4
                        // word makes a plain suffix. The possessive test runs first and wins.
                        if (lowerText.equals("s")) {
                            boolean first = this.isApostropheSuffix(lastIdx);
                            boolean second = this.isTrailingSuffix(lastIdx);

                            // Don't create a new item when the suffix is attached
                            if (first || second) {
                                isInsert = false;
                            }

                            if (first) {
                                this.attachPossessive(lastIdx, item);

                            } else if (second) {
                                this.attachSuffix(lastIdx, item, 's');
                            }

                        } else if (lowerText.equals("d")) {
                            // A trailing 'd' is joined only after a flag-8 item preceded by a
                            // flag-4 word. attachSuffix inserts the item itself.
                            if (this.isTrailingSuffix(lastIdx)) {
                                isInsert = false;
                                this.attachSuffix(lastIdx, item, 'd');
                            }

                        } else if (lowerText.equals("i")) {
                            // I is capitalized in any mode!
                            isInsert = false;

                            // This is the same index as lastIdx, because the anchor has not moved.
                            int idx = this.document.indexOfEntity(anchor);

                            // Don't do this at the beginning
                            if (idx > 0) {
                                CandidateList before1 = this.document.getEntityAt(idx-1);

                                if (before1 != null) {
                                    int pageSize = before1.getPageSize();

                                    // With [x(8), "i"] before the new item, the anchor "i" becomes
                                    // a single-choice entity "I" with pageSize 2, and the item is
                                    // placed after it without going through insertItem.
                                    if ((pageSize & 8) == 8) {
                                        List items = Collections.singletonList(new Choice("I", null));
                                        CandidateList cmp = new CandidateList(items, 2, false);

                                        this.document.replaceEntity(anchor, cmp);

                                        // Update item
                                        this.document.insertEntity(lastIdx+1, item);
                                        // Set position
                                        this.document.setCaretEntity(item);
                                    } else {
                                        // Every case where "i" is not replaced falls back to
                                        // normal insertion.
                                        isInsert = true;
                                    }
                                } else {
                                    isInsert = true;
                                }
                            } else {
                                isInsert = true;
                            }
                        }
                    }

                    // Items that were not joined go through formatting and are inserted; the caret
                    // is then put on the raw item.
                    if (isInsert) {
                        insertItem(item);
                        this.document.setCaretEntity(item);
                    }

                    // Only the autocorrection path paints here; the branch below inserts without
                    // refreshing the back buffer.
                    this.paintImage(image, true, false);

                } else {
                    // With autocorrection off, the item is appended or added according to
                    // appendMode.
                    this.insertItem(item);
                }

            }

            // Cycle the case of the selected word
            else if (constant == Vocabulary.CHANGE_CASE) {
                // With an empty document there is nothing to recase, and no repaint happens.
                if (this.document.getEntityCount() == 0) {
                    return;
                }

                // The case change applies to the selected entity, which can differ from the
                // anchor.
                CandidateList cmp = this.document.getSelectedEntity();

                if (cmp != null) {
                    String currentlyShown = cmp.getSelected().getText();

                    int pageSize = cmp.getPageSize();
                    // Items with flag 2 are handled as a run of single characters
                    if ((pageSize & 2) == 2) {
                        // A selected entity with bit 2 set is recased together with the run of
                        // entities right before it whose pageSize is exactly 2.
                        int idx = this.document.indexOfEntity(cmp);
                        List items = new ArrayList();
                        items.add(cmp);

                        // The loop walks backwards and stops at index 0 or at the first entity
                        // whose pageSize is not exactly 2; items gathers them newest first.
                        CandidateList item1 = null;

                        // Find previous items that have exactly flag 2
                        while ((item1 = (idx > 0 ? this.document.getEntityAt(--idx) : null)) != null &&
                               (item1 == null ? Integer.MIN_VALUE : item1.getPageSize()) == 2) {
                            items.add(item1);
                        }

                        // Collect the first character of each
                        StringBuffer buffer = new StringBuffer(items.size());

                        // Reversing restores document order, so the built string reads left to
                        // right.
                        Collections.reverse(items);

                        for (Iterator iter = items.iterator(); iter.hasNext(); ) {
                            CandidateList cmp1 = (CandidateList)iter.next();
                            String text = cmp1.getSelected().getText();

                            // Only the first character of each entity is used, so every text in
                            // the run must be non-empty.
                            buffer.append(text.charAt(0));
                        }

                        String copy = buffer.toString();
                        // Cycles the run: "abc" gives "Abc", "Abc" gives "ABC", and "ABC" gives
                        // "abc". A run with a non-letter, such as "A1", counts as not all upper
                        // case.
                        if (isAllUpperCase(copy)) {
                            copy = copy.toLowerCase();

                        } else if (Character.isUpperCase(copy.charAt(0))) {
                            copy = copy.toUpperCase();

                        } else {
                            copy = Character.toUpperCase(copy.charAt(0)) + copy.substring(1);
                        }

                        // idx now indexes characters of copy, one for each collected entity.
                        idx = 0;

                        for (Iterator iter = items.iterator(); iter.hasNext(); idx++) {
                            CandidateList cmp1 = (CandidateList)iter.next();
                            // Each entity's text is replaced by exactly one character, so a longer
                            // text in the run becomes a single letter.
                            cmp1.getSelected().setText(String.valueOf(copy.charAt(idx)));

                            this.document.replaceEntity(cmp1, cmp1);
                        }

                        this.paintImage(image, true, false);

                        // Returns so that the single-word case cycle below does not run for a
                        // character run.
                        return;
                    }

                    // If no previous value, don't work
                    if (currentlyShown == null || currentlyShown.length() <= 0)
                        return;

                    // Possible cases: word is lower-case / capitalized / uppercase.
                    Object[] candidates = new Object[] {
                        new Object[] { currentlyShown.toLowerCase(), new Integer(-1) },
                        new Object[] { Character.toUpperCase(currentlyShown.charAt(0)) + currentlyShown.substring(1), new Integer(-1) },
                        new Object[] { currentlyShown.toUpperCase(), new Integer(-1) },
                    };

                    // In first iteration, find out what cases we actually have
                    boolean used_lc = false;
                    // These flags record which case forms earlier entries were marked as; the loop
                    // may rewrite later entries from them.
                    boolean used_tc = false;
                    boolean used_uc = false;

                    // Every entry's Integer flag is created as -1 and never changed, so each entry
                    // passes the unfixed test.
                    for (int i = 0, n = candidates.length; i < n; i++) {
                        Object[] entry = (Object[])candidates[i];
                        String item1 = (String)entry[0];
                        int flag = ((Integer)entry[1]).intValue();

                        // If this element has not been "fixed"
                        if (flag == -1) {
                            if (used_lc) {
                                if (used_tc) {
                                    entry[0] = item1.toUpperCase();
                                } else {
                                    entry[0] = Character.toUpperCase(item1.charAt(0)) + item1.substring(1);
                                }

                            } else if (used_tc) {
                                if (used_lc) {
                                    entry[0] = item1.toUpperCase();
                                } else {
                                    entry[0] = item1.toLowerCase();
                                }

                            } else if (used_uc) {
                                if (used_lc) {
                                    entry[0] = Character.toUpperCase(item1.charAt(0)) + item1.substring(1);
                                } else {
                                    entry[0] = item1.toLowerCase();
                                }
                            }
                        }

                        // Mark used
                        if (isAllUpperCase(item1)) {
                            used_uc = true;

                        } else if (Character.isUpperCase(pref.charAt(0))) {
                            used_tc = true;

                        } else {
                            used_lc = true;
                        }
                    }

                    // After sorting, entries are taken by the entity's highlight index.
                    Arrays.sort(candidates, new SecondElementComparator(this));

                    // The highlight is the index of the form to show next. When that form already
                    // equals the shown text, the entry after it is used instead, wrapping to 0
                    // after the last.
                    int pointer = cmp.getHighlight();

                    // The highlight must be 0, 1 or 2, the bounds of the three-entry array.
                    Object[] nextNext = (Object[])candidates[pointer];

                    // Skip the form that is already shown
                    String prevNext = (String)nextNext[0];
                    if (prevNext.equals(currentlyShown)) {
                        // With highlight 2 and that form equal to the shown text, the pointer
                        // wraps to 0; the word takes form 0, and highlight 1 is stored.
                        pointer = (pointer + 1) % candidates.length;
                        nextNext = (Object[])candidates[pointer];
                    }

                    String newWord = (String)nextNext[0];

                    // Show next candidate next time
                    pointer += 1;

                    // Only the selected candidate's text changes; the other candidates keep their
                    // texts.
                    cmp.getSelected().setText(newWord);

                    // Wrap around after the last case form
                    cmp.setHighlight(pointer > 2 ? 0 : pointer);

                    // Respond to canvas
                    this.document.replaceEntity(cmp, cmp);
                    this.paintImage(image, true, false);
                }

                // Restore the items removed by the last crossing gesture
            } else if (constant == Vocabulary.UNDO_CROSS_OUT) {
                // Does nothing, and paints nothing, when the last cross-out saved no items.
                if (this.clipboard.hasItems()) {
                    CandidateList[] backup = this.clipboard.getItems();
                    this.clipboard.clear();

                    // Reverse in order to maintain original order
                    for (int i = backup.length-1; i > -1; i--) {
                        CandidateList tmp = backup[i];
                        if (!tmp.isManual()) {
                            // Inserting at index 0 while walking backwards keeps the saved order:
                            // [A,B,C] is inserted as C, then B, then A, so A,B,C sit at the front.
                            // Manual items are skipped.
                            this.document.insertEntity(0, tmp);
                        }
                    }

                    // The font context and bounds come from the back buffer, so the check uses the
                    // current content size.
                    FontRenderContext frc = image.createGraphics().getFontRenderContext();
                    Rectangle bounds = new Rectangle(0, 0, image.getWidth(), image.getHeight());
                    // Drop items from the end while the layout does not fit
                    while (this.document.layoutIntersects(frc, bounds)) {
                        // Drops the last entity, moves the caret to the end and lays out again,
                        // until the layout fits in the buffer.
                        CandidateList out = this.document.getEntityAt(this.document.getEntityCount()-1);
                        this.document.removeEntity(out);
                        this.document.moveCaretToEnd();
                        this.document.layoutText(frc);
                    }

                    this.updateCaretContext();

                    // Move caret to end
                    this.document.moveCaretToEnd();

                    this.paintImage(image, true, false);
                    this.repaint();

                    return;
                }
                // Append the item
            } else if (constant == Vocabulary.APPEND) {
                // Appends without rendering into the back buffer, so overlayImage keeps its old
                // content until the next paintImage.
                this.document.appendEntity(item);

                this.updateCaretContext();

                this.repaint();

                // Remove the anchor item
            } else if (constant == Vocabulary.DELETE_LAST) {
                // Removes the anchor and moves the caret to the entity before it, or clears the
                // caret when the anchor was first.
                if (this.document.getEntityCount() > 0) {
                    CandidateList anchor = this.document.getAnchorEntity();
                    int index = this.document.indexOfEntity(anchor);

                    // Just remove it
                    this.document.removeEntity(anchor);

                    if (index > 0) {
                        CandidateList next = this.document.getEntityAt(index - 1);

                        // Set selection to previous entity
                        this.document.setCaretEntity(next);

                    } else { // Set caret to NULL
                        this.document.clearCaret();
                    }

                    // Invalidate layout
                    this.document.markLayoutDirty();

                    this.updateCaretContext();

                    this.repaint();

                } else {
                    // On an empty document the item is appended instead of deleting anything.
                    this.document.appendEntity(item);
                    this.repaint();
                }

                // Both outcomes repaint the back buffer after the edit.
                this.paintImage(image, true, false);

                // An empty document also has its anchor cleared, so no stale anchor remains for
                // the next insertion.
                if (this.document.getEntityCount() == 0) {
                    this.document.clearAnchor();
                }
            }
        }
    }

    /**
     * Checks every character with Character.isUpperCase: "" gives true, "AB" gives true, and "AB1"
     * gives false because a digit is not upper case.
     */
    private boolean isAllUpperCase(String text) {
        for (int i = 0, n = text.length(); i < n; i++) {
            if (!Character.isUpperCase(text.charAt(i)))
                return false;
        }

        // Default
        return true;
    }

    /**
     * True if bit 8, 0x10 or 0x20 is set: 8, 24 and 36 give true, while 4 and 2 give false.
     */
    private boolean hasStructureFlag(int pageSize) {
        if ((pageSize & 8) == 8)
            return true;

        if ((pageSize & 0x10) == 16)
            return true;

        if ((pageSize & 0x20) == 32)
            return true;

        // Default
        return false;
    }

    /**
     * Expects a flag-4 word two places before the anchor "s" or "d" and a flag-8 item between
     * them. With word, X and "d" at 5, 6 and 7, the word becomes one flag-4 union entity
     * "word"+"d" whose Record keeps the parts. The item is inserted at 8, the entities at 6 and 7
     * are removed, and the caret moves to the item.
     */
    private void attachSuffix(int lastIndex, CandidateList item, char chara) {
        CandidateList next = this.document.getEntityAt(lastIndex-2);
        String base = next.getSelected().getText();

        // Replace anchor with union type
        String value = base + chara;

        // Save instances
        CandidateList suffixItem = new CandidateList(Collections.singletonList(new Choice(Character.toString(chara), null)), 2, false);
        // The Record keeps the base text, the suffix, the original word entity and a new suffix
        // entity, which is what the split menu later reads as key and value.
        CandidateList text = new CandidateList(Collections.singletonList(new Choice(value, new Record(base, Character.toString(chara), next, suffixItem, null))), 4, false);
        this.document.replaceEntity(next, text);

        // Update item
        this.document.insertEntity(lastIndex+1, item);

        // Remove suffix items
        CandidateList removedFirst = this.document.getEntityAt(lastIndex-1);
        // Both entities are fetched before either removal, so the second lookup is not shifted by
        // the first.
        CandidateList removedSecond = this.document.getEntityAt(lastIndex-0);

        this.document.removeEntity(removedFirst);
        this.document.removeEntity(removedSecond);

        // Set position of caret
        this.document.setCaretEntity(item);
    }

    /**
     * Like attachSuffix but spans three trailing entities: word(4), X(8), "'" and "s" at L-3 to L
     * become one entity word+"'s". The item is inserted at L+1, the three entities at L-2, L-1 and
     * L are removed, and the caret moves to the item.
     */
    private void attachPossessive(int lastIndex, CandidateList item) {
        CandidateList next = this.document.getEntityAt(lastIndex-3);
        String base = next.getSelected().getText();

        // Replace anchor with union type
        String value = base + "'s";

        // Save instances
        CandidateList apostrophe = new CandidateList(Collections.singletonList(new Choice("'", null)), 2, false);
        CandidateList suffixS = new CandidateList(Collections.singletonList(new Choice("s", null)), 2, false);
        // The Record holds fresh apostrophe and "s" entities next to the original word entity.
        CandidateList union = new CandidateList(Collections.singletonList(new Choice(value, new Record(base, "'s", next, apostrophe, suffixS))), 4, false);
        this.document.replaceEntity(next, union);

        // Update item
        this.document.insertEntity(lastIndex+1, item);

        // Remove suffix items
        CandidateList ap = this.document.getEntityAt(lastIndex-2);
        // All three entities are looked up before any removal, so their positions are read from
        // the unchanged document.
        CandidateList apS = this.document.getEntityAt(lastIndex-1);
        CandidateList s = this.document.getEntityAt(lastIndex-0);

        this.document.removeEntity(ap);
        this.document.removeEntity(apS);
        this.document.removeEntity(s);

        // Set position of caret
        this.document.setCaretEntity(item);
    }

    /**
     * False when idx has fewer than two items before it.
     */
    private boolean isTrailingSuffix(int idx) {
        // The item before idx must have flag 8, the one before that flag 4
        if ((idx-2) < 0) {
            // Guards the idx-2 lookup, so an anchor at index 0 or 1 never matches.
            return false;
        }

        // Uses bit tests, so pageSize 12 counts both as flag 8 and as flag 4.
        if ((this.document.getEntityAt(idx-1).getPageSize() & 8) == 8 &&
            (this.document.getEntityAt(idx-2).getPageSize() & 4) == 4) {
            return true;
        }

        // Default
        return false;
    }

    /**
     * False when idx has fewer than three items before it.
     */
    private boolean isApostropheSuffix(int idx) {
        // Expects an apostrophe item before idx, preceded by an item with flag 8
        // and, before that, an item with flag 4
        if ((idx-3) < 0) {
            // Guards the idx-3 lookup, so an anchor in the first three positions never matches.
            return false;
        }

        CandidateList lastCandidate = this.document.getEntityAt(idx-1);
        CandidateList prevCandidate = this.document.getEntityAt(idx-2);

        String last = lastCandidate.getSelected().getText();

        // All three conditions must hold: flag 8 two places back, an exact "'" right before idx,
        // and flag 4 three places back.
        if ((prevCandidate.getPageSize() & 8) == 8 &&
            last.equals("'") && (this.document.getEntityAt(idx-3).getPageSize() & 4) == 4) {
            return true;
        }

        // Default
        return false;
    }

    /**
     * Before inserting the item, tries to merge it with the anchor: if the anchor has an
     * annotation and the item's annotation is a listed suffix, the closest lexicon word replaces
     * the anchor and the item is not inserted. Otherwise an "i" after a flag-8 entity is
     * capitalized and the item is inserted.
     */
    private void autoCorrectItem(CandidateList item) {
        this.clearOverlays();

        BufferedImage image = this.createBackBuffer();

        // The context is refreshed first so that insertItem formats against the current anchor.
        this.updateCaretContext();

        // Check for autocorrect operation before insertion
        // if previous: has suffix class property => autosuggest
        CandidateList merge = null;

        // Item that keeps the caret when the anchor was skipped
        CandidateList todo = null;

        // Autocorrection needs a non-empty document, a lexicon and autoCorrectEnabled; without
        // them the item is only inserted.
        if (this.document.getEntityCount() > 0 && this.lexicon != null && this.autoCorrectEnabled) {
            CandidateList anchor = this.document.getAnchorEntity();

            if (anchor != null) {
                // Skip an anchor with flag 8 and use the item before it
                if ((anchor.getPageSize() & 8) == 8) {
                    // Get prev
                    int index = this.document.indexOfEntity(anchor);
                    if (index > 0) {
                        // The skipped flag-8 anchor keeps the caret after a merge, while the word
                        // before it is the one merged.
                        todo = anchor;
                        anchor = this.document.getEntityAt(index-1);
                    }
                }

                // A null annotation on the anchor means no suffix merge is tried; only the "i"
                // check below runs.
                String classValue = anchor.getSelected().getAnnotation();

                if (classValue != null) {
                    String lastText = anchor.getSelected().getText();
                    String currPOS = item.getSelected().getAnnotation();

                    String suggest = null;

                    // If we have suffix, try to autocomplete
                    if (this.suffixes.contains(currPOS)) {
                        // ClosestMatch receives the anchor's annotation, the item's annotation and
                        // the lexicon words; a null result leaves the document as it is.
                        suggest = ClosestMatch.findClosest(classValue, currPOS, this.lexicon.iterator());
                    }

                    if (suggest != null) {
                        // Now: look at the previous case, what is used?
                        boolean delcc = false;
                        boolean delsw = false;
                        // Starts true, so an empty lastText runs no loop and upper-cases the whole
                        // suggestion.
                        boolean uced = true;

                        if (lastText.length() > 0 && Character.isUpperCase(lastText.charAt(0))) {
                            delcc = true;
                        }

                        int n = lastText.length();
                        // Check if uced
                        for (int i = 0; i < n; i++) {
                            if (!Character.isUpperCase(lastText.charAt(i)))
                                uced = false;
                        }

                        // Set case
                        if (uced) {
                            // The all-upper test is checked first: for "RUN" a suggestion
                            // "running" becomes "RUNNING", and for "Run" it becomes "Running".
                            suggest = suggest.toUpperCase();
                        } else if (delcc) {
                            suggest = Character.toUpperCase(suggest.charAt(0)) + suggest.substring(1);
                        }

                        // Replace selected
                        List items = Collections.singletonList(new Choice(suggest, new Record(lastText, currPOS, anchor, item, null)));

                        // The merged entity replaces the anchor in place; its Record keeps the
                        // anchor's text, the item's annotation, the anchor and the item, for a
                        // later split.
                        merge = new CandidateList(items, 4, false);
                        this.document.replaceEntity(anchor, merge);

                        // Set caret at merge point (it's either or)
                        if (todo == null)
                            this.document.setCaretEntity(merge);
                        else
                            this.document.setCaretEntity(todo);
                    }
                } else {
                    // Capitalization
                    String text = anchor.getSelected().getText();

                    // Only an exact lower-case "i" anchor after a flag-8 entity becomes "I".
                    if (text.equals("i")) {
                        // Get prev item
                        int index = this.document.indexOfEntity(anchor);

                        if (index > 0) {
                            CandidateList prev = this.document.getEntityAt(index-1);

                            if (prev != null) {
                                int pageSize = prev.getPageSize();

                                // The replacement entity has pageSize 2, the same shape used for
                                // the "I" built in handleItemEdit.
                                if ((pageSize & 8) == 8) {
                                    List items = Collections.singletonList(new Choice("I", null));

                                    // Set anchor to "I", replace anchor
                                    CandidateList capital = new CandidateList(items, 2, false);

                                    this.document.replaceEntity(anchor, capital);

                                    // Update position
                                    this.document.setCaretEntity(capital);

                                    this.paintImage(image, true, false);
                                }
                            }
                        }
                    }
                }
            }
        }

        // A successful merge has already absorbed the item; in every other case it is inserted
        // normally.
        if (merge == null) {
            // Check for capitalization etc
            this.insertItem(item);
        }

        // In delete mode the newly inserted item becomes the selected entity; after a merge the
        // item is not in the document.
        if (deleteMode) {
            int index = this.document.indexOfEntity(item);
            this.document.setSelectedIndex(index);
        }

        this.paintImage(image, true, false);
    }

    /**
     * With autocorrection on, the item is expanded by Formatter.format against editContext and the
     * resulting entities are inserted right after the anchor; otherwise it is appended or added as
     * is.
     */
    private void insertItem(CandidateList item) {
        if (this.autoCorrectEnabled) {
            // If no entities
            boolean beginSentence = false;
            // The first-word case is decided before anything is inserted, so it tests the document
            // as it was before this item.
            if (this.startNewWord && this.document.getEntityCount() == 0) {
                beginSentence = true;
            }

            // If we have no binding this can occur in the beginning
            if (this.editContext == null) {
                // A missing context is replaced by an empty snapshot so that Formatter never
                // receives null.
                this.editContext = new Snapshot(null, null);
            }

            boolean first = (this.document.getEntityCount() == 0) ? true : false;

            List items = Formatter.format(item, this.editContext, false, first);

            // Compute where we should add those
            CandidateList anchor = this.document.getAnchorEntity();
            // The new entities go right after the anchor.
            int index = this.document.indexOfEntity(anchor) + 1;

            // Reversed so that inserting each at the same index keeps the original order
            Collections.reverse(items);

            for (Iterator iter = items.iterator(); iter.hasNext(); ) {
                CandidateList current = (CandidateList)iter.next();
                this.document.insertEntity(index, current);
            }

            // After the reversal, element 0 is the last formatted entity, so the caret ends after
            // the inserted run; Formatter must return at least one entity.
            this.document.setCaretEntity((CandidateList)items.get(0));

            // Adjusts every candidate of the first entity so the first word starts lower case,
            // except a lone "i" or "I" and candidates whose annotation starts upper case.
            if (beginSentence && this.document.getEntityCount() > 0) {
                // Lower-case the first character
                CandidateList capitalize = this.document.getEntityAt(0);

                for (Iterator iter = capitalize.getCandidates().iterator(); iter.hasNext(); ) {

                    Choice current = (Choice)iter.next();
                    String name = current.getText();

                    if (name != null && name.length() > 0) {
                        if (!(name.length() == 1 && (name.equals("i") || name.equals("I")))) {
                            String annotation = current.getAnnotation();
                            if (annotation != null && Character.isUpperCase(annotation.charAt(0))) {
                                // Do NOT lowercase here
                                // leave value unchanged
                            } else {
                                name = name.toLowerCase().substring(0, 1) + name.substring(1);
                            }
                        }
                    }

                    current.setText(name);
                }
            }
        } else {
            // Without autocorrection there is no formatting or caret move; appendMode picks
            // appendEntity or addEntity.
            if (this.appendMode) {
                this.document.appendEntity(item);
            } else {
                this.document.addEntity(item);
            }
        }
    }

    public void setAppendMode(boolean on) {
        this.appendMode = on;
    }

    /**
     *  Clears all data.
     */
    public void clearAll() {
        // Empties the overlays and rebuilds the document; overlayImage keeps its old content until
        // the next paintImage.
        this.clearOverlays();
        this.document.rebuild();
    }

    /**
     * Sets editContext to the anchor and the entity before it: with several entities and the
     * anchor at index 3, that is (entity 3, entity 2); with the anchor first, it is (entity 0,
     * null); with one entity it is (entity 0, null), and with none it is (null, null).
     */
    private void updateCaretContext() {
        int count = this.document.getEntityCount();

        // Cases: 0, 1, 2, 3...n
        if (count > 1) {
            CandidateList anchor = this.document.getAnchorEntity();

            // Anchor is selected, previous is the one before
            int index = this.document.indexOfEntity(anchor);

            // When the document has several entities but no anchor is found, neither branch runs
            // and the old context stays.
            if (index > 0) {
                CandidateList before = this.document.getEntityAt(index-1);
                this.editContext = new Snapshot(anchor, before);

            } else if (index == 0) {
                CandidateList before = this.document.getEntityAt(index);
                this.editContext = new Snapshot(before, null);
            }

        } else {
            // The switch only sees 0 or 1 here, because larger counts are handled above.
            switch (count) {
                case 0: this.editContext = new Snapshot(null, null); break;
                case 1: this.editContext = new Snapshot(this.document.getEntityAt(0), null); break;
            }
        }
    }

    /**
     * Renders the document into the given buffer and makes it the new overlayImage. A null buffer,
     * from an empty content area, is ignored, and no repaint happens.
     */
    void paintImage(BufferedImage image, boolean showCaret, boolean drawDefault) {
        if (image == null) return;

        int width = image.getWidth();
        int height = image.getHeight();

        // Get graphics context from the backbuffer image
        Graphics2D g = image.createGraphics();
        g.setRenderingHints(renderingHints);

        Rectangle bounds = new Rectangle(0, 0, width, height);
        // The caret is drawn only when showCaret is true.
        this.document.paint(g, bounds, showCaret);

        // With drawDefault, misspellings are marked with defaultPainter alone; otherwise painter
        // is used with defaultPainter as the second filter. Both branches need painter to be set.
        if (drawDefault && this.painter != null) {
            this.document.drawMisspellings(g, bounds, this.defaultPainter, null);

        } else if (this.painter != null) {
            this.document.drawMisspellings(g, bounds, this.painter, this.defaultPainter);
        }
        g.dispose();

        // The previous image is replaced; callers pass a fresh buffer each time.
        this.overlayImage = image;

        this.repaint();
    }

    public void setLexicon(Sequence lexicon) {
        this.lexicon = lexicon;
    }

    public void setPainter(WordFilter painter) {
        this.painter = painter;
    }

    public void setAutoCorrect(boolean correct) {
        this.autoCorrectEnabled = correct;
    }

    public boolean isAutoCorrect() {
        return this.autoCorrectEnabled;
    }

    public void setCommandResolver(Vocabulary resolver) {
        this.commandResolver = resolver;
    }

    /**
     * Registers four two-point templates: "down" from (0,0) to (0,10), since y grows downward in
     * AWT, "up" as its reverse, "left" from (10,0) to (0,0), and "right" as its reverse. One list
     * is reused and changed between registrations.
     */
    private void initGestures() {
        this.gestureRecognizer = new Recognizer();
        List dummy = new ArrayList();
        dummy.add(new Point2D.Double(0, 0));
        dummy.add(new Point2D.Double(0, 10));

        this.gestureRecognizer.addTemplate("down", dummy);

        // Modify for up
        Collections.reverse(dummy);

        this.gestureRecognizer.addTemplate("up", dummy);

        // Modify for left
        dummy.set(0, new Point2D.Double(10, 0));
        dummy.set(1, new Point2D.Double(0, 0));

        this.gestureRecognizer.addTemplate("left", dummy);

        // Modify for right
        Collections.reverse(dummy);

        this.gestureRecognizer.addTemplate("right", dummy);
    }

    /**
     * Creates the recognizer on first use. A null result ignores the stroke; "down" places the
     * caret; "left" with any point past the left edge signals a view change; every other result,
     * including "up", "right" and a "left" inside the panel, crosses out entities.
     */
    private void handleGesture(List list) {
        if (this.gestureRecognizer == null) {
            this.initGestures();
        }

        String gesture = this.gestureRecognizer.recognize(list);

        if (gesture == null) {
            return;
        }

        if (gesture.equalsIgnoreCase("down")) {
            this.handleDownGesture(list);
        } else if (gesture.equalsIgnoreCase("left") && this.isOutsideLeft(list)) {
            this.handleLeftGesture();
        } else {
            this.deleteItems(list);
        }
    }

    /**
     * True as soon as one point has x < 0, which happens when the drag went past the panel's left
     * edge while the button was held.
     */
    private boolean isOutsideLeft(List list) {
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Point2D.Double current = (Point2D.Double)iter.next();
            if (current.x < 0) {
                return true;
            }
        }

        return false;
    }

    private void handleLeftGesture() {
        // Notifies every TextListener with the shared ViewEvent.
        this.fireStateChanged();
    }

    /**
     * Removes each entity the stroke crosses, along with a following flag-8 entity that is not the
     * last one, and repaints after each removal. Listeners get the texts of the crossed entities.
     */
    private void deleteItems(List list) {
        final BufferedImage image = this.createBackBuffer();
        if (this.popupOpen) return;

        CandidateList[] backup = this.document.entitiesCrossedBy(list);

        // The crossed entities are saved for UNDO_CROSS_OUT only when the crossed array is as long
        // as the entity count.
        if (backup.length == this.document.getEntityCount()) {
            this.clipboard.setItems(backup);
        }

        // Remove the entities that were crossed
        for (int j = 0, k = backup.length; j < k; j++) {
            CandidateList item = backup[j];

            // Skip empty slots
            if (item == null) {
                continue;
            }

            // Remove update and move caret to end
            int count = this.document.getEntityCount();
            int index = this.document.indexOfEntity(item);

            // The following entity is checked only when it is not the last one: with 5 entities
            // and the crossed one at 2, entity 3 is checked, but with it at 3, entity 4 is not.
            if (index+1 < count-1) {
                CandidateList next = this.document.getEntityAt(index+1);

                // Also remove a following item that has flag 8
                if ((8 & next.getPageSize()) == 8) {
                    this.document.removeEntity(next);
                }
            }

            this.document.removeEntity(item);

            // Move caret to end
            this.document.moveCaretToEnd();

            // Every removal repaints into the same buffer, created once before the loop.
            this.paintImage(image, true, true);
        }

        if (this.document.getEntityCount() == 0) {
            this.document.clearAnchor();
        }

        // Notify
        String[] names = new String[backup.length];

        // Every slot of the crossed array is read here, including slots that the removal loop
        // skipped.
        for (int i = 0, n = backup.length; i < n; i++) {
            names[i] = backup[i].getSelected().getText();
        }

        this.fireWordCompleted(new NamesEvent(this, names));
    }

    /**
     * Removes the last entity, moves the caret to the end, repaints, and clears the anchor once
     * the document is empty.
     */
    void deleteLast() {
        BufferedImage image = this.createBackBuffer();

        int count = this.document.getEntityCount();

        if (count > 0) {
            // Only the last entity is taken, so the check for a following flag-8 entity below
            // never finds one.
            CandidateList out = this.document.getEntityAt(count-1);

            // Remove update and move caret to end
            int index = this.document.indexOfEntity(out);

            if (index+1 < count-1) {
                CandidateList next = this.document.getEntityAt(index+1);

                // Also remove a following item that has flag 8
                if ((8 & next.getPageSize()) == 8) {
                    this.document.removeEntity(next);
                }
            }

            this.document.removeEntity(out);

            // Move caret to end
            this.document.moveCaretToEnd();

            this.paintImage(image, true, false);
        }

        if (this.document.getEntityCount() == 0) {
            this.document.clearAnchor();
        }
    }

    /**
     * Saves the items as the undo set, then for each item sets editContext to that item and up to
     * two of the current last entities, and paints. Listeners then get valuesChanged with the
     * selected texts of the items.
     */
    void restoreItems(CandidateList[] backup) {
        this.clipboard.setItems(backup);

        for (int j = 0, k = backup.length; j < k; j++) {
            CandidateList item = backup[j];

            final BufferedImage image = this.createBackBuffer();

            int count = this.document.getEntityCount();

            // Use appropriate context so that capitalization works
            if (count < 2) {
                // With no entities the context is (item, null); with one it is (item, entity 0);
                // with two or more it is the last two entities.
                switch (count) {
                    case 0: this.editContext = new Snapshot(item, null); break;
                    case 1: this.editContext = new Snapshot(item, this.document.getEntityAt(0)); break;
                }

            } else {
                this.editContext = new Snapshot(this.document.getEntityAt(count-1), this.document.getEntityAt(count-2));
            }

            this.paintImage(image, true, false);
        }

        // Notify
        String[] names = new String[backup.length];

        for (int i = 0, n = backup.length; i < n; i++) {
            names[i] = backup[i].getSelected().getText();
        }

        this.fireItemsReplaced(new ValuesEvent(this, names));
    }

    /**
     * Repaints at once, since the background image is drawn on every paint.
     */
    public void setBackgroundImage(BufferedImage image) {
        this.backgroundImage = image;
        this.repaint();
    }

    /**
     * Accepts 0 to 1 inclusive; it does not repaint, and paintComponent picks up the new value
     * next time.
     */
    public void setOpacity(float opacity) {
        if (opacity < 0 || opacity > 1)
            throw new IllegalArgumentException("Opacity must be in interval between 0 and 1");

        this.opacity = opacity;
    }

    /**
     * Asks the document where the downward stroke splits the text. When the split mark is set, the
     * caret moves to the entity before the located one, or is cleared at index 0; otherwise it
     * lands on the located entity. The area then gets a fading highlight.
     */
    private void handleDownGesture(List list) {
        BufferedImage image = this.createBackBuffer();

        if (this.popupOpen) return;

        // Handle selection
        PlacedEntity placer = this.document.locateSplit(list);

        // A stroke that locates nothing changes neither the caret nor the overlays.
        if (placer == null) return;

        CandidateList selected = placer.getEntity();

        if (selected != null) {
            if (placer.getFlag()) {
                int index = this.document.indexOfEntity(selected);

                // A split before any entity but the first moves the caret to the previous entity.
                if (index > 0) {
                    this.document.setCaretEntity(this.document.getEntityAt(index-1));

                } else { // Set caret to NULL
                    this.document.clearCaret();
                }
            } else {
                // Update selection
                this.document.setCaretEntity(selected);
            }

            // Repaints before adding the overlay, so the highlight appears on the next
            // paintComponent over the new rendering.
            this.paintImage(image, true, false);

            // Highlight the located area with a fading box
            this.addOverlay(new FadingRectangle(placer.getBounds(), Color.BLUE, this.strokeWidth));
        }
    }

    /**
     * Gives package classes the fill color that paintComponent uses.
     */
    Color getCanvasBackground() {
        return this.background;
    }
}
