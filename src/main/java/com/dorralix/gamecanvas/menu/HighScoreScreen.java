/*
 * Builds a high-score overlay that lays out a header row, a divider and up to three name, score
 * and time rows from three fixed sample records, followed by an Exit button. The constructor's
 * order matters: the records must exist and be sorted before layout, and layout finishes before
 * the fade-in starts. The Exit button reports to a ViewResetListener bound to this screen and gets
 * this screen's mouse and motion events.
 */
package com.dorralix.gamecanvas.menu;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.dorralix.listeners.Finishable;
import com.dorralix.listeners.Refreshable;

public class HighScoreScreen extends ScreenLayer {
  /** Screen header font */
  private Font headerFont = new Font("SansSerif", Font.PLAIN, 18);

  /** Exit button */
  MenuButton exitButton;

  /** Mini high scores displayed on this screen */
  private List scoreEntries;

  /** Header separator line */
  Line2D divider;

  private Drawable highlightRenderer = new OutlineLayer(this);

  /** Listener notified by the exit button */
  private Refreshable updateListener = new ViewResetListener(this);

  /** Screen reactions */
  List listeners = new ArrayList();

  /**
   * Creates a new <code>HighScoreScreen</code>.
   *
   * @param   bounds    boundaries rectangle
   * @param   host      game host
   */
  public HighScoreScreen(Rectangle2D bounds, GameHost host) {
    super(bounds, host);
    loadScores();
    // The order comes from ScoreRecord's own comparison, and the sort must run before buildScreen,
    // which shows only the first three records in list order.
    Collections.sort(scoreEntries);
    buildScreen();
    startFadeIn();
  }

  /**
   * Adds a listener to be notified about this screen events.
   *
   * @param   listener    listener to be added
   */
  void addListener(Finishable listener) {
    // Listeners are kept in the order they were added and duplicates are allowed; removeListener
    // drops only the first equal entry.
    listeners.add(listener);
  }

  /**
   * Removes a listener to be notified about this screen events.
   *
   * @param   listener    listener to be removed
   */
  void removeListener(Finishable listener) {
    listeners.remove(listener);
  }

  /**
   * Creates the screen layout and components.
   */
  private void buildScreen() {
    // The content area is the central 80% of the bounds; for bounds (0,0,500,400) the origin is
    // (50,40) and the view is 400 by 320.
    double originX = bounds.getX() + bounds.getWidth() * 0.1;
    double originY = bounds.getY() + bounds.getHeight() * 0.1;
    double viewWidth = bounds.getWidth() * 0.8;
    double viewHeight = bounds.getHeight() * 0.8;
    RoundedBackdrop roundedBackdrop = new RoundedBackdrop(
        this.bounds,
        viewWidth,
        viewHeight);
    addDrawable(roundedBackdrop);
    // Columns sit at 10%, 50% and 80% of the view width, which gives 90, 250 and 370 in the
    // example, shared by the header and every row.
    double nameColumnX = originX + viewWidth * 0.1;
    double scoreColumnX = originX + viewWidth * 0.5;
    double timeColumnX = originX + viewWidth * 0.8;
    // The header row sits 30% of a shape height (60) below the top, so 58 in the example; the
    // Initial label goes 27 lower, at 85.
    double headerY = originY + LabeledShape.baseHeight * 0.3;
    MenuButton header = new MenuButton(
        "Initial",
        nameColumnX,
        headerY + LabeledShape.baseHeight * 0.45,
        Color.WHITE,
        false,
        false);
    header.setFont(this.headerFont);
    LabeledShape scorePoint = new LabeledShape(
        scoreColumnX,
        headerY,
        Math.PI * 0.08,
        Color.RED,
        Color.WHITE,
        Color.WHITE,
        " ");
    // Drawn at quarter size with the tail wobble off, so the score icon stays still.
    scorePoint.setScale(0.25);
    scorePoint.setAnimated(false);
    TargetMarker targetMarker = new TargetMarker(
        timeColumnX,
        headerY + LabeledShape.baseHeight * 0.125,
        LabeledShape.baseWidth * 0.125,
        Color.WHITE);
    // The divider sits 5 below half a shape height under the header, 93 in the example, and spans
    // 10% to 90% of the view width.
    double headerSeparatorY = headerY + LabeledShape.baseHeight * 0.5 + 5;
    this.divider = new Line2D.Double(
        originX + viewWidth * 0.1,
        headerSeparatorY,
        originX + viewWidth * 0.9,
        headerSeparatorY);

    addDrawable(header);
    addDrawable(scorePoint);
    addDrawable(targetMarker);
    addDrawable(this.highlightRenderer);

    // Rows start 25 below the divider and step by 35, giving 118, 153 and 188 in the example; the
    // Exit button lands on the next step, 223.
    double contentLineY = headerSeparatorY + 25;
    Iterator it = this.scoreEntries.iterator();
    int counter = 0;
    // Show at most the first three entries
    while (it.hasNext() && counter < 3) {
      ScoreRecord nextEntry = (ScoreRecord)it.next();
      MenuButton name = new MenuButton(
          nextEntry.name,
          nameColumnX,
          contentLineY,
          Color.WHITE,
          false,
          false);
      MenuButton score = new MenuButton(
          Integer.toString(nextEntry.score),
          scoreColumnX,
          contentLineY,
          Color.WHITE,
          false,
          false);
      MenuButton time = new MenuButton(
          Integer.toString(nextEntry.time),
          timeColumnX,
          contentLineY,
          Color.WHITE,
          false,
          false);
      name.setFont(this.headerFont);
      score.setFont(this.headerFont);
      time.setFont(this.headerFont);
      addDrawable(name);
      addDrawable(score);
      addDrawable(time);
      contentLineY += 35;
      ++counter;
    }

    // Exit is centered in the view; the two listener registrations that follow route this screen's
    // mouse and motion events to it.
    this.exitButton = new MenuButton(
        "Exit",
        originX + viewWidth * 0.5,
        contentLineY,
        Color.WHITE,
        true, true);
    this.exitButton.setEnabled(true);
    this.exitButton.addListener(this.updateListener);
    this.addMouseListener(this.exitButton);
    this.addMouseMotionListener(this.exitButton);
    addDrawable(this.exitButton);
  }

  /**
   * Fills the high score list with fixed sample entries.
   */
  private void loadScores() {
    // Two samples share score 4 and two share time 78, so the order of ties depends on
    // ScoreRecord's comparison.
    scoreEntries = new ArrayList();
    ScoreRecord rec1 = new ScoreRecord();
    rec1.name = "tuv";
    rec1.score = 4;
    rec1.time = 78;
    scoreEntries.add(rec1);
    ScoreRecord rec2 = new ScoreRecord();
    rec2.name = "abc";
    rec2.score = 4;
    rec2.time = 84;
    scoreEntries.add(rec2);
    ScoreRecord rec3 = new ScoreRecord();
    rec3.name = "klm";
    rec3.score = 20;
    rec3.time = 78;
    scoreEntries.add(rec3);
  }
}
