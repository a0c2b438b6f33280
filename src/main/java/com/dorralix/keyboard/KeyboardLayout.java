package com.dorralix.keyboard;

import com.dorralix.keyboard.event.BoundsListener;
import com.dorralix.keyboard.event.KeyHandler;
import com.dorralix.keyboard.event.SelectionListener;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 键盘布局（图形界面），作为键的容器
 * 通过addKey将键添加到keys列表并注册键状态监听器
 * 实现Cloneable接口：可以调用clone方法创建键盘布局的拷贝
 * 实现clone方法：调用父类Object的clone实现浅拷贝，然后为副本新建keys列表，逐个将原来的键克隆后存储进新键盘布局，并复制bounds
 * 实现dispose方法：清空监听器，将所有键销毁
 *
 * 通过getKeyCenters生成标签为键，图形中心坐标为值的map，getKeyCenters调putKeyCenter
 *
 * paintBackground方法：对边界采用背景颜色(white)填充
 */
@SuppressWarnings("ALL")
public class KeyboardLayout implements Cloneable {

    // predefined keycodes
    private static final String KEYCODE_PREFIX = "##KEYCODE:";
    /**
     * Every predefined keycode begins with KEYCODE_PREFIX. isKeyCode tests for that prefix and
     * keyName strips it, so a new keycode must keep the prefix or both methods treat it as plain
     * text.
     */
    public static final String KEYCODE_SPACE = KEYCODE_PREFIX + "SPACE";
    public static final String KEYCODE_TAB = KEYCODE_PREFIX + "TAB";
    public static final String KEYCODE_ENTER = KEYCODE_PREFIX + "ENTER";
    public static final String KEYCODE_CAPSLOCK = KEYCODE_PREFIX + "CAPSLOCK";
    public static final String KEYCODE_BACKSPACE = KEYCODE_PREFIX + "BACKSPACE";
    public static final String KEYCODE_LEFT_SHIFT = KEYCODE_PREFIX + "LEFT_SHIFT";
    public static final String KEYCODE_RIGHT_SHIFT = KEYCODE_PREFIX + "RIGHT_SHIFT";
    public static final String KEYCODE_LEFT_CTRL = KEYCODE_PREFIX + "LEFT_CTRL";
    public static final String KEYCODE_RIGHT_CTRL = KEYCODE_PREFIX + "RIGHT_CTRL";
    public static final String KEYCODE_LEFT_ALT = KEYCODE_PREFIX + "LEFT_ALT";
    public static final String KEYCODE_RIGHT_ALT = KEYCODE_PREFIX + "RIGHT_ALT";
    public static final String KEYCODE_ESCAPE = KEYCODE_PREFIX + "ESCAPE";
    public static final String KEYCODE_INSERT = KEYCODE_PREFIX + "INSERT";
    public static final String KEYCODE_DELETE = KEYCODE_PREFIX + "DELETE";
    public static final String KEYCODE_HOME = KEYCODE_PREFIX + "HOME";
    public static final String KEYCODE_END = KEYCODE_PREFIX + "END";
    public static final String KEYCODE_PAGE_UP = KEYCODE_PREFIX + "PAGE_UP";
    public static final String KEYCODE_PAGE_DOWN = KEYCODE_PREFIX + "PAGE_DOWN";
    public static final String KEYCODE_LEFT_ARROW = KEYCODE_PREFIX + "LEFT_ARROW";
    public static final String KEYCODE_RIGHT_ARROW = KEYCODE_PREFIX + "RIGHT_ARROW";
    public static final String KEYCODE_UP_ARROW = KEYCODE_PREFIX + "UP_ARROW";
    public static final String KEYCODE_DOWN_ARROW = KEYCODE_PREFIX + "DOWN_ARROW";
    public static final String KEYCODE_F1 = KEYCODE_PREFIX + "F1";
    public static final String KEYCODE_F2 = KEYCODE_PREFIX + "F2";
    public static final String KEYCODE_F3 = KEYCODE_PREFIX + "F3";
    public static final String KEYCODE_F4 = KEYCODE_PREFIX + "F4";
    public static final String KEYCODE_F5 = KEYCODE_PREFIX + "F5";
    public static final String KEYCODE_F6 = KEYCODE_PREFIX + "F6";
    public static final String KEYCODE_F7 = KEYCODE_PREFIX + "F7";
    public static final String KEYCODE_F8 = KEYCODE_PREFIX + "F8";
    public static final String KEYCODE_F9 = KEYCODE_PREFIX + "F9";
    public static final String KEYCODE_F10 = KEYCODE_PREFIX + "F10";
    public static final String KEYCODE_F11 = KEYCODE_PREFIX + "F11";
    public static final String KEYCODE_F12 = KEYCODE_PREFIX + "F12";
    public static final String KEYCODE_SEND = KEYCODE_PREFIX + "SEND";
    public static final String KEYCODE_POPUP_MENU = KEYCODE_PREFIX + "POPUP_MENU";
    public static final String KEYCODE_CAPS_CYCLE = KEYCODE_PREFIX + "CAPS_CYCLE";
    public static final String KEYCODE_UNDO = KEYCODE_PREFIX + "UNDO";
    public static final String KEYCODE_COMMAND = KEYCODE_PREFIX + "COMMAND";


