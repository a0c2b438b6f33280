package com.dorralix.canvas;

import com.dorralix.events.CandidateListener;
import com.dorralix.events.CandidatesEvent;
import com.dorralix.recognizer.Gesture;
import com.dorralix.recognizer.GestureNormalizer;
import com.dorralix.recognizer.GestureRecord;
import com.dorralix.recognizer.PatternLoader;
import com.dorralix.recognizer.ProgressListener;
import com.dorralix.recognizer.ShapeRecognizer;
import com.dorralix.recognizer.TemplateMatcher;
import com.dorralix.recognizer.TimedPointSequence;
import com.dorralix.keyboard.Animation;
import com.dorralix.keyboard.Key;
import com.dorralix.keyboard.KeyboardCanvas;
import com.dorralix.keyboard.KeyboardLayout;
import com.dorralix.keyboard.StatusPopup;
import com.dorralix.keyboard.Transform;
import com.dorralix.keyboard.event.KeyEventListener;
import com.dorralix.keyboard.event.KeyPressEvent;
import com.dorralix.keyboard.event.PenEvent;
import com.dorralix.keyboard.event.PenEventListener;
import com.dorralix.language.Lexicon;
import com.dorralix.language.LexiconException;
import com.dorralix.language.LanguageSettings;
import com.dorralix.language.LexiconLoader;
import com.dorralix.render.PopupMenuPanel;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ComponentListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Timer;

/**
 * Keyboard canvas that records pen strokes, recognizes them as words or command strokes, and
 * reports the candidates to CandidateListeners.
 */
public class DorraLixCanvas extends KeyboardCanvas {
   // a-z, digits, apostrophe and German umlauts
   private static final char[] ALPHABET = new char[44];
   static {
      // 26 letters, 10 digits, the apostrophe and 7 umlaut and sharp-s characters fill exactly the
      // 44 slots. One more character needs a larger array, or class initialization fails.
      int i = 0;
      for (char ch = 'a'; ch <= 'z'; ch++) {
         ALPHABET[i++] = ch;
      }
      ALPHABET[i++] = '1';
      ALPHABET[i++] = '2';
      ALPHABET[i++] = '3';
      ALPHABET[i++] = '4';
      ALPHABET[i++] = '5';
      ALPHABET[i++] = '6';
      ALPHABET[i++] = '7';
      ALPHABET[i++] = '8';
      ALPHABET[i++] = '9';
      ALPHABET[i++] = '0';
      ALPHABET[i++] = '\'';
      ALPHABET[i++] = 'ö';
      ALPHABET[i++] = 'Ö';
      ALPHABET[i++] = 'ä';
      ALPHABET[i++] = 'Ä';
      ALPHABET[i++] = 'ü';
      ALPHABET[i++] = 'Ü';
      ALPHABET[i++] = 'ß';
   }

