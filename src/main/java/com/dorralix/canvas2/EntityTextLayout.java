package com.dorralix.canvas2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextHitInfo;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.EventListenerList;

import com.dorralix.editor.event.SelectionEvent;
import com.dorralix.editor.event.SelectionListener;
import com.dorralix.language.LanguageSettings;

/**
 * Encapsulates the drawing operations of a line of a running text.
 * The line can be edited by drawing points into text boxes. Text boxes
 * are managed as drawable entities that hold a segment of the whole
 * text that will be drawn on the screen.
 *
 *  . (the caret)
 * .
 * .. ..   .  ...
 *   .    ..  .. .
 * .. .  .  . . ..
 *
 *  ^ ... text box
 *
 * In classical text composition we would call a text box a 'character'.
 *
 * With this metaphor we can comprehend the writing space as in a running
 * text with no explicit line breaks provided.
 */
public final class EntityTextLayout {
    /** Redirect messages to the console. */
    private static final boolean DEBUG = false;

    /** A list of text boxes rendered to the screen. */
    private List/*<CandidateList>*/ entities = new ArrayList();
    /** A list of bounding box locations of {@link CandidateList} entities,
     * kept separate from the {@link #entities} as {@link CandidatePage} entries.
     * @see CandidatePage
     */
    private List/*<CandidatePage>*/ entityBoxes = new ArrayList();
    /** The list of registered event listeners. */
    private EventListenerList listeners = new EventListenerList();

    /** Editor writing area. */
    private Color backgroundColor = Color.WHITE;
    /** Color for drawing glyphs. */
    private Color textColor = Color.BLACK;
    /** Color for drawing the insertion point. */
    private Color caretColor = Color.BLACK;
    /**
     * Get the color to paint the filled box for text boxes.
     */
    private Color idleFill = new Color(230, 230, 230);
    /**
     * Get the color to paint the filled box for selected text boxes.
     */
    private Color selectedFill = new Color(176, 196, 222);

    /** The index of the currently selected text box. */
    private int selectedIndex = -1;

    /** A flag signaling the need for relayout. */
    private boolean layoutDirty = false;
    /** The x coordinate of the next available position for inserting text. */
    private float originX = -1;
    /** The y coordinate of the next available position for inserting text. */
    private float originY = -1;
    /**
     * The index for inserting the next text box to the running text managed
     * by the writing area part of the canvas.
     */
    private int caretIndex = 0;
    /** The text box after which text insertion follows immediately. */
    private CandidateList anchorEntity = null;
    /** The layout of the running text of this line. */
    private TextLayout textLayout = null;
    /** Evaluate whether the caret is being drawn. */
    private boolean caretEnabled = true;
    /** A state machine governing the behaviour of the caret. */
    private ChoiceState caretState;

    /**
     * A map of {@link CandidateList} entities and their start index
     * in the text area managed by this canvas.
     */
    private Map/*<CandidateList, Integer>*/entityStartIndex = new java.util.IdentityHashMap();
    /**
     * A map of {@link CandidateList} entities and their end index
     * in the text area managed by this canvas.
     */
    private Map/*<CandidateList, Integer>*/entityEndIndex = new java.util.IdentityHashMap();
    /** A map of {@link CandidateList} entities and their list index. */
    private Map/*<CandidateList, Integer>*/entityIndexMap = new java.util.HashMap();
    /** A list of TextBox areas that have been underlined as misspellings. */
    private List/*<TextBox>*/misspellings = new ArrayList();

    /**
     * Add a {@link SelectionListener} to this canvas.
     * The listener will receive {@link SelectionEvent}s for changed entities.
     * If <code>listener</code> is <code>null</code>, no exception is thrown, and
     * no action is performed.
     *
     * @param listener A listener for changes of entities.
     */
    public final void addListener(SelectionListener listener) {
        // Listeners are kept as class and instance pairs, which fireEvent walks two slots at a
        // time.
        listeners.add(SelectionListener.class, listener);
    }

    /**
     * Remove a {@link SelectionListener} from this canvas.
     * If <code>listener</code> is <code>null</code>, no exception is thrown, and
     * no action is performed.
     *
     * @param listener A listener for changes of entities.
     * @see #addListener(SelectionListener)
     */
    public final void removeListener(SelectionListener listener) {
        listeners.remove(SelectionListener.class, listener);
    }

    /**
     * Drops only the index-map entries, leaving the entities list and the boxes as they are.
     * Listeners get one event with all the given entities in list order, even when the list is
     * empty.
     */
    private void removeEntities(List/*<CandidateList>*/entities) {
        // Drop the stored indices of the given entities.
        for (Iterator i = entities.iterator(); i.hasNext();) {
            entityIndexMap.remove((CandidateList)i.next());
        }
        // Notify listeners of the given entities.
        fireEvent(new SelectionEvent(this, (CandidateList[])entities.toArray(new CandidateList[entities.size()])));
    }