    // constants for XML parsing
    private static final String TAG_KEYBOARD = "keyboard";
    private static final String TAG_KEY = "key";
    private static final String ATTR_CLASS = "class";
    private static final String ATTR_NO_BLIT = "no.blit";
    private static final String VALUE_TRUE = "true";


    // private data members
    private Color backgroundColor = Color.WHITE;
    private Rectangle2D.Double bounds = null;
    private List keys = new ArrayList(); // of type <code>Key</code>

    private List layoutListeners = new ArrayList(); // of type <code>BoundsListener</code>
    private List keyStateListeners = new ArrayList(); // of type <code>KeyHandler</code>

    /**
     * The extremes start at infinities so the first key's bounds always replace them. While no key
     * has been measured they stay infinite.
     */
    private double minX = Double.POSITIVE_INFINITY;
    private double minY = Double.POSITIVE_INFINITY;
    private double maxX = Double.NEGATIVE_INFINITY;
    private double maxY = Double.NEGATIVE_INFINITY;

    private SelectionListener listener = new KeyStateForwarder(this);

    /**
     * create an empty KeyboardLayout
     */
    public KeyboardLayout() {
    }

    /**
     * create a non-empty KeyboardLayout from the XML file referenced
     * by <code>stream</code>
     */
    public KeyboardLayout(InputStream stream) throws LayoutException {

        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = null;
        Document doc = null;
        try {
            // keep external entities out of the parsed layout
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilder = docBuilderFactory.newDocumentBuilder();
            doc = docBuilder.parse(stream);
        } catch (IOException e) {
            e.printStackTrace();
            throw new LayoutException("Error reading stream", e);
        } catch (ParserConfigurationException e) {
            throw new LayoutException("Cannot create parser", e);
        } catch (SAXException e) {
            throw new LayoutException("Cannot parse stream", e);
        } catch (IllegalArgumentException e) {
            // thrown if stream is null
            throw new LayoutException("Stream is null", e);
        }

        // The root name is compared ignoring case, so "Keyboard" or "KEYBOARD" is accepted. The
        // "key" tag below is matched exactly.
        Element root = doc.getDocumentElement();

        if (!root.getNodeName().equalsIgnoreCase(TAG_KEYBOARD)) {
            throw new LayoutException("XML stream document node name is not \""
                    + TAG_KEYBOARD + "\".");
        }

        // retrieve keys from document
        NodeList keyList = root.getElementsByTagName(TAG_KEY);
        int keyListlen = keyList.getLength();

        // for each XML node representing a key, instantiate
        // corresponding key object
        for (int i = 0; i < keyListlen; i++) {
            Element keyNode = toElement(keyList.item(i));
            if (keyNode != null) {
                Key k = parseKey(keyNode);
                addKey(k);
            }
        }
        // This fires boundsChanged while no layout listener can have been added yet. A document
        // with no key elements leaves the bounds holding infinite values.
        normalizeOrigin();
    }

    /**
     * test if <code>s</code> is a predefined keycode, defined in
     * <code>KeyboardLayout</code> as <code>KEYCODE_XXX</code>
     *
     * @param s string
     * @return true if <code>s</code> is predefined keycode, false otherwise
     * @see com.dorralix.keyboard.KeyboardLayout
     */
    public static final boolean isKeyCode(final String s) {
        // The prefix must sit at index 0, so "x##KEYCODE:SPACE" is not a keycode. A null s throws
        // NullPointerException.
        if (s.indexOf(KEYCODE_PREFIX) == 0) {
            return true;
        }
        return false;
    }

