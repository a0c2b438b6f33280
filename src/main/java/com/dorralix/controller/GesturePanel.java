/*
 * A panel that collects mouse strokes and acts on them when the button is released. A press starts
 * currentStroke, each drag adds a point and draws the new segment at once, and the release adds
 * the last point. If any point of the stroke lies on the single check-box button, the release
 * toggles that button and sets mode from its new state. Otherwise the stroke goes to a recognizer
 * that is built on first use, and a "left" result that reaches past the panel's left edge opens
 * the edit buffer. Painting draws the optional back buffer first and then everything else
 * translucently over it.
 */
package com.dorralix.controller;

import com.dorralix.controller.resources.Resources;
import com.dorralix.canvas2.ModeIndicator;
import com.dorralix.recognizer2.Recognizer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/*
 * A panel, drawn translucently over a back buffer, with a check box that switches
 * the mode of operation between writing with spaces or directly. Strokes that miss
 * the check box are matched against simple gestures.
 */ 
class GesturePanel extends JPanel {

    // Constants for mode
    public static final int MODE_DIRECT = 100;
    /**
     * mode starts as MODE_DIRECT and changes only in onMouseReleased, when a stroke hits button 0.
     */
    public static final int MODE_SPACES = 200;
    private int mode;

    private Controller controller;

    /**
     * Only stored and returned by the accessors; nothing else in this class reads it.
     */
    private boolean enabled = true;

    // Shape editing interaction
    private Color strokeColor = Color.BLUE;
    /**
     * Null between strokes. onMousePressed creates it, onMouseReleased clears it, and
     * onMouseDragged and onMouseReleased read its last element, so a press must come first.
     */
    private List currentStroke = null;
    /**
     * True from press to release; while it is set, onMouseMoved skips hover updates.
     */
    private boolean drawing = false;

    private static final String DIRECT_LABEL = "O U T P U T   D I R E C T L Y";
    private static final String SPACES_LABEL = "W I T H   S P A C E S";
    
