package com.dorralix.canvas;

import com.dorralix.recognizer.Gesture;
import com.dorralix.recognizer.GestureRecord;
import com.dorralix.keyboard.Animation;
import com.dorralix.keyboard.KeyboardCanvas;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An overlay that shows a question or a set of choices in rounded
 * boxes.
 *
 */
public class ChoiceOverlay extends Animation {
    private static final Font titleFont = new Font("SansSerif",
        Font.PLAIN, 40);
    private static final Font choiceFont = new Font("SansSerif",
        Font.PLAIN, 20);
    private static final Color shadowColor = new Color(0, 0, 0);
    private static final Color highlightColor = Color.YELLOW;
    private static final Color textColor = Color.WHITE;
    private KeyboardCanvas area;
    private boolean boxVisible = true;
    private boolean translucent = true;
    private BlockText question;
    private BlockText[] choices;
    private TextLayout questionLayout;
    private TextLayout[] choiceLayouts;
    private boolean fading = false;
    private static final int MARGIN = 15;

    /**
     * Constructs an overlay
     *
     * @param duration the duration of the animation
     * @param rate the animation's frame limit, extended by the fade margin
     * @param area the canvas where the overlay will be displayed
     * @param gesture the text of the question and potential answers
     * @param fading should the choice box fade out?
     */
    public ChoiceOverlay(int duration, int rate, KeyboardCanvas area,
                         Gesture gesture, boolean fading) {
        // The limit is rate plus MARGIN, so the last MARGIN frames are the fade-out. With rate 60
        // the limit is 75, and fading starts after frame 60.
        super(duration, rate + MARGIN);
        this.area = area;
        // A record named "[MULTICHOICE]" (any case) is split into a choice list. Any other name
        // shows its whole text as one question.
        if (gesture instanceof GestureRecord) {
            GestureRecord gr = (GestureRecord) gesture;
            String cmd = gr.getName();
            if ((cmd != null) && cmd.equalsIgnoreCase("[MULTICHOICE]")) {
                choices = parseChoices(gr.getText());
            } else {
                question = new BlockText(gr.getText());
            }
        }
        this.fading = fading;
        this.fading = false;
    }