    /**
     * parse and retrieve the human-friendly name of the predefined keycode <code>s</code>
     *
     * @param s a predefined keycode
     * @return human-friendly name of the keycode <code>s</code>
     */
    public static final String keyName(final String s) {
        // No check is made that s carries the prefix. KEYCODE_F1 gives "F1", and a string shorter
        // than the prefix throws StringIndexOutOfBoundsException.
        return s.substring(KEYCODE_PREFIX.length(), s.length());
    }


    /**
     * add a key state listener to this layout
     */
    public void addKeyStateListener(final KeyHandler listener) {
        keyStateListeners.add(listener);
    }

    public void removeKeyStateListener(final KeyHandler listener) {
        keyStateListeners.remove(listener);
    }

    // forward key state event to listener
    protected final void fireKeyStateChanged(Key key) {

        // Listeners are called in registration order. A listener that adds or removes a key state
        // listener during this loop makes the iterator throw ConcurrentModificationException.
        for (Iterator i = keyStateListeners.iterator(); i.hasNext(); ) {
            KeyHandler listener = (KeyHandler) i.next();
            listener.keyEntered(key);
        }
    }

    /**
     * notify listeners that the bounds of shape <code>r</code> has changed
     *
     * @param r the new bounds of the shape
     */
    protected final void fireBoundsChanged(Rectangle2D.Double r) {
        for (Iterator i = layoutListeners.iterator(); i.hasNext(); ) {
            BoundsListener listener = (BoundsListener) i.next();
            // Each listener gets its own copy, so no listener can alter the layout's bounds or
            // what the other listeners see.
            listener.boundsChanged((Rectangle2D.Double) r.clone());
        }
    }

    /**
     * add listener <code>l</code> for receiving notification of changes
     * to this keyboard's bounds
     *
     * @param l listener to be notified
     */
    public final void addLayoutListener(BoundsListener l) {
        layoutListeners.add(l);
    }

    /**
     * remove listener <code>l</code> from this keyboard
     *
     * @param l listener to remove
     */
    public final void removeLayoutListener(BoundsListener l) {
        layoutListeners.remove(l);
    }

    /**
     * create an instance of <code>Key</code> reflected in the XML node
     * <code>key</code>. Parse <code>key</code> for its parameters.
     *
     * @param key XML node that defines a key
     * @return an instance of <code>Key</code>
     * @throws LayoutException if <code>key</code> cannot be correctly parsed
     *                         or instantiated or if any of its parameters contain invalid values
     */
    private Key parseKey(Element key) throws LayoutException {
        // retrieve the class
        Attr classAttr = key.getAttributeNode(ATTR_CLASS);
        // The class attribute is required. no.blit is optional, and only the value "true", in any
        // case, turns blit off.
        if (classAttr == null) {
            throw new LayoutException("Key node " + key +
                    " does not contain the required class \"" + ATTR_CLASS + "\" attribute");
        }
        // See if blit was turned off
        Attr noBlit = key.getAttributeNode(ATTR_NO_BLIT);
        boolean blitOff = false;
        if (noBlit != null && noBlit.getValue().equalsIgnoreCase(VALUE_TRUE)) {
            blitOff = true;
        }
        // Create a key corresponding to the class attribute
        Key k = (Key) instantiate(classAttr.getValue(), Key.class);
        // turn off blit if necessary
        k.setNoBlit(blitOff);

        // retrieve the parameters
        NodeList paramList = key.getChildNodes();
        int paramListLen = paramList.getLength();

        // for each parameter in XML node, parse the parameter value and
        // set key parameter using <code>setParameter</code> method
        for (int i = 0; i < paramListLen; i++) {
            Element param = toElement(paramList.item(i));
            if (param != null) {
                try {
                    k.setParameter(param);
                } catch (ParameterException e) {
                    throw new LayoutException("Error setting parameter node " + param, e);
                }
            }
        }

        return k;
    }