   // constants
   private static final boolean DEBUG = false;
   /**
    * Listener for key events.
    */
   private KeyEventListener mouseListener = new KeyEventForwarder(this);
   /**
    * Color used to draw stroke.
    */
   private Color strokeColor = new Color(0, 0, 255);
   /**
    * The stroke used to draw the stroke line.
    */
   private Stroke stroke = new BasicStroke(1.5F);
   /**
    * Transparency setting for the stroke trail.
    */
   private Composite composite = AlphaComposite.SrcOver;
   /**
    * Model bounds computed for the current view.
    */
   private Rectangle2D.Double bounds = null;
   /**
    * Provides input for initializing the dorralix-canvas
    */
   private InputStream lexiconStream = null;
   private String lexiconPath;
   private InputStream dataStream;
   StatusPopup keyboardLayout = null;
   private ShapeRecognizer recognizer;
   TemplateMatcher matcher;
   private boolean predicting = true;
   private boolean active = true;
   private PopupMenuPanel feedback = null;
   /**
    * Whether the first paint after listening was enabled has happened.
    */
   private boolean started = false;
   /**
    * Whether initialization has completed.
    */
   boolean ready = false;
   /**
    * Converts from view to model coordinates.
    */
   private Transform transform = new Transform();
   /**
    * The last stroke position.
    */
   private int lastX = 0;
   private int lastY = 0;
   /**
    * The current stroke position.
    */
   private int currentX = 0;
   private int currentY = 0;
   /**
    * The stroke currently being drawn.
    */
   TimedPointSequence ongoingStroke = null;
   /**
    * Start time of the stroke in nanoseconds.
    */
   private long strokeStartNano = 0;
   /**
    * Whether we are in stroke trail mode.
    */
   private boolean showTrail = true;
   boolean enabled = true;
   /**
    * Key that is currently active.
    */
   private Key currentKey = null;
   private boolean listening = false;
   private boolean needsDrawing = false;
   /**
    * Keys that start command strokes.
    */
   private Set commandKeys = new HashSet();
   /**
    * Currently active stroke line.
    */
   private FadingPatternLine fadingLine = null;
   /**
    * Whether transient shapes are cleared when a stroke starts.
    */
   private boolean keyboardReady = true;
   /**
    * Receives pen events.
    */
   private PenEventListener pressListener = new KeyEventRouter(this);
   private ComponentListener resizeListener = new ResizeHandler(this);
   Map keyShapes = null;
   int progressMin = 0;
   int progressMax = 100;
   private ProgressListener recognitionListener = new PositionListener(this);
   long lastStrokeTime = 0;
   /**
    * A Swing Timer fires every 20 ms on the event thread. It is started in the constructor, before
    * any stroke exists.
    */
   private Timer timer = new Timer(20, new StrokeTimeoutListener(this));

   /**
    * Passed to training and to every CandidatesEvent.
    */
   private int keyboardWidth = 385;
   private Key label;

   public DorraLixCanvas(KeyboardLayout layout, InputStream lexiconStream, String lexiconPath,
                            InputStream dataStream) {
      super(layout);

      timer.start();

      this.lexiconStream = lexiconStream;
      this.lexiconPath = lexiconPath;
      this.dataStream = dataStream;

      // updateBounds must run before updateTransform, which reads the bounds field it sets;
      // onViewChanged keeps the same order.
      updateBounds(getModelBounds());
      updateTransform(getModelBounds());
      addComponentListener(resizeListener);
   }

   public void setFeedback(PopupMenuPanel feedback) {
      this.feedback = feedback;
   }

   public Object getRecognizer() {
      return recognizer;
   }

   /**
    * Returns the name of the active recognizer.
    */
   public String getRecognizerName() {
      return recognizer.getName();
   }

   /**
    * Returns the version of the active recognizer.
    */
   public String getVersion() {
      return recognizer.getVersion();
   }

   /**
    * Returns a description of the active recognizer.
    */
   public String describeParameters() {
      return recognizer.describeParameters();
   }

   /**
    * Returns the number of active and inactive templates.
    */
   public int patternCount() {
      return recognizer.patternCount();
   }

   /**
    * Returns the number of active templates.
    */
   public int countActive() {
      return recognizer.countActive();
   }

   /**
    * Returns the number of inactive templates.
    */
   public int countInactive() {
      return recognizer.countInactive();
   }

   /**
    * Returns the current transform's matrix.
    */
   public double[] getMatrix() {
      return transform.getMatrix();
   }

   public void setActive(boolean active) {
      this.active = active;
   }

   public boolean isActive() {
      return this.active;
   }

   public void setPredicting(boolean predict) {
      this.predicting = predict;
   }

   public boolean isPredicting() {
      return this.predicting;
   }

   /**
    * The width is the larger side divided by 300, e.g. 1.5 for a 450 by 300 canvas.
    */
   final void updateStroke() {
      int width = getWidth();
      int height = getHeight();
      int size = (width > height) ? width : height;
      stroke = new BasicStroke((float) size / 300);
      repaint();
   }