    /**
     * Runs the animation
     */
    @Override
    public void draw(Graphics2D g) {
        // The fade switches on after frame limit - MARGIN. Nothing in draw turns it off again.
        if (getCount() > (getLimit() - MARGIN)) {
            fading = true;
        }
        if (fading) {
            // Alpha drops linearly from 1 to 0 over the fade. With limit 75 and count 66, v = 1 -
            // 6/15 = 0.6. The count must not pass the limit, since getInstance rejects alpha
            // outside 0..1.
            float v = (float) (1.0 - (getCount() - (getLimit() - MARGIN))
                               / (double) MARGIN);
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                                      v));
        }
        if (choices != null) {
            drawChoices(g, choices);
            g.setComposite(AlphaComposite.SrcOver);
        } else {
            Rectangle r = area.getInnerBounds();
            double w = 0.8 * r.width;
            double h = 0.8 * r.height;
            double x = (double) r.x + (r.width - w) / 2.0;
            double y = (double) r.y + (r.height - h) / 2.0;
            // draw a rectangle
            if (boxVisible) {
                g.setColor(shadowColor);
                double arc = 0.2 * Math.max(r.width, r.height);
                RoundRectangle2D.Double rr = new RoundRectangle2D.Double(x, y,
                    w, h, arc, arc);
                // should the box be translucent?
                if (!fading) {
                    if (translucent) {
                        g.setComposite(AlphaComposite.getInstance(
                            AlphaComposite.SRC_OVER, 0.8F));
                    } else {
                        g.setComposite(AlphaComposite.SrcOver);
                    }
                }
                g.fill(rr);
                // Restores full opacity so the outline is not translucent. This is skipped while
                // fading so the outline keeps the fade alpha.
                if (!fading) {
                    g.setComposite(AlphaComposite.SrcOver);
                }
                // draw an outline for the box
                rr.width -= 1.0;
                rr.height -= 1.0;
                g.draw(rr);
            }
            // The layout needs this Graphics' FontRenderContext, so it is built on the first frame
            // and reused after that.
            if (questionLayout == null) {
                questionLayout = layoutText(g, question, titleFont);
            }
            drawQuestion(g);
            // Resets the composite so later drawing on the same Graphics is not faded.
            g.setComposite(AlphaComposite.SrcOver);
        }
    }

    /**
     * Draws a choice in the middle of the drawing area
     * @param g the Graphics context
     * @param cho the choice
     * @param tg the choice's text layout
     * @param yOffset the distance from the top of the canvas to draw the box
     * @param number how many choices to show
     * @param padding the amount of padding between each box
     * @return the height of the drawn box
     */
    private double drawChoice(Graphics2D g, BlockText cho, TextLayout tg,
                              double yOffset, double number, double padding) {
        Rectangle r = area.getInnerBounds();
        double w = 0.8 * r.width;
        // Each choice gets an equal share of 80% of the inner height. A height of 500 with 4
        // choices gives boxes of 100.
        double h = 0.8 * r.height / number;
        double x = (double) r.x + (r.width - w) / 2.0;
        double y = yOffset;
        // draw a rectangle
        if (boxVisible) {
            g.setColor(shadowColor);
            // The corner arc scales with the per-choice size, not the whole area.
            double arc = 0.2 * Math.max(r.width / number, r.height / number);
            RoundRectangle2D.Double rr = new RoundRectangle2D.Double(x, y,
                w, h, arc, arc);
            // should the box be translucent?
            if (!fading) {
                if (translucent) {
                    g.setComposite(AlphaComposite.getInstance(
                        AlphaComposite.SRC_OVER, 0.8F));
                } else {
                    g.setComposite(AlphaComposite.SrcOver);
                }
            }
            g.fill(rr);
            if (!fading) {
                g.setComposite(AlphaComposite.SrcOver);
            }
            // draw an outline for the box
            rr.width -= 1.0;
            rr.height -= 1.0;
            g.draw(rr);
        }
        // draw the text
        Rectangle2D tbounds = tg.getBounds();
        AffineTransform sa = g.getTransform();
        double xText = x + w / 2.0 - tbounds.getWidth() / 2.0;
        // The baseline sits at the box's vertical centre, pushed down by padding.
        double yText = y + h / 2.0 + padding;
        tg.draw(g, (int) xText, (int) yText);
        g.setTransform(sa);

        return h;
    }

    /**
     * Draws a set of choices for the user
     *
     * @param g the Graphics2D drawing context
     * @param choices the choices to draw
     */
    private void drawChoices(Graphics2D g, BlockText[] choices) {
        if (choiceLayouts == null) {
            choiceLayouts = layoutChoices(g, choices);
        }
        double padding = 5;
        Rectangle r = area.getInnerBounds();
        int length = choices.length;
        // Total stack height is the boxes plus one padding per choice. Height 500, 4 choices and
        // padding 5 give 420, so the first box starts 40 below r.y.
        double tc = (0.8 * r.height) + (padding * length);
        double y = (double) r.y + (r.height - tc) / 2.0;
        for (int i = 0; i < length; i++) {
            // Moves down by the box height just drawn, then by the gap.
            y += drawChoice(g, choices[i], choiceLayouts[i], y, length, padding);
            y += padding;
        }
    }

    /**
     * Draws the question using a sanserif font in the middle of the drawing area
     * @param g the display Graphics context
     */
    private void drawQuestion(Graphics2D g) {
        // draw the text
        Rectangle r = area.getInnerBounds();
        double w = 0.8 * r.width;
        double h = 0.8 * r.height;
        double x = (double) r.x + (r.width - w) / 2.0;
        double y = (double) r.y + (r.height - h) / 2.0;
        Rectangle2D tbounds = questionLayout.getBounds();
        AffineTransform sa = g.getTransform();
        // Centres the text horizontally by its layout width, with the baseline at the vertical
        // centre.
        double xText = x + w / 2.0 - tbounds.getWidth() / 2.0;
        double yText = y + h / 2.0;
        questionLayout.draw(g, (int) xText, (int) yText);
        g.setTransform(sa);
    }

    /**
     * Creates a TextLayout for each of the choices
     *
     * @param g the drawing context
     * @param choices the choices available. Each choice has a set of
     * LabeledFlags that indicate which parts of the text are highlighted
     *
     * @return an array of TextLayout's for the choices
     */
    private TextLayout[] layoutChoices(Graphics2D g, BlockText[] choices) {
        int length = choices.length;
        TextLayout[] answer = new TextLayout[length];
        for (int i = 0; i < length; i++) {
            answer[i] = layoutText(g, choices[i], choiceFont);
        }
        return answer;
    }

    /**
     * Applies fonts to the text
     *
     * @param g the drawing context
     * @param text the words that are highlighted
     * @param f the font used for the text
     *
     * @return a TextLayout for the words
     */
    private TextLayout layoutText(Graphics2D g, BlockText text, Font f) {
        AttributedString as = new AttributedString(text.getPlainText());
        int index = 0;
        // Flags are read in order, and each colours the next run of characters as long as its
        // name. The names must be non-empty and must not run past the plain text, or addAttributes
        // throws.
        for (Iterator k = text.iterator(); k.hasNext();) {
            Map map = new HashMap();
            LabeledFlag lf = (LabeledFlag) k.next();
            map.put  (TextAttribute.FONT, f);
            // Enabled flags are drawn in the highlight colour, the others in plain text colour.
            if (lf.isEnabled()) {
                map.put(TextAttribute.FOREGROUND, highlightColor);
            } else {
                map.put(TextAttribute.FOREGROUND, textColor);
            }
            int length = lf.getName().length();
            as.addAttributes(map, index, index + length);
            index += length;
        }
        return new TextLayout(as.getIterator(),
            g.getFontRenderContext());
    }

    /**
     * Converts a string of comma separated choices into an array of
     * BlockText instances.
     *
     * @param text the text to parse
     * @return an array of independent choices corresponding to the
     * comma separated multiple choices in the text
     */
    private BlockText[] parseChoices(String text) {
        // split drops trailing empty pieces and keeps surrounding spaces. "yes, no," gives "yes"
        // and " no", and "" gives one empty choice.
        String[] answers = text.split(",");
        BlockText[] results = new BlockText[answers.length];
        int length = answers.length;
        for (int i = 0; i < length; i++) {
            results[i] = new BlockText(answers[i]);
        }
        return results;
    }
}