    /**
     * cast <code>n</code> to <code>Element</code> or return <code>null</code> if not possible
     *
     * @param n a node
     * @return <code>n</code> cast to <code>Element</code>
     */
    static Element toElement(final Node n) {
        // Returns null for null and for non-element nodes such as whitespace text or comments.
        if (n == null) return null;
        if (n.getNodeType() == Node.ELEMENT_NODE) {
            return (Element) n;
        }
        return null;
    }

    /**
     * load and create an instance of a class specified by
     * <code>className</code> or throw an exception
     * if it cannot be found
     *
     * @param className fully qualified name of the class to instantiate
     * @param superClass the class to instantiate must be a subclass of superClass
     * @return an instance of the class
     * @throws LayoutException if it cannot be instantiated
     */
    static Object instantiate(String className, Class superClass) throws LayoutException {
        Object o = null;
        try {
            // forName initializes the named class, so its static initializers run here, before the
            // subclass check.
            Class c = Class.forName(className);
            if (!superClass.isAssignableFrom(c)) {
                // report error
                throw new LayoutException(className + " cannot be instantiated " +
                        "because it does not name a subclass of " +
                        superClass.getName() + " as the class id");
            }
            // This needs an accessible no-argument constructor. Class.newInstance passes any
            // exception that constructor throws through unwrapped, checked ones included.
            o = c.newInstance();
        }
        // thrown if the initialization provoked by this method fails
        catch (ExceptionInInitializerError e) {
            throw new LayoutException("Exception in initializer for " + className, e);
        }
        // thrown if the currently executing method does not have access
        // to the definition of the specified class or constructor
        catch (IllegalAccessException e) {
            throw new LayoutException("Class or nullary constructor unavailable for " + className, e);
        }
        // thrown if the class object cannot be instantiated
        // (for example, if it is an interface or an abstract class)
        catch (InstantiationException e) {
            throw new LayoutException("Instantiation failed for " + className, e);
        }
        // thrown by the security manager to indicate a security violation.
        catch (SecurityException e) {
            throw new LayoutException("Instantiation permission denied for " + className, e);
        }
        // thrown if linking the class fails
        // (LinkageError has subclasses such as NoClassDefFoundError,
        // UnsatisfiedLinkError, etc.)
        catch (LinkageError e) {
            throw new LayoutException("Linkage failed for " + className, e);
        }
        // thrown if the class definition cannot be loaded
        catch (ClassNotFoundException e) {
            throw new LayoutException("Cannot find class for " + className, e);
        }

        return o;
    }

    /**
     * add a key to this keyboard layout
     */
    public void addKey(Key key) {
        // Registers the forwarder so the key's state changes reach this layout's key state
        // listeners. Bounds are not recomputed; normalizeOrigin or translate must follow.
        key.addKeyStateListener(listener);
        keys.add(key);
    }


    /**
     * Translate all keys so that the top-left corner of the keyboard lies at
     * the origin, then recompute the bounds and fire a boundsChanged event.
     */
    public void normalizeOrigin() {

        // Bounds are measured before the shift and again after it. Keys spanning x 10..110 and y
        // 20..60 move by (-10, -20), leaving minX and minY at 0.
        Rectangle2D.Double r = computeBounds();
        double translateX = -r.x;
        double translateY = -r.y;

        for (Iterator i = keys.iterator(); i.hasNext(); ) {
            Key k = (Key) i.next();
            k.transform(Transform.translate(translateX, translateY));
        }
        bounds = computeBounds();
        fireBoundsChanged(bounds);
    }

    /**
     * Transform all keys by <code>Transform.scale(x, y)</code>, then recompute
     * the bounds and fire a boundsChanged event.
     *
     * @param x value along the X axis
     * @param y value along the Y axis
     */
    public void translate(double x, double y) {

        for (Iterator i = keys.iterator(); i.hasNext(); ) {
            Key k = (Key) i.next();
            k.transform(Transform.scale(x, y));
        }
        bounds = computeBounds();
        fireBoundsChanged(bounds);
    }

    /**
     * 获取与笔画轨迹相交的按键数组
     *
     * @param points 笔画轨迹点
     * @return 按键数组
     */
    public Key[] getKeysTouching(List points) {
        // A key touched by several points is kept once, in no particular array order. Every
        // element of points must be a Point2D.Double or the cast throws ClassCastException.
        Set touchedKeys = new HashSet();
        for (Iterator i = keys.iterator(); i.hasNext(); ) {
            Key k = (Key) i.next();
            Shape s = k.getShape();
            for (Iterator j = points.iterator(); j.hasNext(); ) {
                Point2D.Double p = (Point2D.Double) j.next();
                if (s.contains(p)) {
                    touchedKeys.add(k);
                }
            }
        }
        return (Key[]) touchedKeys.toArray(new Key[0]);
    }