    private static Color backgroundColor = Color.WHITE;
    /**
     * Default alpha of 0.6; it is used only when a back buffer is set.
     */
    private float opacity = 0.6f;
    // Icons for mode buttons
    private IconTextPainter[] buttons = new IconTextPainter[1];
    /**
     * Cached composite, rebuilt in paintComponent whenever its alpha no longer equals opacity.
     */
    private AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity);
    /**
     * While null, the panel paints opaquely with no composite set.
     */
    private BufferedImage backBuffer = null;

    // Listeners
    private MouseListener mouseListener = new ControllerMouseAdapter(this);
    private MouseMotionListener mouseMotionListener = new ControllerMotionAdapter(this);
    /**
     * Null until the first stroke that misses every button.
     */
    private Recognizer gestureRecognizer = null;

    /**
     * Builds all four templates from one list. "down" is (0,0)->(0,10). Reversing it gives "up",
     * (0,10)->(0,0). Overwriting both points gives "left", (10,0)->(0,0), and reversing that gives
     * "right", (0,0)->(10,0). The same list object is passed to every addTemplate call.
     */
    private void initGestureTemplates() {
        gestureRecognizer = new Recognizer();

        List template = new ArrayList();
        // Vertical stroke downwards; the other templates are derived from it
        template.add(new Point2D.Double(0, 0));
        template.add(new Point2D.Double(0, 10));
        gestureRecognizer.addTemplate("down", template);
        Collections.reverse(template);
        gestureRecognizer.addTemplate("up", template);
        template.set(0, new Point2D.Double(10, 0));
        template.set(1, new Point2D.Double(0, 0));
        gestureRecognizer.addTemplate("left", template);
        Collections.reverse(template);
        gestureRecognizer.addTemplate("right", template);
    }

    GesturePanel(Controller controller) {
        this.controller = controller;
        addMouseListener(mouseListener);
        addMouseMotionListener(mouseMotionListener);
        mode = MODE_DIRECT;
        // buttons has length 1, so slot 0 is the only button.
        int index = 0;

        ImageIcon selected = null, unselected = null, selectedHovered = null, unselectedHovered = null;
        selected = new ImageIcon(Resources.loadImage("CheckBoxSelected.png"));
        unselected = new ImageIcon(Resources.loadImage("CheckBoxUnselected.png"));
        selectedHovered = new ImageIcon(Resources.loadImage("CheckBoxSelectedHovered.png"));
        unselectedHovered = new ImageIcon(Resources.loadImage("CheckBoxUnselectedHovered.png"));
        buttons[index] = new IconTextPainter(this, SPACES_LABEL, selected, unselected, selectedHovered, unselectedHovered);
        // Starting active matches the initial MODE_DIRECT, because onMouseReleased maps an active
        // button to MODE_DIRECT.
        buttons[index].active = true;
    }
    
    public boolean isPanelEnabled() {
        return enabled;
    }

    public void setPanelEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        if (backBuffer != null) {
            // The back buffer is drawn before the composite is set, so it is opaque and everything
            // painted after it is blended over it.
            g2d.drawImage(backBuffer, null, 0, 0);
            // See if our existing translucency settings still apply
            if (composite.getAlpha() != opacity) {
                composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity);
            }
            // Make things translucent while we're on top of the content
            g2d.setComposite(composite);
        }

        g2d.setColor(backgroundColor);

        // Fill the background
        g2d.fill(getBounds());

        // Big mode indicator
        ModeIndicator.paint(g2d, getBounds(), MODE_DIRECT);

        // Heading centered at the top
        TextLayout t = new TextLayout(DIRECT_LABEL, IconTextPainter.LABEL_FONT, g2d.getFontRenderContext());
        Rectangle2D bounds = t.getBounds();
        // Centres the heading. For example, a panel centre at x = 150 and text 200 wide give tx =
        // 150 - 100 = 50. The baseline sits 5 pixels below the text's own height.
        double tx = getBounds().getCenterX() - (bounds.getWidth() * 0.5);
        double ty = bounds.getHeight() + 5;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        t.draw(g2d, (float) tx, (float) ty);

        // Buttons are painted after the background and heading so they appear on top.
        int length = buttons.length;
        for (int i = 0; i < length; ++i) {
            buttons[i].paintButton(g2d);
        }

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Redraws the stroke in progress as a polyline. An empty list returns early, and a single
        // point draws nothing because the loop never runs.
        if (currentStroke != null) {
            g2d.setColor(strokeColor);
            Iterator i = currentStroke.iterator();
            Point2D.Double current = null;
            if (i.hasNext()) {
                current = (Point2D.Double) i.next();
            }
            else {
                return;
            }
            while (i.hasNext()) {
                Point2D.Double next = (Point2D.Double) i.next();
                g2d.drawLine((int) current.x, (int) current.y, (int) next.x, (int) next.y);
                current = next;
            }
        }
    }

    /**
     * Returns the index of the first button that any stroke point falls inside, toggling only that
     * button, or -1 if no button is hit.
     */
    private int toggleMatchingButton(List stroke) {
        int length = buttons.length;
        int match = -1;
        for (int i = 0; i < length; ++i) {
            IconTextPainter b = buttons[i];
            if (b.containsAnyPoint(stroke)) {
                match = i;
                b.setActive(b.getActive() ? false : true); // Toggle
                break;
            }
        }
        return match;
    }

    /**
     * Both 0 and 1 are accepted. The new value takes effect on the next paint, and only while a
     * back buffer is set.
     */
    public void setOpacity(float opacity) {
        if ((opacity < 0) || (opacity > 1)) {
            throw new IllegalArgumentException("Opacity must be in interval between 0 and 1");
        }
        this.opacity = opacity;
    }

    /**
     * Appends to an existing list if one is present, so a stroke left uncleared would continue
     * rather than restart.
     */
    void onMousePressed(MouseEvent event) {
        drawing = true;
        int x = event.getX();
        int y = event.getY();
        // Start a new stroke
        if (currentStroke == null) {
            currentStroke = new ArrayList();
        }
        currentStroke.add(new Point2D.Double(x, y));

        // Draw the first point in the gesture (mark beginning of stroke)
        Graphics2D g2d = (Graphics2D) getGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(strokeColor);
        // Dot before drawing lines
        g2d.drawLine(x, y, x, y);
        g2d.dispose();
    }

    /**
     * Relies on the press having created currentStroke. The final point is added before any button
     * match, so a release landing on the button also counts.
     */
    void onMouseReleased(MouseEvent event) {
        drawing = false;
        int x = event.getX();
        int y = event.getY();

        // Add last (missing) segment
        // Draw the last line to end point
        Graphics2D g2d = (Graphics2D) getGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(strokeColor);
        Point2D.Double from = (Point2D.Double) currentStroke.get(currentStroke.size() - 1);
        g2d.drawLine((int) from.x, (int) from.y, x, y);
        currentStroke.add(new Point2D.Double(x, y));
        g2d.dispose();

        int res = toggleMatchingButton(currentStroke);
        if (res == -1) {
            // No button, may have a gesture
            recognizeStroke(currentStroke);
            
        } else {
            // Switch mode
            if (res == 0) {		
                if (buttons[0].getActive()) {
                    mode = MODE_DIRECT;
                } else {
                    mode = MODE_SPACES;
                }
            }
        }
        // Cleared before repaint so that the finished stroke is not redrawn.
        currentStroke = null;

        repaint();
    }

    /**
     * Each drag draws a segment from the last stored point, then appends the new point, so
     * consecutive segments join.
     */
    void onMouseDragged(MouseEvent event) {
        int x = event.getX();
        int y = event.getY();
        // Draw the last line to end point
        Graphics2D g2d = (Graphics2D) getGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(strokeColor);
        Point2D.Double from = (Point2D.Double) currentStroke.get(currentStroke.size() - 1);
        g2d.drawLine((int) from.x, (int) from.y, x, y);
        currentStroke.add(new Point2D.Double(x, y));
        g2d.dispose();
        updateButtons(currentStroke);
    }

    /**
     * Tests the whole stroke so far, and the stroke only grows. Once any point has entered a
     * button, that button stays pressed until release. A repaint is requested only when some flag
     * actually changes.
     */
    private void updateButtons(List stroke) {
        boolean changed = false;
        int length = buttons.length;
        for (int i = 0; i < length; ++i) {
            IconTextPainter b = buttons[i];
            if (b.containsAnyPoint(stroke)) {
                if (!b.getPressed()) {
                    b.setPressed(true);
                    changed = true;
                }
            } else {
                if (b.getPressed()) {
                    b.setPressed(false);
                    changed = true;
                }
            }
        }
        if (changed) {
            repaint();
        }
    }

    /**
     * Uses the same pressed flag as a hover state, but tests only the current pointer position.
     */
    void onMouseMoved(MouseEvent event) {
        if (drawing) {
            return; //because the buttons don't need repainting when drawing
        }
        boolean changed = false;
        int length = buttons.length;
        for (int i = 0; i < length; ++i) {
            IconTextPainter b = buttons[i];
            if (b.containsPoint(event.getPoint())) {
                if (!b.getPressed()) {
                    b.setPressed(true);
                    changed = true;
                }
            } else {
                if (b.getPressed()) {
                    b.setPressed(false);
                    changed = true;
                }
            }
        }
        if (changed) {
            repaint();
        }
    }

    /**
     * A null result is ignored, and "up", "down" and "right" trigger nothing. "left" is compared
     * without regard to case and acts only if the stroke also crossed the left edge.
     */
    private void recognizeStroke(List stroke) {
        if (gestureRecognizer == null) {
            initGestureTemplates();
        }
        String result = gestureRecognizer.recognize(stroke);
        if (result == null) {
            return;
        }
        if (result.equalsIgnoreCase("left") && hasLeftwardStroke(stroke)) {
            triggerLeftAction();
        }
    }

    // True if any point of the stroke lies left of the panel
    private boolean hasLeftwardStroke(List stroke) {
        for (Iterator iter = stroke.iterator(); iter.hasNext();) {
            Point2D.Double p = (Point2D.Double) iter.next();
            // Points are in panel coordinates, so x < 0 means the drag went past the panel's left
            // edge.
            if (p.x < 0) {
                return true;
            }
        }
        return false;
    }

    private void triggerLeftAction() {
        Services.setEditBufferVisible(controller, true, false);
    }

    public int getMode() {
        return mode;
    }

    /**
     * Stored as given; passing null switches painting back to the opaque path.
     */
    public void setBackBuffer(BufferedImage image) {
        backBuffer = image;
    }

    /**
     * Wraps the component's own isVisible.
     */
    public boolean isPanelVisible() {
        return isVisible();
    }
}