   /**
    * Enables the listening for key and pen events of this Canvas
    */
   public void enableListening() {
      addStylusListener(pressListener);
      addKeyListener(mouseListener);
      listening = true;
   }

   public Iterator getWordIterator() {
      return recognizer.patternIterator();
   }

   public boolean hasWord(String word) {
      return recognizer.contains(word);
   }

   public void addWord(String word) {
      recognizer.addPattern(word, keyShapes);
   }

   public int countWord(String word) {
      return recognizer.getFlags(word);
   }

   public void setFlags(String word, int flags) {
      recognizer.setFlags(word, flags);
   }

   @Override
   protected void onViewChanged(Rectangle2D.Double bounds) {
      updateBounds(bounds);
      updateTransform(bounds);
   }

   /**
    * Returns the current language's alphabet
    *
    * @return char array containing all characters
    */
   private char[] currentAlphabet() {
      // Both supported language codes share one alphabet; any other code makes this throw
      // IllegalStateException.
      switch (LanguageSettings.getCurrentLanguage()) {
         case 100:
            return ALPHABET;
         case 110:
            return ALPHABET;
         default:
            throw new IllegalStateException(
                  "LANGUAGE constant set to unsupported value"
            );
      }
   }

   /**
    * Centers are overwritten in place with their transformed values. The map is kept in keyShapes,
    * which train and addWord read.
    */
   private void loadKeyShapes(char[] alphabet) {
      keyShapes = getKeyCenters(alphabet);

      for (Iterator it = keyShapes.entrySet().iterator(); it.hasNext(); ) {
         Map.Entry entry = (Map.Entry) it.next();
         double[] center = (double[]) entry.getValue();
         center[0] = transform.transformX(center[0]);
         center[1] = transform.transformY(center[1]);
      }
   }


   /**
    * Computes the key centers of the current alphabet in model coordinates.
    *
    * @return A mapping between each key and its center
    */
   public Map buildKeyShapes() {
      // Same computation as loadKeyShapes, but the map is returned fresh and the keyShapes field
      // is left unchanged.
      Map keyShapes = getKeyCenters(currentAlphabet());

      // transform centers to target coordinate system
      for (Iterator it = keyShapes.entrySet().iterator(); it.hasNext(); ) {
         Map.Entry entry = (Map.Entry) it.next();
         double[] center = (double[]) entry.getValue();
         center[0] = transform.transformX(center[0]);
         center[1] = transform.transformY(center[1]);
      }

      return keyShapes;
   }

   @Override
   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      Graphics2D graphics = (Graphics2D) g.create();

      // The started flag makes this fire only on the first paint after enableListening. Key shapes
      // are filled on the painting thread before the Painter thread is started.
      if (!started && listening) {
         started = true;
         needsDrawing = true;
      }

      if (needsDrawing) {
         loadKeyShapes(currentAlphabet());
         needsDrawing = false;

         Painter painter = new Painter(this);
         Thread painterThread = new Thread(painter);
         painterThread.setPriority(5);
         painterThread.start();
      }