    /*
    * Compute minX, maxX, minY and maxY over the bounds of all keys and return
    * a rectangle at (minX, minY) whose width is maxX and whose height is maxY.
    */
    private Rectangle2D.Double computeBounds() {
        // The extremes are reset on every call so keys no longer present leave no trace. These
        // fields are also what getMinX and the other getters return.
        minX = Double.POSITIVE_INFINITY;
        minY = Double.POSITIVE_INFINITY;
        maxX = Double.NEGATIVE_INFINITY;
        maxY = Double.NEGATIVE_INFINITY;
        for (Iterator i = keys.iterator(); i.hasNext(); ) {
            Key k = (Key) i.next();
            Shape s = k.getShape();
            Rectangle2D r = s.getBounds2D();
            double w = r.getX();
            double h = r.getWidth();
            if (w < minX) minX = w;
            if (w + h > maxX) maxX = w + h;
            h = r.getHeight();
            w = r.getY();
            if (w < minY) minY = w;
            if (w + h > maxY) maxY = w + h;
        }
        return new Rectangle2D.Double(minX, minY, maxX, maxY);
    }

    /**
     * remove all keys from this keyboard
     */
    public void clear() {
        // bounds becomes null, so paintBackground, getBounds, getAspectRatio and clone throw
        // NullPointerException until bounds are recomputed. Keys are neither disposed nor
        // detached, and listeners are not told.
        bounds = null;
        minX = Double.POSITIVE_INFINITY;
        minY = Double.POSITIVE_INFINITY;
        maxX = Double.NEGATIVE_INFINITY;
        maxY = Double.NEGATIVE_INFINITY;
        keys.clear();
    }


    public Key getKey(int i) {
        // Throws IndexOutOfBoundsException outside 0 to getKeyCount() - 1.
        return (Key) keys.get(i);
    }

    public int getKeyCount() {
        return keys.size();
    }


    /**
     * Fill the bounds of this keyboard with the background color.
     *
     * @param g Graphics2D object that paints on this canvas
     */
    public void paintBackground(Graphics2D g)
    {
        g.setColor(backgroundColor);
        // Coordinates are truncated to int. bounds is null after the no-argument constructor until
        // normalizeOrigin or translate runs.
        g.fillRect((int) bounds.x, (int) bounds.y, (int) bounds.width, (int) bounds.height);
    }


    /**
     * Draw the background of every key that is not marked as no-blit.
     *
     * @param g Graphics2D object that paints on this canvas
     */
    public void paintKeyBackgrounds(Graphics2D g)
    {
        // Keys are painted in list order, so where they overlap a later key covers an earlier one.
        for (Iterator i = keys.iterator(); i.hasNext(); ) {
            Key k = (Key) i.next();
            if (!k.isNoBlit()) {
                k.drawBackground(g);
            }
        }
    }

    /**
     * Draw the label of every key that is not marked as no-blit.
     *
     * @param g Graphics2D object that paints on this canvas
     */
    public void paintKeyLabels(Graphics2D g)
    {
        for (Iterator i = keys.iterator(); i.hasNext(); ) {
            Key k = (Key) i.next();
            if (!k.isNoBlit()) {
                k.drawLabel(g);
            }
        }
    }

    /**
     * Draw the label of the given key.
     *
     * @param g Graphics2D object that paints on this canvas
     * @param k key whose label is drawn
     */
    public void paintLabel(Graphics2D g, Key k) {
        // Unlike paintKeyLabels, this draws even a no-blit key.
        k.drawLabel(g);
    }

    /**
     * 根据按键的主要结果或次要结果查找按键
     *
     * @param result 待查找的结果
     * @return 结果为result的按键
     */
    public Key findKeyByLabel(String result) {
        // The first key in list order wins, and matching ignores case on both results. Returns
        // null when no key matches.
        for (Iterator i = keys.iterator(); i.hasNext(); ) {
            Key k = (Key) i.next();
            Result r = k.getResult();
            if (r.getPrimaryResult().equalsIgnoreCase(result))
                return k;
            else if (r.getSecondaryResult().equalsIgnoreCase(result))
                return k;
        }
        return null;
    }