    private void fireEvent(SelectionEvent event) {
        // Guaranteed to return a non-null array.
        Object[] listeners = this.listeners.getListenerList();
        // Process the listeners last to first, notifying those that are
        // interested in this event.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // getListenerList alternates type and instance, so listeners[i] is the class and
            // listeners[i + 1] the listener. Starting at length - 2 visits the most recently added
            // pair first.
            if (listeners[i] == SelectionListener.class) {
                ((SelectionListener)listeners[i + 1]).selectionChanged(event);
            }
        }
    }

    /**
     * Get the index of the enclosed character at the specified screen
     * position. The returned index may point to a glyph in the running
     * text or may be the index representing the boundary. Use the
     * {@link #getEntityAt(int)} method to get the corresponding text box
     * for the index number.
     *
     * @param x pixel position from the left
     * @param y pixel position from the top
     * @return the index of the enclosed character at the specified screen
     * position, or -1 if there is no text.
     * @see #getEntityAt(int)
     */
    public int charIndexAt(float x, float y) {
        // Without a layout there is nothing to hit-test. This is also the state before the first
        // layoutText.
        if (textLayout == null) {
            return -1;
        }
        // Map the location to layout coordinates.
        float dx = x - originX;
        // originX and originY come from updateOrigin or drawEmptyCaret, so hits are only valid
        // after a paint or layoutIntersects with the current bounds.
        float dy = y - originY;
        TextHitInfo hit = textLayout.hitTestChar(dx, dy);
        // For points beyond either end of the text the index can fall outside the character range.
        return hit.getCharIndex();
    }

    /**
     * Paint this canvas as a running text of text boxes.
     *
     * @param g2d graphics rendering context
     * @param bounds the bounds of this canvas
     * @param caretVisible is the caret currently visible
     */
    public final void paint(Graphics2D g2d, Rectangle bounds, boolean caretVisible) {
        // Paint the writing area background.
        g2d.setColor(backgroundColor);
        // Fills the whole area so boxes and carets from the previous frame do not remain.
        g2d.fill(bounds);
        FontRenderContext frc = g2d.getFontRenderContext();
        // Calculate the positions of the entities.
        if (layoutDirty) {
            // Lay out the text.
            layoutText(frc);
        }
        // textLayout is null only when the entities give no characters, in which case entityBoxes
        // is empty too.
        if (textLayout == null) {
            // No text - show the caret position.
            if (caretVisible) {
                drawEmptyCaret(g2d, bounds);
            }
        } else {
            // Set the top origin for text drawing.
            updateOrigin(frc, bounds);
            // Take out the entities that cross the left edge.
            List cutEntities = takeHitEntities();
            // When boxes cross the left edge, takeHitEntities has already removed them and every
            // entity before them. The layout is then rebuilt and paint recurses to draw what is
            // left.
            if (cutEntities == null) {
                // No cuts, just go ahead with painting.
                drawBoxes(g2d);
                drawText(g2d);
                // Draw the highlighted glyph (caret) if there is any.
                if (caretVisible) {
                    drawCaret(g2d);
                }
            } else {
                // Drop the indices of the removed entities and notify listeners.
                removeEntities(cutEntities);
                // Relayout text to refresh appearance.
                layoutText(frc);
                // Repaint with changes.
                paint(g2d, bounds, caretVisible);
            }
        }
    }

    /**
     * Lay out the text right-aligned in the specified bounds and tell
     * whether any text box crosses the left edge.
     *
     * @param frc the rendering context of the drawing surface
     * @param bounds the bounds of the line
     * @return <code>true</code> if a text box crosses the left edge.
     */
    public final boolean layoutIntersects(FontRenderContext frc, Rectangle bounds) {
        // Runs the same layout and origin steps as paint but draws and removes nothing, so
        // overflow at the left edge can be tested without changing the entities.
        layoutText(frc);
        updateOrigin(frc, bounds);
        return hasBoxAtCaretLine();
    }

    /*
     * Get the nominal height for a text line
     */
    private double lineHeight(FontRenderContext frc) {
        // Measured on a fixed sample rather than the current text, so every line gets the same
        // height whatever it holds.
        return LanguageSettings.getFont()
                               .getLineMetrics("jkW", frc).getHeight();
    }

    /*
     * Get the nominal descent for a text line
     */
    private double lineDescent(FontRenderContext frc) {
        return LanguageSettings.getFont()
                               .getLineMetrics("jkW", frc).getDescent();
    }

    /**
     * Right-aligns the text so it ends at the right edge of bounds. With no layout this returns
     * early and the previous origin stays.
     */
    private void updateOrigin(FontRenderContext frc, Rectangle bounds) {
        if (textLayout == null) {
            return;
        }
        AffineTransform trans = frc.getTransform();
        // Position at the right edge text start index.
        // Calculations are made in the current device space.
        double dx = trans.getScaleX() * textLayout.getAdvance();
        // With width 400, advance 100 and scale 1, originX is 300. Text wider than bounds gives a
        // negative originX, which is what the left-edge checks detect at x = 0. bounds.x is not
        // used.
        originX = (float)(bounds.width - dx);
        // Center text vertically.
        originY = (float)computeBaselineY(frc, bounds);
    }

    /**
     * Calculate the baseline y-coordinate for drawing a running
     * line of enclosed text boxes.
     * The method calculates the vertical center position for the current line
     * and subtracts the descent to produce the baseline for drawing
     * the running text vertically centered to the current line.
     * @param frc the rendering context to be used in rendering
     * @param bounds the bounds of the current rendered text line
     * @return the baseline y-coordinate for drawing
     */
    private double computeBaselineY(FontRenderContext frc, Rectangle bounds) {
        // Set the top origin.
        double lh = lineHeight(frc);
        double ld = lineDescent(frc);
        // Middle of the bounds plus half the line height minus the descent centers the line. For
        // example, y 0, height 40, lh 16 and descent 4 give 0 + 20 + 8 - 4 = 24. This also writes
        // originY as a side effect.
        originY = (float)(bounds.y + 0.5 * bounds.getHeight() + 0.5 * lh - ld);
        return originY;
    }

    /**
     * Get the baseline y-coordinate for drawing running text.
     * @return The baseline y-coordinate for drawing running text.
     */
    public double getOriginY() {
        // -1 until a paint, layoutIntersects or drawMisspellings has set it.
        return originY;
    }

    private void drawText(Graphics2D g2d) {
        // Draw the characters first as a layout string.
        g2d.setColor(textColor);
        // Called after drawBoxes, so the glyphs are drawn over the box fills.
        textLayout.draw(g2d, originX, originY);
    }

    private void drawCaret(Graphics2D g2d) {
        // With no caret state nothing is drawn.
        if (caretState != null) {
            // Resolve the current insertion index. It can happen that
            // the location for drawing the caret is not available anymore
            // if underlying entities have been removed.
            int index = resolveCaretIndex(caretState);
            // -1 comes from an unmatched flag or an entity with no stored range. In both cases the
            // previous caret index is kept.
            if (index != -1) {
                caretIndex = index;
            }
            drawCaretAt(g2d, caretColor, caretIndex);
        }
    }

    private int resolveCaretIndex(ChoiceState state) {
        int index = -1;
        // Keep only the position bits of the state flags.
        int flags = state.getFlags() & 0xe;
        CandidateList entity = state.getCandidates();
        switch(flags) {
        case 2: // at the start of the line
            anchorEntity = null;
            index = 0;
            break;
        case 4: // after the given entity
            // Remembered so getAnchorEntity reports the entity the caret follows.
            anchorEntity = entity;
            // End indices are exclusive, so an entity spanning [3, 7) puts the caret at 7, right
            // after its last character.
            index = getEndIndex(anchorEntity);
            break;
        case 8: // at a custom index
            index = state.getIndex();
            break;
        default:
            // Leave the caret index unchanged!
            break;
        }
        return index;
    }

    /**
     * getCaretShapes throws for an index outside 0 to the character count, and a null layout fails
     * here too. Either way the catch reports the caret index and nothing is drawn.
     */
    private void drawCaretAt(Graphics2D g2d, Color color, int index) {
        try {
            // The shapes of the caret drawn in the current character bounds.
            Shape[] shape = textLayout.getCaretShapes(index);
            g2d.setColor(color);
            // Translate pixels at the left edge of the character.
            g2d.translate(originX - 1, originY);
            // Draw the caret at the text index position.
            g2d.draw(shape[0]);
            // Undoes the translation so later drawing keeps the original transform.
            g2d.translate(-(originX - 1), -originY);
        } catch(Exception e) {
            System.err.println("Warning: Caught exception when setting cursor position: "
                + caretIndex);
        }
    }

    void drawCaretIndicator(Graphics2D g2d, boolean caretVisible) {
        // When not visible, the caret is drawn in red rather than skipped.
        drawCaretAt(g2d, caretVisible ? caretColor : Color.RED, caretIndex);
    }

    /**
     * A throwaway layout of the sample string supplies a caret of the font's height. This also
     * sets originX and originY, which later hit tests use.
     */
    private void drawEmptyCaret(Graphics2D g2d, Rectangle bounds) {
        // If no text boxes yet tracked, draw a caret at the origin.
        FontRenderContext frc = g2d.getFontRenderContext();
        Map attrs = new HashMap();
        attrs.put(TextAttribute.FONT, LanguageSettings.getFont());
        AttributedString as = new AttributedString("jkW", attrs);
        TextLayout layout = new TextLayout(as.getIterator(), frc);
        // The shapes of the caret drawn in the current character bounds.
        Shape[] shape = layout.getCaretShapes(0);
        g2d.setColor(caretColor);
        // Move the origin right of the text, placing caret at right margin.
        // This is done because we always start text placing from right.
        originX = bounds.width;
        // Center text vertically.
        originY = (float)computeBaselineY(frc, bounds);
        // Translate pixels at the left edge of the character.
        g2d.translate(originX - 1, originY);
        // Draw the caret at the text index position.
        g2d.draw(shape[0]);
        g2d.translate(-(originX - 1), -originY);
    }

    /**
     * Check if any text box of this line crosses the vertical line
     * at the left edge (x = 0).
     */
    private boolean hasBoxAtCaretLine() {
        // Only boxes that straddle or touch x = 0 count. A box lying wholly left of it does not
        // intersect this line.
        Line2D.Double vertical = new Line2D.Double(0, Double.NEGATIVE_INFINITY,
                                                   0, Double.POSITIVE_INFINITY);
        for (Iterator i = entityBoxes.iterator(); i.hasNext();) {
            // Boxes are stored relative to the baseline origin, so each one is shifted by originX
            // and originY into canvas pixels.
            Rectangle2D bounds = ((CandidatePage)i.next()).getBounds();
            // Attempt to translate the independently-managed rectangle.
            Rectangle2D.Double hit = new Rectangle2D.Double(originX + bounds.getX(),
                                                            originY + bounds.getY(),
                                                            bounds.getWidth(),
                                                            bounds.getHeight());
            // Does the left edge intersect with any?
            if (vertical.intersects(hit)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Remove the entities whose boxes cross the left edge, together with
     * all entities that precede them.
     * @return The list of removed {@link CandidateList}s, or null if none.
     */
    private List takeHitEntities() {
        // Use a LinkedHashSet for duplicate removal.
        Set/*<CandidateList>*/hitSet = new LinkedHashSet();
        Line2D.Double vertical = new Line2D.Double(0, Double.NEGATIVE_INFINITY,
                                                   0, Double.POSITIVE_INFINITY);
        for (Iterator i = entityBoxes.iterator(); i.hasNext();) {
            CandidatePage candidatePage = (CandidatePage)i.next();
            CandidateList entity = candidatePage.getCandidates();
            Rectangle2D bounds = candidatePage.getBounds();
            // Attempt to translate the independently-managed rectangle.
            Rectangle2D.Double hit = new Rectangle2D.Double(originX + bounds.getX(),
                                                            originY + bounds.getY(),
                                                            bounds.getWidth(),
                                                            bounds.getHeight());
            // Does any intersect with the left edge?
            if (vertical.intersects(hit)) {
                int index = indexOfEntity(entity);
                if (index >= 0) {
                    // tmpList holds the hit entity and then entities 0 to index, so the hit entity
                    // appears twice. After reversing, the set keeps first occurrences in the order
                    // index, index - 1, ..., 0.
                    List/*<CandidateList>*/ tmpList = new LinkedList();
                    tmpList.add(entity);
                    // Add all entities up to and including this one.
                    for (int j = 0, n = index + 1; j < n; ++j) {
                        tmpList.add(entities.get(j));
                    }
                    Collections.reverse(tmpList);
                    hitSet.addAll(tmpList);
                } else {
                    hitSet.add(entity);
                }
            }
        }
        // Removal waits until the scan ends, because removeEntity changes entities and the index
        // map, both of which the loop reads. removeEntity looks up each current index, so the
        // shifts between removals do no harm.
        if (hitSet.size() > 0) {
            List/*<CandidateList>*/ tmpList = new ArrayList(hitSet.size());
            for (Iterator j = hitSet.iterator(); j.hasNext();) {
                CandidateList elem = (CandidateList)j.next();
                removeEntity(elem);
                tmpList.add(elem);
            }
            // Returned in reverse of the removal order. For a single hit that is line order 0 to
            // index, as passed on to listeners.
            Collections.reverse(tmpList);
            return tmpList;
        } else {
            return null;
        }
    }

    /**
     * Get the {@link CandidateList} that is currently selected.
     * @return The {@link CandidateList} that is currently selected.
     */
    CandidateList getSelectedEntity() {
        // selectedIndex must lie within entityBoxes. With -1 this throws
        // IndexOutOfBoundsException.
        return ((CandidatePage)entityBoxes.get(selectedIndex)).getCandidates();
    }

    /**
     * Set the selected index of compound to <code>selectedIndex</code>.
     * @param selectedIndex the index <code>selectedIndex</code> of compound.
     */
    void setSelectedIndex(int selectedIndex) {
        // Not range-checked. drawBoxes highlights only an exactly matching box, so an out-of-range
        // value highlights nothing.
        this.selectedIndex = selectedIndex;
    }

    /**
     * Draw a background for each bounding box belonging to the managed
     * running text in this canvas. The selected text box is filled with the
     * selection color, text boxes with several candidates are filled with the
     * idle color, and single-candidate boxes whose choice is a
     * {@link Record} (a merged entry that can be split) are outlined.
     *
     * @param g2d The graphics context used for rendering the shapes.
     */
    private void drawBoxes(Graphics2D g2d) {
        // For all selectable text boxes to the current running text.
        int i = 0;
        // i advances with the iterator, so it matches both selectedIndex and entityBoxes.get(i).
        for (Iterator iter = entityBoxes.iterator(); iter.hasNext(); ++i) {
            Rectangle2D bounds = ((CandidatePage)iter.next()).getBounds();
            // Attempt to translate the independently-managed rectangle.
            Rectangle2D.Double hit = new Rectangle2D.Double(originX + bounds.getX(),
                                                            originY + bounds.getY(),
                                                            bounds.getWidth(),
                                                            bounds.getHeight());
            // Get the choice for this bounding box.
            CandidateList entity = ((CandidatePage)entityBoxes.get(i)).getCandidates();
            // Box selected?
            if (selectedIndex == i ) {
                // Paint with selection highlight.
                g2d.setColor(selectedFill);
                // Selection takes precedence over the idle fill. Single-candidate boxes get no
                // fill at all.
                g2d.fill(hit);
            } else if (!entity.isSingle()) {
                // Unselected choice box that has choices: paint it solid.
                g2d.setColor(idleFill);
                g2d.fill(hit);
            } else {
                // Outline boxes whose selected choice is a splittable record.
                if (entity.getSelected().getValue() instanceof Record) {
                    g2d.setColor(java.awt.Color.BLUE);
                    g2d.draw(hit);
                }
            }
        }
    }

    /**
     * Scans boxes in line order, joining consecutive single-candidate boxes of one letter or
     * apostrophe into words, and outlines the words the filter rejects. Any other box ends a word.
     * misspellings is rebuilt here, and freqWords, when given, is cleared and refilled with the
     * forms the filter accepts.
     */
    public void drawMisspellings(Graphics2D g2d, Rectangle bounds, WordFilter filter, WordSet freqWords) {
        // Remove previous frequency information.
        if (freqWords != null) {
            freqWords.clear();
        }
        FontRenderContext frc = g2d.getFontRenderContext();
        // Ensure that origin is up-to-date.
        updateOrigin(frc, bounds);
        // List of running text bounds containing misspellings.
        misspellings.clear();
        // Storage for word characters.
        StringBuffer wordChars = null;
        // Storage for word bounds.
        Rectangle2D.Double wordBounds = null;
        // For all selectable text boxes to the current running text.
        for (Iterator iter = entityBoxes.iterator(); iter.hasNext();) {
            CandidatePage entry = (CandidatePage)iter.next();
            CandidateList entity = entry.getCandidates();
            Rectangle2D bnds = entry.getBounds();
            // Get the bounding box of the text box.
            Rectangle2D.Double hit = new Rectangle2D.Double(originX + bnds.getX(),
                                                            originY + bnds.getY(),
                                                            bnds.getWidth(),
                                                            bnds.getHeight());
            // Get the currently selected character.
            String value = entity.getSelected().getText();
            // Evaluate if running text.
            if (entity.isSingle() && value.length() == 1 && isWordChar(value.charAt(0))) {
                // Part of the running word.
                if (wordChars == null) {
                    // Reset buffer.
                    wordChars = new StringBuffer();
                }
                // Attach the character to the current word.
                // Use the currently recognized character.
                wordChars.append(value);
                // hit is built fresh for each box, so growing wordBounds in place alters no stored
                // CandidatePage bounds.
                if (wordBounds == null) {
                    // Set the bound rectangle for the new word.
                    wordBounds = hit;
                } else {
                    // Add to the previous bounds. Pass the current bounds
                    // as a parameter - it does not get altered.
                    Rectangle2D.union(hit, wordBounds, wordBounds);
                }
                // Flush last word when last character examined.
                if (!iter.hasNext() && wordChars != null) {
                    // A word still open at the last box is checked whatever its length.
                    underlineWord(g2d, wordBounds, wordChars.toString(), filter, freqWords);
                }
            } else {
                // Check for word.
                if (wordChars != null) {
                    String word = wordChars.toString();
                    // A single letter ended by another box is not checked.
                    if (word.length() > 1) {
                        underlineWord(g2d, wordBounds, word, filter, freqWords);
                    }
                    // Reset buffer.
                    wordChars = null;
                    wordBounds = null;
                }
            }
        }
    }

    private void underlineWord(Graphics2D g2d, Rectangle2D bnds, String word, WordFilter filter, WordSet freqWords) {
        if (!isKnownWord(filter, freqWords, word)) {
            // The word is misspelled, outline it with a dashed line and add it
            // to the list of misspellings.
            g2d.setColor(Color.GRAY);
            BasicStroke dashed = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
                                                 3.0f, new float[] { 3.0f }, 0.0f);
            // The dashed stroke stays set on g2d after this returns.
            g2d.setStroke(dashed);
            g2d.draw(bnds);
            // Track misspellings.
            misspellings.add(new TextBox(word, bnds));
        }
    }

    private boolean isWordChar(char c) {
        if (Character.isLetter(c) || c == '\'') {
            return true;
        } else {
            return false;
        }
    }

    private boolean isKnownWord(WordFilter filter, WordSet freqWords, String word) {
        // Accepted as written, in upper case, or with only the first letter lowered; for example,
        // "Hello" also passes as "hello". word is never empty here. Because of short-circuiting,
        // only the first accepted form is added to freqWords.
        if (checkWord(filter, freqWords, word) ||
            checkWord(filter, freqWords, word.toUpperCase()) ||
            checkWord(filter, freqWords, Character.toLowerCase(word.charAt(0)) + word.substring(1))) {
            // Known as written, in upper case or with a lower-case first letter.
            return true;
        } else {
            return false;
        }
    }

    private boolean checkWord(WordFilter filter, WordSet freqWords, String word) {
        boolean known = filter.accepts(word);
        if (known && freqWords != null) {
            freqWords.add(word);
        }
        return known;
    }

    /**
     * Uses the bounds from the last drawMisspellings call, and the first match in line order wins.
     */
    public TextBox misspellingAt(int screenX, int screenY) {
        for (Iterator i = misspellings.iterator(); i.hasNext();) {
            TextBox word = (TextBox)i.next();
            if (word.getBounds().contains(screenX, screenY)) {
                return word;
            }
        }
        return null;
    }

    /**
     * Mark the text layout to require relayout. This is done for example after
     * adding new text boxes to the current running text.
     */
    public final void markLayoutDirty() {
        layoutDirty = true;
    }

    /**
     * Append a {@link CandidateList} entity to this canvas.
     * @param entity {@link CandidateList} entity to append to this canvas.
     */
    void appendEntity(CandidateList entity) {
        // Append the entity to the enclosed text.
        entities.add(entity);
        // rebuild empties the line right after the add, so the new entity goes to the listeners
        // together with the others. OwnerChangeForwarder hands them to restoreItems.
        rebuild();
    }

    /**
     * Clear all text boxes and hand them to the listeners for rebuilding.
     */
    public void rebuild() {
        // Get previous entities.
        List/*<CandidateList>*/ oldEntities = Arrays.asList(entities.toArray());
        // Clear the layout.
        entities.clear();
        entityIndexMap.clear();
        // The start and end maps are left as they are until the next layoutText replaces them. The
        // clearing happens before notifying, so listeners see an empty line.
        entityBoxes.clear();
        markLayoutDirty();
        // Notify listeners of the previous entities.
        removeEntities(oldEntities);
    }

    /**
     * Set the end of the text line to represent the writing position of
     * new elements added to the line.
     * @param entity The entity at the end of the line, where text insertion
     * happens.
     */
    public void setCaretEntity(CandidateList entity) {
        caretState = new ChoiceState(entity, false);
    }

    /**
     * Set the caret to a custom position in the line.
     * @param index The index of the caret.
     */
    public void setCaretIndex(int index) {
        // Flag 8 selects the custom-index case in resolveCaretIndex.
        caretState = new ChoiceState(null, 8, index);
    }

    /**
     * Move the caret to the last entity of the document.
     */
    public void moveCaretToEnd() {
        if (entities.size() > 0) {
            // Return last CandidateList.
            CandidateList last = (CandidateList)entities.get(entities.size() - 1);
            caretState = new ChoiceState(last, false);
        } else {
            clearCaret();
        }
    }

    /**
     * Clear the caret position. This sets the caret to the beginning of
     * the line.
     */
    public void clearCaret() {
        caretState = new ChoiceState(null, true);
    }

    /**
     * While the caret is disabled this is 0. Only an enabled caret reports the end of the last
     * entity.
     */
    int getCaretEndIndex() {
        int caretEndIndex = 0;
        if (!caretEnabled) {
            caretEndIndex = 0;
        } else if (entities.size() > 0) {
            // Return the last ending index.
            caretEndIndex = getEndIndex((CandidateList)entities.get(entities.size() - 1));;
        } else {
            // Caret at the beginning of the line.
            caretEndIndex = 0;
        }
        return caretEndIndex;
    }

    /**
     * With the caret enabled this is the start of the last entity, for example 4 when it spans [4,
     * 9). It is 0 when the line is empty or the caret is disabled.
     */
    int getCaretStartIndex() {
        int caretStartIndex = 0;
        if (caretEnabled) {
            if (entities.size() > 0) {
                caretStartIndex = getStartIndex((CandidateList)entities.get(entities.size() - 1));
            } else {
                // Caret at the beginning of the line.
                caretStartIndex = 0;
            }
        } else {
            // No index when caret disabled.
            caretStartIndex = 0;
        }
        return caretStartIndex;
    }

    /**
     * Get the {@link com.dorralix.canvas2.CandidateList} entity that
     * precedes the queried entity. If there is no preceding entity null
     * is returned.
     *
     * @param entity
     * @return the {@link com.dorralix.canvas2.CandidateList} entity that
     *         precedes the queried entity.
     */
    public CandidateList getPreviousEntity(CandidateList entity) {
        // Uses the index map rather than the layout, so it reflects adds and removals that have
        // not yet been laid out.
        Object value = entityIndexMap.get(entity);
        if (!(value instanceof Integer)) {
            // Index missing.
            return null;
        }
        int index = ((Integer)value).intValue();
        if (index > 0) {
            return (CandidateList)entities.get(index - 1);
        } else {
            return null;
        }
    }

    /**
     * Get the start index of a enclosed {@link CandidateList} in the
     * current linearized range of the whole writing area.
     *
     * @param entity the word queried
     * @return the start index of a enclosed {@link CandidateList}, or -1.
     */
    int getStartIndex(CandidateList entity) {
        // Ranges come from the last layoutText, so entities added since then give -1. This map
        // compares by identity, while entityIndexMap uses equals.
        Object startIndex = entityStartIndex.get(entity);
        if (startIndex != null) {
            return ((Integer)startIndex).intValue();
        } else {
            return -1;
        }
    }

    /**
     * Get the end index of an enclosed {@link CandidateList} in the
     * current linearized range of the running text.
     *
     * @param entity the queried <code>entity</code>.
     * @return the end index of a enclosed {@link CandidateList}, or -1.
     */
    int getEndIndex(CandidateList entity) {
        Object endIndex = entityEndIndex.get(entity);
        if (endIndex != null) {
            return ((Integer)endIndex).intValue();
        } else {
            return -1;
        }
    }

    /**
     * Store start index and end index of contained {@link CandidateList}
     * entities for the {@link com.dorralix.canvas2.CandidateList}
     * phrases detected in the whole linear range in the writing area of
     * this canvas.
     *
     * @param wordPage
     * @param rangePage
     */
    private void storeEntityRanges(List/*<CandidatePage>*/ wordPage, List rangePage) {
        // Lists are paired by position. Unequal lengths are rejected before any map is replaced.
        if (wordPage.size() != rangePage.size()) {
            throw new IllegalArgumentException(
                    "List parameters must have equal length!");
        }
        // Remove all previous hash entries.
        entityStartIndex = new java.util.IdentityHashMap();
        entityEndIndex = new java.util.IdentityHashMap();
        for (Iterator iter1 = wordPage.iterator(), iter2 = rangePage.iterator();
             iter1.hasNext() && iter2.hasNext();) {
            CandidatePage candidatePage = (CandidatePage)iter1.next();
            int[] range = (int[])iter2.next();
            // Get the currently processed word to the candidate list.
            CandidateList candidates = candidatePage.getCandidates();
            // Store start index and end index for the word enclosed in
            // the current handwriting collection.
            entityStartIndex.put(candidates, new Integer(range[0]));
            entityEndIndex.put(candidates, new Integer(range[1]));
        }
    }

    /**
     * Layout the current text string as result of assembling currently
     * managed {@link CandidateList}s in {@link #entities}.
     *
     * @param frc
     */
    public final void layoutText(FontRenderContext frc) {
        // Each entity's selected text is concatenated and its half-open range recorded. For
        // example, "ab", " ", "cd" give [0,2), [2,3), [3,5).
        StringBuffer text = new StringBuffer();
        List/*<int[]>*/ stringPositions = new ArrayList();
        int pos = 0;
        for (Iterator i = entities.iterator(); i.hasNext();) {
            CandidateList entity = (CandidateList)i.next();
            // Use the text of the selected choice.
            String value = entity.getSelected().getText();
            // Take also whitespace characters.
            int length = value.length();
            // Append the word.
            text.append(value);
            // Set new positional mapping for CandidateList and result index.
            stringPositions.add(new int[] { pos, pos + length });
            pos += length;
        }
        if (text.length() > 0) {
            // Render the text as a layout string.
            Map attrs = new HashMap();
            attrs.put(TextAttribute.FONT, LanguageSettings.getFont());
            AttributedString as = new AttributedString(text.toString(), attrs);
            // The whole line is one TextLayout in the language font, so all boxes share one
            // baseline.
            textLayout = new TextLayout(as.getIterator(), frc);
            // Rebuilt in entity order, so box i belongs to entities.get(i).
            entityBoxes.clear();
            for (Iterator i = entities.iterator(), j = stringPositions.iterator();
                 i.hasNext() && j.hasNext();) {
                CandidateList entity = (CandidateList)i.next();
                int[] positions = (int[])j.next();
                // Get the highlight shape of the range.
                Shape hlShape = textLayout.getLogicalHighlightShape(positions[0], positions[1]);
                // Get the bounding box of the character item.
                Rectangle2D bounds = hlShape.getBounds2D();
                // Add as a range of affected entities - a bounding box.
                entityBoxes.add(new CandidatePage(entity, bounds, positions[0], positions[1]));
            }
        } else {
            textLayout = null;
            entityBoxes.clear();
        }
        // Refresh start/end index mapping.
        storeEntityRanges(entityBoxes, stringPositions);
        // The text layout is now up to date.
        layoutDirty = false;
    }

    /**
     * Add a {@link CandidateList} entity to this canvas.
     * @param entity {@link CandidateList} entity to add to this canvas.
     */
    public final void addEntity(CandidateList entity) {
        // Append the entity to the enclosed text.
        entities.add(entity);
        // Store the index in an easily reachable location.
        entityIndexMap.put(entity, new Integer(entities.size() - 1));
        // The new entity takes the last position, so no other index shifts.
        markLayoutDirty();
    }

    /**
     * Insert a {@link CandidateList} entity to this canvas at the specified
     * <code>index</code>.
     * @param index Position at where the <code>entity</code> will be inserted.
     * @param entity {@link CandidateList} entity to insert to this canvas.
     */
    final void insertEntity(int index, CandidateList entity) {
        // Insert the entity at the specified position.
        entities.add(index, entity);
        // Store the index in an easily reachable location.
        entityIndexMap.put(entity, new Integer(index));
        // Entities after the insertion point move up by one. For example, inserting at 2 among
        // five entities moves the old 2 to 4 to positions 3 to 5.
        if (index <= entities.size() - 1) {
            // For one or more entities that have been displaced,
            // update the entity indices to the entity map.
            int position = index + 1;
            for (Iterator iter = entities.listIterator(position); iter.hasNext(); ++position) {
                Object key = iter.next();
                entityIndexMap.put(key, new Integer(position));
            }
        }
        markLayoutDirty();
    }

    /**
     * Replace an entity at the specified position.
     * @param original The original entity to be replaced.
     * @param replacement The replacement entity.
     */
    final void replaceEntity(CandidateList original, CandidateList replacement) {
        if (original == null || replacement == null) {
            throw new NullPointerException("original or replacement entity is null");
        }
        // Find the position of the original entity.
        int index = indexOfEntity(original);
        CandidateList old = (CandidateList)entities.set(index, replacement);
        entityIndexMap.remove(old);
        // Store the index in an easily reachable location.
        entityIndexMap.put(replacement, new Integer(index));
        markLayoutDirty();
    }

    /**
     * Get the index of a {@link CandidateList} that has been previously
     * added to this canvas. Return -1 if it is not found.
     *
     * @return the index of a entity <code>CandidateList</code> that
     *         has been previously added to the running text for this line or -1
     *         if it is not found.
     */
    final int indexOfEntity(CandidateList entity) {
        // The lookup goes through equals and hashCode, unlike the identity-keyed range maps.
        Object item = entityIndexMap.get(entity);
        if (item instanceof Integer) {
            return ((Integer)item).intValue();
        } else {
            return -1;
        }
    }

    /**
     * Get the invariant bounds of the {@link CandidateList} in  local
     * coordinates. Returns null if the enclosing {@link CandidateList} is not
     * found.
     *
     * @param entity the {@link CandidateList} for which the bounds to get.
     * @return enclosing rectangle of this <code>entity</code>.
     */
    public Rectangle2D getEntityBounds(CandidateList entity) {
        Object value = entityIndexMap.get(entity);
        if (value == null) {
            // Entity not found.
            return null;
        }
        // The list index is used directly into entityBoxes, so these bounds, in layout
        // coordinates, only match when the layout is current. The copy keeps callers from moving
        // the stored box.
        int index = ((Integer)value).intValue();
        // Get the bounds for the selected entity.
        Rectangle2D bound = ((CandidatePage)entityBoxes.get(index)).getBounds();
        // Return a copy.
        return (Rectangle2D)bound.clone();
    }

    /**
     * Remove a {@link CandidateList} entity from this canvas.
     * @param entityToRemove {@link CandidateList} entity to remove from
     *                       this canvas.
     */
    public final void removeEntity(CandidateList entityToRemove) {
        Object value = entityIndexMap.get(entityToRemove);
        if (value == null) {
            // Can not find entity, ignore request.
            return;
        }
        // Remove the item at that index.
        int index = ((Integer)value).intValue();
        entities.remove(index);
        entityIndexMap.remove(entityToRemove);
        // Entities after the removed one move down by one. For example, removing index 1 of four
        // gives the old 2 and 3 the indices 1 and 2.
        if (index <= entities.size() - 1) {
            // For one or more entities that have been displaced,
            // update the entity indices to the entity map.
            for (Iterator iter = entities.listIterator(index); iter.hasNext(); ++index) {
                Object key = iter.next();
                entityIndexMap.put(key, new Integer(index));
            }
        }
        markLayoutDirty();
    }

    /**
     * Get the {@link CandidateList} entity at a given index.
     *
     * @param pos position of the obtained <code>CandidateList</code> and must
     *            be in the range [0, {@link #getEntityCount() count}).
     * @return the {@link CandidateList} at position.
     * @throws IndexOutOfBoundsException if
     *         <code>pos &lt;  0</code> or if
     *         <code>pos &gt;= {@link #getEntityCount() count}</code>
     */
    public CandidateList getEntityAt(int pos) {
        return (CandidateList)entities.get(pos);
    }

    /**
     * Get the number of {@link CandidateList} entities attached to this canvas.
     *
     * @return the number of entities attached ot this canvas.
     */
    public int getEntityCount() {
        return entities.size();
    }

    /**
     * Find entity region bounds at x,y and return a selection object
     * containing the found rectangle. If no entity in this line or no entity
     * region found return null.
     *
     * @param x x pixel coordinate
     * @param y y pixel coordinate
     * @return selection object for the entity at the specified x, y coordinates
     */
    public final Selection findEntityBoundsAt(int x, int y) {
        for (Iterator i = entityBoxes.iterator(); i.hasNext();) {
            CandidatePage hm = (CandidatePage)i.next();
            Rectangle2D bounds = hm.getBounds();
            // Attempt to translate the independently-managed rectangle.
            Rectangle2D.Double hit = new Rectangle2D.Double(originX + bounds.getX(),
                                                            originY + bounds.getY(),
                                                            bounds.getWidth(),
                                                            bounds.getHeight());
            // Does the hitbox contain the point?
            if (hit.contains(x, y)) {
                // The first box in line order containing the point wins. The rectangle is returned
                // in canvas coordinates.
                return new Selection(hm.getCandidates(), hit);
            }
        }
        return null;
    }

    /**
     * Finds the first box in line order crossed by a segment of the gesture and reports which half
     * that segment lies in, judged by its bounding-box center. For example, for a box at x 100
     * with width 40 (center 120), a segment centered at 110 gives prefix and the left half
     * starting at 100 with width 20.
     */
    public final PlacedEntity locateSplit(List points) {
        Rectangle2D lineBounds = boundsOf(points);
        for (Iterator i = entityBoxes.iterator(); i.hasNext();) {
            CandidatePage candidatePage = (CandidatePage)i.next();
            Rectangle2D bounds = candidatePage.getBounds();
            // Attempt to translate the independently-managed rectangle.
            Rectangle2D.Double hit = new Rectangle2D.Double(originX + bounds.getX(),
                                                            originY + bounds.getY(),
                                                            bounds.getWidth(),
                                                            bounds.getHeight());
            // A cheap bounds test comes first; only boxes overlapping the gesture bounds are
            // checked segment by segment.
            if (lineBounds.intersects(hit)) {
                // Boxes intersect with the gesture - examine each segment.
                Iterator j = points.iterator();
                for (Point2D last, current; j.hasNext();) {
                    // The inner loop consumes the iterator pairwise, so the outer loop only seeds
                    // the first point. A single point forms no segment and hits nothing.
                    for (last = (Point2D)j.next(); j.hasNext();) {
                        // Run the polyline pairwise.
                        current = (Point2D)j.next();
                        // Treat the gesture points as a line segment.
                        Line2D.Double seg = new Line2D.Double(last, current);
                        if (hit.intersectsLine(seg)) {
                            // Find out on which half of the box the gesture splits it.
                            boolean prefix = (seg.getBounds2D().getCenterX() < hit.getCenterX());
                            // Entity overlapped.
                            Rectangle2D.Double split = null;
                            if (prefix) {
                                // Take the left or the right half of the bounds.
                                split = new Rectangle2D.Double(hit.x, hit.y, hit.width * 0.5, hit.height);
                            } else {
                                split = new Rectangle2D.Double(hit.x + (hit.width * 0.5), hit.y, hit.width * 0.5, hit.height);
                            }
                            return new PlacedEntity(candidatePage.getCandidates(), prefix, split);
                        }
                        last = current;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Find the entities crossed by the command points.
     *
     * @param points command gesture points
     * @return The crossed {@link CandidateList}s.
     */
    public final CandidateList[] entitiesCrossedBy(List/*<Point2D>*/points) {
        // Use a LinkedHashSet for duplicate removal.
        Set/*<CandidateList>*/ crossedSet = new LinkedHashSet();
        Rectangle2D lineBounds = boundsOf(points);
        for (Iterator i = entityBoxes.iterator(); i.hasNext();) {
            CandidatePage candidatePage = (CandidatePage)i.next();
            Rectangle2D bounds = candidatePage.getBounds();
            // Attempt to translate the independently-managed rectangle.
            Rectangle2D.Double hit = new Rectangle2D.Double(originX + bounds.getX(),
                                                            originY + bounds.getY(),
                                                            bounds.getWidth(),
                                                            bounds.getHeight());
            if (lineBounds.intersects(hit)) {
                // Boxes intersect with the gesture - examine points.
                Iterator j = points.iterator();
                for (Point2D last, current; j.hasNext();) {
                    for (last = (Point2D)j.next(); j.hasNext();) {
                        // Run the polyline pairwise.
                        current = (Point2D)j.next();
                        // Treat the gesture points as a line segment.
                        Line2D.Double seg = new Line2D.Double(last, current);
                        if (hit.intersectsLine(seg)) {
                            // Entity overlapped.
                            crossedSet.add(candidatePage.getCandidates());
                        }
                        last = current;
                    }
                }
            }
        }
        // The set keeps each entity once, in box order, although the loop goes on testing segments
        // after a hit.
        return (CandidateList[])crossedSet.toArray(new CandidateList[0]);
    }

    private Rectangle2D.Double boundsOf(List/*<Point2D.Double>*/points) {
        // Bounding box of all points, or null if there are none.
        Rectangle2D.Double stroke = null;
        for (Iterator i = points.iterator(); i.hasNext();) {
            // Elements must be Point2D.Double because of this cast.
            Point2D.Double pt = (Point2D.Double)i.next();
            if (stroke == null) {
                // A zero-size rectangle at the first point, which add grows to cover the rest.
                stroke = new Rectangle2D.Double(pt.x, pt.y, 0.0, 0.0);
            } else {
                stroke.add(pt);
            }
        }
        return stroke;
    }

    boolean isCaretEnabled() {
        return caretEnabled;
    }

    CandidateList getAnchorEntity() {
        return anchorEntity;
    }

    void clearAnchor() {
        anchorEntity = null;
    }
}