      graphics.dispose();
   }

   /**
    * ready is set before releaseAll, so a releasable added in between is released by addReleasable
    * instead of waiting.
    */
   final void finishInit() {
      showStatus(100, "Initialization complete");
      ready = true;

      setLocked(false);
      setActiveItem((Animation) null);

      repaint();

      releaseAll();
   }

   /**
    * Posted with invokeLater so the loading thread can report progress without touching Swing
    * directly.
    */
   void showStatus(int epercent, String entry) {
      EventQueue.invokeLater(new ProgressUpdateTask(this, epercent, entry));
   }

   /**
    * Training reads keyShapes, so loadKeyShapes must have run first. Progress goes 20, 30, then
    * the recognizer's own reports, then 90. Command keys are read later on the event thread.
    */
   final void loadLexicon() throws LexiconException, IOException {
      showStatus(20, "Loading lexicon");

      LexiconLoader loader = new LexiconLoader(dataStream);
      this.recognizer = new ShapeRecognizer();

      showStatus(30, "Loading");
      Lexicon baseWords = Lexicon.load(lexiconStream);
      PatternLoader.mergeLexiconFile(baseWords, lexiconPath);
      recognizer.train(baseWords, false, keyShapes, keyboardWidth, recognitionListener);

      showStatus(90, "Initializing command strokes");

      // defer command keys loading
      EventQueue.invokeLater(new DocumentLoader(this, loader));
   }

   void loadCommandKeys(LexiconLoader loader) {
      loader.acquire();
      for (Iterator it = loader.valueIterator(); it.hasNext(); ) {
         Key key = getKeyByName((String) it.next());
         if (key != null)
            commandKeys.add(key);
      }
      loader.release();
   }

   /**
    * Computes the model's bounding box for the current view.
    */
   private void updateBounds(Rectangle2D.Double viewBounds) {
      bounds = GestureNormalizer.normalize(viewBounds, 1000.0).transformRect(viewBounds);
   }

   /**
    * Updates the view's transform for the current view.
    *
    */
   private void updateTransform(Rectangle2D.Double viewBounds) {
      // The scale is the ratio of model size to view size on each axis; a view 200 wide with a
      // model box 1000 wide gives sx = 5. Since tx = bounds.x - viewBounds.x, the last translation
      // moves by exactly bounds.x, bounds.y.
      double sx = bounds.width / viewBounds.width;
      double sy = bounds.height / viewBounds.height;
      double tx = bounds.x - viewBounds.x;
      double ty = bounds.y - viewBounds.y;

      transform = Transform.translate(-viewBounds.x, -viewBounds.y);
      transform.concatenate(Transform.scale(sx, sy));
      transform.concatenate(Transform.translate(viewBounds.x + tx, viewBounds.y + ty));
   }

   /**
    * Maps the gesture from model coordinates to view coordinates.
    *
    * @param gesture gesture to transform
    */
   void transformGesture(Gesture gesture) {
      // The inverse transform maps model coordinates back to view coordinates.
      gesture.transform(transform.invert());
   }

   /**
    * Forwards a candidates event to any registered listeners.
    *
    */
   protected final void fireCandidates(CandidatesEvent evt) {
      // Guaranteed to return a non-null array
      Object[] listeners = super.listeners.getListenerList();
      // Process the listeners last to first, notifying those that are interested in this event
      for (int i = listeners.length - 2; i >= 0; i -= 2) {
         if (listeners[i] == CandidateListener.class)
            ((CandidateListener) listeners[i + 1]).onCandidatesChanged(evt);
      }
   }

   /**
    * Adds a listener to be notified when the candidates for the current
    * chord change.
    *
    * @param listener listener to add
    */
   public void addListener(CandidateListener listener) {
      super.listeners.add(CandidateListener.class, listener);
   }

   /**
    * Removes an existing candidate listener.
    *
    * @param listener listener to remove
    */
   public void removeListener(CandidateListener listener) {
      super.listeners.remove(CandidateListener.class, listener);
   }

   public Stroke getStroke() {
      return stroke;
   }

   public double getStrokeWidth() {
      return keyWidth() * 0.5;
   }

   public Composite getComposite() {
      return composite;
   }

   public boolean isKeyboardReady() {
      return keyboardReady;
   }

   /**
    * Clears the stroke being drawn and the shapes shown on the keyboard.
    */
   public void reset() {
      ongoingStroke = null;
      fadingLine = null;
      currentKey = null;
      setCommandMode(false);
      clearTransientShapes();
      repaint();
   }

   /**
    * A stroke starts with one point at time 0. Transient shapes are cleared only when
    * keyboardReady is set.
    */
   void onDragStart(PenEvent ev) {
      if (keyboardReady)
         clearTransientShapes();
      setCommandMode(false);
      cancelling = false;
      repaint();

      lastX = ev.getX();
      lastY = ev.getY();
      label = getKeyAt(lastX, lastY);
      strokeStartNano = System.nanoTime();

      // Create stroke trail
      ongoingStroke = new TimedPointSequence();
      ongoingStroke.addTimedPoint(new Point2D.Double(lastX, lastY), 0);
      fadingLine = new FadingPatternLine(ongoingStroke, stroke, strokeColor, 26, 0);
      if (showTrail) addShape(fadingLine);
   }

   /**
    * Moves without a started stroke are ignored. Points are timed in whole milliseconds from the
    * stroke start.
    */
   void onDragMove(PenEvent ev) {
      if (ongoingStroke == null) {
         return;
      }

      currentX = ev.getX();
      currentY = ev.getY();
      label = getKeyAt(currentX, currentY);
      ongoingStroke.addTimedPoint(new Point2D.Double(currentX, currentY),
            nanosToMillis(System.nanoTime() - strokeStartNano));

      Graphics2D graphics = (Graphics2D) this.getGraphics();

      // Draws the new segment straight onto the component instead of waiting for a repaint.
      if (showTrail) {
         Composite old = graphics.getComposite();
         graphics.setComposite(this.composite);
         graphics.setStroke(this.stroke);
         graphics.setColor(strokeColor);
         graphics.drawLine(lastX, lastY, currentX, currentY);
         graphics.setComposite(old);
      }
      graphics.dispose();
      lastX = currentX;
      lastY = currentY;

      this.lastStrokeTime = System.nanoTime();

      // cancel if mouse is outside window
      if (isCommandKey(this.currentKey)) {
         if (lastX >= 0 && lastX <= getWidth() && lastY >= 0 && lastY <= getHeight()) {
            if (cancelling) {
               cancelling = false;
               feedback.setMessage(null, Color.WHITE, false);
            }

         } else if (!cancelling) {
            feedback.setMessage("Cancel Command", Color.RED, false);
            cancelling = true;
         }
      }
   }

   /**
    * Finishes the current stroke and sends it for recognition unless it was cancelled.
    */
   final void onDragEnd(PenEvent ev) {
      // An end without a start is ignored. strokeEndTime is set before sendStroke, which derives
      // the stroke duration from it.
      if (this.ongoingStroke == null) return;
      currentX = ev.getX();
      currentY = ev.getY();

      this.strokeEndTime = System.nanoTime();
      ongoingStroke.addTimedPoint(new Point2D.Double(currentX, currentY),
            nanosToMillis(System.nanoTime() - strokeStartNano));
      if (fadingLine != null) {
         removeShape(fadingLine);
         fadingLine = null;
      }

      setCommandMode(false);
      repaint();

      // A cancelled command stroke is never sent for recognition.
      if (cancelling) {
         feedback.showTimedMessage("No Command Sent", Color.RED, false);
      } else
         sendStroke();
   }

   final void sendPrediction() {
      List strokePoints = getStrokePoints();
      boolean contentIsASingleStroke = isSingleStroke(strokePoints);
      if (contentIsASingleStroke)
         return;

      // This works on a clone so the live stroke keeps its view coordinates while the pen is still
      // down.
      TimedPointSequence model = (TimedPointSequence) ongoingStroke.clone();
      model.transform(transform);

      List candidates = null;
      if ((isCommandKey(currentKey) || !predicting) && active) {        // command strokes
         candidates = matcher.recognizeStroke(model);

         if (feedback != null) {
            if (candidates.size() > 0) {
               GestureRecord candidate = (GestureRecord) candidates.get(0);

               if (label != null) {
                  // The first character of the last bracket segment is compared with the pressed
                  // key. For example, "[a][b]" splits into "[a" and "b]", which gives 'b'. On a
                  // match the message stays, because the method returns before it could be
                  // cleared.
                  String[] split = candidate.getQualifiedName().split("\\]\\[");
                  char strippedName = Character.toLowerCase(split[split.length - 1].charAt(0));

                  String keyChars = label.getResult().getPrimaryResult();

                  if (keyChars != null && keyChars.length() > 0) {
                     char command = Character.toLowerCase(keyChars.charAt(0));
                     if (strippedName == command) {
                        feedback.setMessage("Send ["
                              + candidate.getTextWithoutBrackets() + "]", Color.WHITE, false);
                        return;
                     }
                  }
               }
            }

            if (!cancelling)
               feedback.setMessage(null, Color.WHITE, false);
         }
      }
   }

   /**
    * Integer division truncates: 1,999,999 ns gives 1 ms.
    */
   private long nanosToMillis(long nanos) {
      return nanos / 1000000;
   }

   public String getWordAt(String word) {
      return matcher.findCodeForWord(word);
   }

   public long getStrokeStartTime() {
      return strokeStartNano;
   }

   private long strokeEndTime;

   /**
    * Transforms the gesture to model coordinates, then sends it for recognition.
    *
    */
   private void sendStroke() {
      // This copy is taken before the in-place transform below, so listeners receive the stroke
      // both as drawn and in model coordinates.
      TimedPointSequence viewModel = (TimedPointSequence) ongoingStroke.clone();
      List strokePoints = getStrokePoints();
      boolean contentIsASingleStroke = isSingleStroke(strokePoints);
      if (contentIsASingleStroke)
         return;

      // From here on ongoingStroke itself holds model coordinates, and the recognizers are given
      // it in that form.
      ongoingStroke.transform(transform);
      TimedPointSequence model = (TimedPointSequence) ongoingStroke.clone(); // display

      long strokeDuration = nanosToMillis(strokeEndTime - strokeStartNano);

      List candidates = null;
      // Command strokes are reported only while active and when a feedback panel is set; letter
      // strokes are reported either way.
      if (isCommandKey(currentKey) || !predicting) {    // command strokes
         if (active) {
            candidates = matcher.recognizeStroke(ongoingStroke);

            if (feedback != null) {
               if (candidates.size() > 0) {
                  GestureRecord candidate = (GestureRecord) candidates.get(0);

                  double[] strokePointsOriginal = new double[2 * viewModel.pointCount()];
                  final Iterator pointIterator = model.pointIterator();
                  int i = 0;
                  while (pointIterator.hasNext()) {
                     Point2D.Double point = (Point2D.Double) pointIterator.next();
                     strokePointsOriginal[i] = point.x;
                     strokePointsOriginal[i + 1] = point.y;
                     i += 2;
                  }

                  feedback.showTimedMessage("[" + candidate.getTextWithoutBrackets() + "] Sent", Color.WHITE,
                        false);
               }

               fireCandidates(new CandidatesEvent(
                     this,                // source
                     candidates,            // candidates
                     viewModel,            // ongoing stroke (view coordinates)
                     model,                // display stroke (model coordinates)
                     currentX,            // last pen x
                     currentY,            // last pen y
                     getModifierState(),    // active modifiers
                     currentKey,            // chord key
                     strokeDuration,
                     keyboardWidth

               ));
            }
         }

      } else {                                        // letter strokes

         if (predicting) {
            candidates = recognizer.recognize(ongoingStroke, keyWidthInView());

            // At most ten candidates are filtered and reordered, and the first is then rebuilt
            // from the key centers.
            final int maxCandidates = 10;
            candidates = candidates.subList(0, Math.min(maxCandidates, candidates.size()));
            candidates = filterCandidates(candidates);

            fixFirstCandidate(candidates);
         }

         if (candidates != null || !predicting) {
            fireCandidates(new CandidatesEvent(
                  this,                // source
                  candidates,            // candidates
                  viewModel,            // ongoing stroke (view coordinates)
                  model,                // display stroke (model coordinates)
                  currentX,            // last pen x
                  currentY,            // last pen y
                  getModifierState(),    // active modifiers
                  currentKey,            // chord key
                  strokeDuration,
                  keyboardWidth
            ));
         }
      }

      // A null ongoingStroke makes later move and end events return at once.
      currentKey = null;
      repaint();
      ongoingStroke = null;
   }

   /**
    * Returns whether the specified key is a command key and thus requires a command stroke.
    *
    * @return true if the current key is a command key
    */
   private boolean isCommandKey(Key key) {
      return commandKeys.contains(key);
   }

   public int getKeyboardWidth() {
      return this.keyboardWidth;
   }

   // Pattern recognition helper methods

   /**
    * Filters gesture candidates into several groups, and sorts each group.
    *
    * @param candidates gesture candidates to sort
    */
   private List filterCandidates(List candidates) {
      // Separate flagged candidates from the others
      List[] groups = splitByWeight(candidates);
      List trusted = groups[0];
      List others = groups[1];

      // Sort the two groups
      List result = groupByScore(trusted);
      result.addAll(groupByScore(others));

      // Fix preference of "soon" over "son"
      if (result.size() > 1) {
         String first = ((Gesture) result.get(0)).getName();
         String second = ((Gesture) result.get(1)).getName();
         if (first.equals("son") && second.equals("soon")) {
            Object temp = result.get(0);
            result.set(0, result.get(1));
            result.set(1, temp);
         }
      }

      return result;
   }

   /**
    * Splits a list of gesture candidates into two groups by the high bit of
    * their rank. The first group holds the candidates without that bit, the
    * second those with it.
    *
    * @param candidates list of gesture candidates to split
    */
   private List[] splitByWeight(List candidates) {
      // Bit 31 is the sign bit, so candidates with a non-negative rank land in the first list and
      // negative ones in the second. Each list keeps the input order.
      int i;

      // Count the number of trusted candidates
      int count = 0;
      for (i = 0; i < candidates.size(); ++i) {
         Gesture candidate = (Gesture) candidates.get(i);
         if ((candidate.getRank() & 0x80000000) == 0)
            ++count;
      }

      // Split the candidates into two groups
      List probable = new ArrayList(candidates.size() - count);
      List medium = new ArrayList(count);
      for (i = 0; i < candidates.size(); ++i) {
         Gesture candidate = (Gesture) candidates.get(i);
         if ((candidate.getRank() & 0x80000000) == 0)
            medium.add(candidate);
         else
            probable.add(candidate);
      }

      return new List[]{medium, probable};
   }

   /**
    * Further divides and sorts a list of templates by their scores. Two
    * templates belong to the same group if their scores are within .01 of each
    * other. Each group with more than one candidate is sorted.
    *
    * @param candidates list of templates to group and sort
    */
   private List groupByScore(List candidates) {
      int i;
      List current = new ArrayList();
      List gestures = new ArrayList(candidates.size());

      double score = -1.0;
      for (i = 0; i < candidates.size(); ++i) {
         Gesture candidate = (Gesture) candidates.get(i);
         double newScore = candidate.getScore();
         // Scores are compared with the previous candidate, not the first of the group, so 0.500,
         // 0.509 and 0.518 chain into one group. The value -1.0 marks that no score has been seen
         // yet.
         if (Math.abs(newScore - score) < 0.01 || score == -1.0)
            current.add(candidate);
         else {
            if (current.size() > 0) {
               if (current.size() > 1)
                  gestures.addAll(sortCandidates(current));
               else
                  gestures.addAll(current);
               current.clear();
            }
            current.add(candidate);
         }
         score = newScore;
      }
      // addAll copies the elements, so clearing and reusing current does not affect gestures. The
      // last group always goes through the sorter; a single element comes back unchanged.
      if (current.size() > 0)
         gestures.addAll(sortCandidates(current));

      return gestures;
   }


   private Comparator sorter = new PatternHeightComparator(this);

   /**
    * Sorts a list of gestures with the candidate comparator.
    *
    * @param candidates list of candidates to sort
    */
   private List sortCandidates(List candidates) {
      Collections.sort(candidates, sorter);

      return candidates;
   }

   // Replaces the first candidate by a freshly built gesture of the same word
   private void fixFirstCandidate(List candidates) {
      if (candidates.size() > 0) {
         Gesture gesture = (Gesture) candidates.get(0);
         String name = gesture.getName();
         double score = gesture.getScore();
         int rank = gesture.getRank();
         gesture = PatternLoader.parseGesture(name, getKeyCenters(currentAlphabet()));
         gesture.transform(transform);
         gesture.setName(name);
         gesture.setScore(score);
         gesture.setRank(rank);
         candidates.set(0, gesture);
      }
   }

   public boolean isShowTrail() {
      return showTrail;
   }

   public void setShowTrail(boolean show) {
      showTrail = show;
   }

   // Release listeners

   /**
    * Used to wait for pending interface elements to be ready
    */
   private List listeners = Collections.synchronizedList(new ArrayList());

   /**
    * Once ready is set, adding a releasable releases it at once, together with any that are still
    * pending.
    */
   public void addReleasable(Releasable listener) {
      listeners.add(listener);
      if (ready)
         releaseAll();
   }

   public void removeReleasable(Releasable listener) {
      listeners.remove(listener);
   }

   /**
    * Iterating a synchronizedList requires a manual lock on the list. Holding the lock also keeps
    * add and remove out until the clear.
    */
   private void releaseAll() {
      synchronized (listeners) {
         for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            Releasable listener = (Releasable) it.next();
            listener.release();
         }
         listeners.clear();
      }
   }

   // Edge cancel: a command stroke is cancelled when the pen leaves the canvas

   private boolean cancelling = false;
   private boolean edgeCancelActive = false;
   private Animation idleHandler = new EdgeIconOverlay(this, 10, 50);

   /**
    * Adds or removes the overlay only when the mode changes, so repeated calls never add it twice.
    */
   private void setCommandMode(boolean value) {
      if (edgeCancelActive) {
         if (!value) {
            removeShape(idleHandler);
            edgeCancelActive = false;
         }
      } else {
         if (value) {
            addShape(idleHandler);
            edgeCancelActive = true;
         }
      }
   }

   /**
    * Pressing a command key enters command mode; feedback must already be set at this point.
    */
   void onKeyPressed(KeyPressEvent ev) {
      currentKey = ev.getKey();
      Rectangle2D currentKeyRect = currentKey.getShape().getBounds2D();
      transform.transformRect(currentKeyRect);

      if (isCommandKey(currentKey)) {
         feedback.setMessage("Command Mode [(Edges Cancel)]", Color.WHITE, false);
         setCommandMode(true);
      }
   }

   /**
    * Key width is taken from "a", falling back to key code 0; with no keys it throws
    * RuntimeException.
    */
   final double keyWidth() {
      Key keyShapeReference = getKeyByName("a");

      if (keyShapeReference == null && getKeyCount() > 0) {
         keyShapeReference = getKeyByCode(0);
      }

      if (keyShapeReference != null) {
         return keyShapeReference.getShape().getBounds2D().getWidth();
      }
      else {
         throw new RuntimeException("No key exists in keyboard");
      }
   }

   /**
    * Only the width is set, so translation leaves it unchanged and only the scale of the current
    * transform applies.
    */
   public double keyWidthInView() {
      Rectangle2D.Double r = new Rectangle2D.Double();
      Key keyShapeReference = getKeyByName("a");

      if (keyShapeReference == null && getKeyCount() > 0) {
         keyShapeReference = getKeyByCode(0);
      }

      if (keyShapeReference != null) {
         r.width = keyShapeReference.getShape().getBounds2D().getWidth();
      }
      else {
         throw new RuntimeException("No key exists in keyboard");
      }

      return transform.transformRect(r).width;
   }
}