    /**
     * 关键函数：计算按键中心坐标，保存成hash表形式
     * Map labels to the center coordinates of their keys. Single-character keys whose
     * label is in <code>characters</code> are stored under the upper-case character and
     * under its bracketed form, longer labels under their bracketed form; the edit keys,
     * "'", "-" and the digits 1 to 9 are stored under their labels.
     *
     * @param characters list of the character labels to evaluate as candidate targets
     * @return map from label to an array of two double values, the X and Y coordinates
     *         of the center of the key
     */
    public Map getKeyCenters(final char[] characters) {

        // sort the characters for binary searches
        char[] sortedChars = (char[]) characters.clone();
        int sortedCharslen = sortedChars.length;
        for (int i = 0; i < sortedCharslen; i++) {
            sortedChars[i] = Character.toUpperCase(sortedChars[i]);
        }
        Arrays.sort(sortedChars);
        Map keyCentersMap = new HashMap(sortedCharslen);

        // loop through the keys
        for (Iterator i = keys.iterator(); i.hasNext(); ) {
            Key k = (Key) i.next();

            // get the primary key result
            final Result result = k.getResult();
            String primaryResult = result.getPrimaryResult();

            // if the primary result is a character we are interested in, remember the coordinates
            if (primaryResult.length() == 1) {
                char c = Character.toUpperCase(primaryResult.charAt(0));
                // binarySearch returns an index of 0 or more when found and a negative value
                // otherwise.
                if (Arrays.binarySearch(sortedChars, c) > -1) {
                    // store under both the character and its bracketed form
                    Point2D.Double p = null;
                    p = k.getCenter();
                    keyCentersMap.put(new Character(c), toCoordinates((Point2D) p));

                    StringBuffer s = new StringBuffer();
                    s.append('[');
                    s.append(c);
                    s.append(']');

                    keyCentersMap.put(s.toString(), toCoordinates((Point2D) p));
                }

                // if the primary result is longer than two characters,
                // store the coordinates by the bracketed primary result
            } else if (primaryResult.length() > 2) {
                boolean wrapped = primaryResult.charAt(0) == '['
                        && primaryResult.charAt(primaryResult.length() - 1) == ']';
                if (!wrapped) {
                    StringBuffer s = new StringBuffer();
                    s.append('[');
                    s.append(primaryResult);
                    s.append(']');
                    primaryResult = s.toString();
                }
                // A later key with the same result overwrites the earlier entry.
                keyCentersMap.put(primaryResult, toCoordinates((Point2D) k.getCenter()));
            }
        }

        // record coordinates for the edit keys
        putKeyCenter(keyCentersMap, KEYCODE_LEFT_CTRL);
        putKeyCenter(keyCentersMap, KEYCODE_LEFT_ALT);
        putKeyCenter(keyCentersMap, KEYCODE_LEFT_SHIFT);

        putKeyCenter(keyCentersMap, KEYCODE_RIGHT_CTRL);
        putKeyCenter(keyCentersMap, KEYCODE_RIGHT_ALT);
        putKeyCenter(keyCentersMap, KEYCODE_RIGHT_SHIFT);

        putKeyCenter(keyCentersMap, KEYCODE_SPACE);
        putKeyCenter(keyCentersMap, KEYCODE_TAB);
        putKeyCenter(keyCentersMap, KEYCODE_BACKSPACE);
        putKeyCenter(keyCentersMap, KEYCODE_ENTER);

        putKeyCenter(keyCentersMap, "'");
        putKeyCenter(keyCentersMap, "-");

        putKeyCenter(keyCentersMap, "1");
        putKeyCenter(keyCentersMap, "2");
        putKeyCenter(keyCentersMap, "3");
        putKeyCenter(keyCentersMap, "4");
        putKeyCenter(keyCentersMap, "5");
        putKeyCenter(keyCentersMap, "6");
        putKeyCenter(keyCentersMap, "7");
        putKeyCenter(keyCentersMap, "8");
        putKeyCenter(keyCentersMap, "9");

        return keyCentersMap;
    }

    /**
     * store coordinates of key with label <code>s</code>
     *
     * @param m the map to fill
     * @param s the label or function
     */
    private void putKeyCenter(Map m, String s) {
        // Through findKeyByLabel this also matches a secondary result and ignores case. A label
        // with no key leaves the map unchanged.
        Key k = findKeyByLabel(s);
        if (k != null) {
            m.put(s, toCoordinates((Point2D) k.getCenter()));
        }
    }


    /**
     * create an array of two <code>double</code> values, containing
     * values of <code>x</code> and <code>y</code>, respectively, of
     * <code>p</code>
     *
     * @param p point with x and y coordinates
     * @return an array of two double values
     */
    private double[] toCoordinates(Point2D p) {
        // A fresh array on each call, so no two map entries share one.
        return new double[]{p.getX(), p.getY()};
    }




    /**
     * return the <code>Key</code> that contains <code>p</code>, or
     * <code>null</code> if no such <code>Key</code> exists. If several
     * keys contain <code>p</code>, the last one is returned.
     *
     * @param p a point with x-y coordinates
     */
    public Key getKeyAt(final Point2D.Double p) {

        Key theKey = null;
        int keysSeen = 0;
        // Collections.synchronizedList locks on the list itself, so this block uses the same lock
        // as the list built by clone. The loop does not break, so the last containing key is
        // returned.
        synchronized (keys) {
            for (Iterator i = keys.iterator(); i.hasNext(); ) {
                Key k = (Key) i.next();
                if (k.contains(p)) {
                    theKey = k;
                    keysSeen++;
                }
            }
        }
        return theKey;
    }

    /**
     * Return a copy of the bounds of this keyboard.
     */
    public Rectangle2D.Double getBounds() {
        // Throws NullPointerException while bounds is null.
        return (Rectangle2D.Double) bounds.clone();
    }

    public double getAspectRatio() {
        // Bounds 600 wide and 200 high give 3.0.
        return bounds.width / bounds.height;
    }

    public double getMinX() {
        // These return values from the last computeBounds, or infinities after clear or before any
        // computation.
        return minX;
    }

    public double getMinY() {
        return minY;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMaxY() {
        return maxY;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }


    /**
     * Remove all listeners, detach from and dispose of every key, and
     * remove all keys from this layout.
     */
    public void dispose() {
        // The forwarder is detached from each key before the key is disposed. bounds is left as it
        // was.
        layoutListeners.clear();
        for (Iterator i = keys.iterator(); i.hasNext(); ) {
            Key k = (Key) i.next();
            k.removeKeyStateListener(listener);
            k.dispose();
        }
        keys.clear();
        layoutListeners.clear();
        keyStateListeners.clear();
    }

    /**
     * Copy this layout with super.clone(), then give the copy a new synchronized
     * key list holding clones of every key, and a copy of the bounds.
     *
     * @return Object cloned version
     */
    public Object clone() {
        KeyboardLayout clone = null;
        try {
            // Bitwise copy, just to get everything done quickly:
            clone = (KeyboardLayout) super.clone();
        } catch (CloneNotSupportedException ex) {
            // Assertion check, failure should never happen...
            throw new InternalError("Clone failed");
        }
        // super.clone copied references, so the clone gets its own empty listener lists and its
        // own forwarder, and the key list and bounds are replaced. The new list is
        // synchronized, matching the lock taken in getKeyAt.
        clone.layoutListeners = new ArrayList();
        clone.keyStateListeners = new ArrayList();
        clone.listener = new KeyStateForwarder(clone);
        clone.keys = Collections.synchronizedList
                (new ArrayList());
        for (Iterator i = keys.iterator(); i.hasNext(); ) {
            Key oldKey = (Key) i.next();
            Key newKey = (Key) oldKey.clone();
            // addKey registers the forwarder on each copied key.
            clone.addKey(newKey);
        }
        // Throws NullPointerException if this layout's bounds is null.
        clone.bounds = (Rectangle2D.Double) bounds.clone();
        return clone;
    }

    public String toString() {
        return ("background color: " + backgroundColor.toString()
                + " keys: " + keys.toString());
    }

    /**
     * Pass the new key state to every key.
     *
     * @param keyState key state id
     */
    void setKeyState(int keyState) {
        // No key state event is fired from here.
        for (Iterator i = keys.iterator(); i.hasNext(); ) {
            Key k = (Key) i.next();
            k.newKeyState(keyState);
        }
    }

}
