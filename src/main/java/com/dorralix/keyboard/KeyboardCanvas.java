package com.dorralix.keyboard;

import com.dorralix.keyboard.event.EventObject2;
import com.dorralix.keyboard.event.KeyEventListener;
import com.dorralix.keyboard.event.KeyHandler;
import com.dorralix.keyboard.event.KeyPressEvent;
import com.dorralix.keyboard.event.PenEvent;
import com.dorralix.keyboard.event.PenEventListener;
import com.dorralix.keyboard.event.ShapeListener;
import com.dorralix.keyboard.event.BoundsListener;
import com.dorralix.keyboard.render.TracePainter;
import com.dorralix.keyboard.render.event.TraceListener;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.event.EventListenerList;

/**
 * Canvas for drawing keyboards.
 */
public class KeyboardCanvas extends JPanel {
	/**
	 * Holds pen, key and popup listeners, keyed by their listener class.
	 */
	protected EventListenerList listeners = new EventListenerList();

	private static final int REPAINT_DELAY = 50;
	
	private KeyboardLayout layout = null;
	
	private int pressX = 0;
	private int pressY = 0;
	
	private List strokePoints = new ArrayList();
	
	private List baseShapes = new ArrayList();
	private List overlayShapes = new ArrayList();
	private List feedbackShapes = new ArrayList();
	private Animation activeItem = null;

	// True while the locked item is shown.
	private boolean lockedItemShown = false;
	
	private Callback scroller = null;
		
	private BufferedImage buffer = null;
	private boolean bufferDirty = false;

	// An image drawn behind the canvas.
	private BufferedImage overlayImage = null;
	
	// The opacity of the canvas.
	private float opacity = 1f;
	
	// A locked key.
	private Key lockedKey;
	// The shape to draw while the locked key is pressed.
	private Animation lockedItem;
		
	// The modifier keys currently pressed.
	private int modifierState = 0;

	// Constants for modifier keys.
	public static final int MODIFIER_CAPSLOCK = 2;
	public static final int MODIFIER_LEFT_SHIFT = 4;
	public static final int MODIFIER_RIGHT_SHIFT = 8;
	public static final int MODIFIER_LEFT_CTRL = 16;
	public static final int MODIFIER_RIGHT_CTRL = 32;
	public static final int MODIFIER_LEFT_ALT = 64;
	public static final int MODIFIER_RIGHT_ALT = 128;
	
	// A map of modifier key names to modifier codes.
	private static final Map MODIFIER_NAME_TO_CODE;
	static {
		Map m = new HashMap();
		// This map and MODIFIER_CODE_TO_NAME must stay exact inverses of each other. Each constant
		// is a distinct bit, so the constants can be ORed together into modifierState.
		m.put("##KEYCODE:CAPSLOCK", new Integer(MODIFIER_CAPSLOCK));
		m.put("##KEYCODE:LEFT_SHIFT", new Integer(MODIFIER_LEFT_SHIFT));
		m.put("##KEYCODE:RIGHT_SHIFT", new Integer(MODIFIER_RIGHT_SHIFT));
		m.put("##KEYCODE:LEFT_CTRL", new Integer(MODIFIER_LEFT_CTRL));
		m.put("##KEYCODE:RIGHT_CTRL", new Integer(MODIFIER_RIGHT_CTRL));
		m.put("##KEYCODE:LEFT_ALT", new Integer(MODIFIER_LEFT_ALT));
		m.put("##KEYCODE:RIGHT_ALT", new Integer(MODIFIER_RIGHT_ALT));
		MODIFIER_NAME_TO_CODE = m;
	}

	// A map of modifier codes to modifier key names.
	private static final Map MODIFIER_CODE_TO_NAME;
	static {
		Map m = new HashMap();
		m.put(new Integer(MODIFIER_CAPSLOCK), "##KEYCODE:CAPSLOCK");
		m.put(new Integer(MODIFIER_LEFT_SHIFT), "##KEYCODE:LEFT_SHIFT");
		m.put(new Integer(MODIFIER_RIGHT_SHIFT), "##KEYCODE:RIGHT_SHIFT");
		m.put(new Integer(MODIFIER_LEFT_CTRL), "##KEYCODE:LEFT_CTRL");
		m.put(new Integer(MODIFIER_RIGHT_CTRL), "##KEYCODE:RIGHT_CTRL");
		m.put(new Integer(MODIFIER_LEFT_ALT), "##KEYCODE:LEFT_ALT");
		m.put(new Integer(MODIFIER_RIGHT_ALT), "##KEYCODE:RIGHT_ALT");
		MODIFIER_CODE_TO_NAME = m;
	}
		
	// Listeners attached to this canvas and its layout.
	private MouseListener mouseListener = new MouseButtonAdapter(this);
	private MouseMotionListener motionListener = new MouseMotionHandler(this);
	private ComponentListener componentListener = new ResizeHandler(this);
	private KeyHandler keyListener = new KeyRepaintListener(this);
	private BoundsListener boundsListener = new BoundsForwarder(this);
	private ActionListener timerListener = new OwnerActionListener(this);
	/**
	 * The timer fires every REPAINT_DELAY (50) ms. It starts in the constructor and in addNotify,
	 * and stops in removeNotify.
	 */
	private Timer repaintTimer = new Timer(REPAINT_DELAY, timerListener);
	
	Painter basePainter = new PaintForwarder(this);
	Painter overlayPainter = new PrimaryPainter(this);
	Painter feedbackPainter = new SecondaryPainter(this);
	
	// Used for rendering traces.
	private TraceListener traceListener = new ReleaseHandler(this);
	private PainterRegistry overlayHandler;
	
	// True if the active item can no longer be changed.
	boolean locked = false;
	
	boolean fastRender = false;
	
	private int flashMode = 2;
	
	float maskOpacity = 0.5f;
		
	// The opacity of the key backgrounds drawn over the tiled image.
	private float tileOpacity = 0.35f;
	
	private Map feedbackMap = new HashMap();
	
	// The image tiled as the background.
	private BufferedImage tile = null;
	
	/**
	 * Creates a keyboard canvas for the specified keyboard layout.
	 * @param layout The keyboard layout.
	 */
	public KeyboardCanvas(KeyboardLayout layout) {
		this.layout = layout;
		// The canvas registers its own listeners on the layout, so the layout must not be null.
		this.layout.addLayoutListener(boundsListener);
		addMouseListener(mouseListener);
		addMouseMotionListener(motionListener);
		addComponentListener(componentListener);
		this.layout.addKeyStateListener(keyListener);
		repaintTimer.start();
	}
	
	/**
	 * Adds a trace painter with the specified ink and locks the canvas.
	 * @param inkColor The color of the trace.
	 * @param opacity The opacity of the trace.
	 * @param pencilSize The size of the pencil.
	 * @param listener An additional trace listener, or null.
	 */
	public void addColorLayer(Color inkColor, float opacity,
			int pencilSize, TraceListener listener) {
		// The active item is cleared before locking, because setActiveItem is ignored while
		// locked.
		setActiveItem(null);
        TracePainter painter = new TracePainter(this, inkColor, opacity, pencilSize);
        painter.addTraceListener(traceListener);
        if (listener != null) {
        	painter.addTraceListener(listener);
        }
        addShape(painter);
        setLocked(true);
	}

	public void setFastRender(boolean useGlassPane) {
		fastRender = useGlassPane;
	}
	
	public void setOverlayHandler(PainterRegistry overlayHandler) {
		this.overlayHandler = overlayHandler;
	}
	
	/**
	 * Resizes the keyboard to fit the canvas.
	 */
	public void fitToView() {
		Rectangle bounds = getInnerBounds();
		Rectangle2D.Double model = layout.getBounds();
		// The inner size is divided by the model size on each axis. For example, 800x300 against
		// 400x100 gives ratios 2.0 and 3.0. These differ by more than 0.0005, so both axes use the
		// smaller ratio, 2.0.
		double widthRatio = bounds.width / model.width;
		double heightRatio = bounds.height / model.height;
		if (Math.abs(widthRatio - heightRatio) < 0.0005) {
			// Ratios this close are applied per axis. No offset is sent to the scroller in this
			// branch.
			layout.translate(widthRatio, heightRatio);
		} else {
			double scale = Math.min(widthRatio, heightRatio);
			layout.translate(scale, scale);
			// Make sure the keyboard isn't too small. 
			model = layout.getBounds();
			// The scale grows in 0.1 steps until both model dimensions are at least 100.
			while (model.width < 100 || model.height < 100) {
				scale += 0.1;
				layout.translate(scale, scale);
				model = layout.getBounds();
			}	
			// Shift by the remaining space.
			int offsetX = (int)(bounds.width - model.width);
			int offsetY = (int)(bounds.height - model.height);
			scroller.onChange(-offsetX, -offsetY);
		}
		renderBuffer(); 
		repaint();
	}
	
	@Override
	public boolean isValidateRoot() { return true; }

	@Override
	public void addNotify() {
		super.addNotify();
		repaintTimer.start();
	}

	@Override
	public void removeNotify() {
		repaintTimer.stop();
		super.removeNotify();
	}
		
	/**
	 * Sets whether the active item of this canvas is locked.
	 * @param locked True keeps the active item from changing; false allows it.
	 */
	public void setLocked(boolean locked) { this.locked = locked; }
	public boolean isLocked() { return locked; }

	/**
	 * Sets the shape to appear on top.
	 * @param item The shape to appear on top, or null.
	 */
	public final void setActiveItem(Animation item) {
		// While locked, every call is ignored, including a call with null.
		if (! locked) {
			activeItem = item;
			repaint();
		}
	}

	/**
	 * Returns the shape that appears on top.
	 * @return The shape that appears on top, or null if there is none.
	 */
	public final Animation getActiveItem() {
		return activeItem;
	}
	
	protected final Rectangle2D.Double getModelBounds() {
		if (! EventQueue.isDispatchThread()) {
			throw new IllegalStateException(
				"This method must be called on the dispatch thread");
		}
		return layout.getBounds();
	}
	
	protected void onViewChanged(Rectangle2D.Double modelBounds) { ; }
	
	/**
	 * Sets the object that receives the offsets computed by fitToView.
	 * @param scroller The object to notify.
	 */
	public void setScroller(Callback scroller) { this.scroller = scroller; }
	
	protected final void fireStylusDown(PenEvent e) {
	    Object[] listeners = this.listeners.getListenerList();
	    // EventListenerList stores class/listener pairs in one flat array, so the loop steps by
	    // two from the end. Listeners added last are notified first. The fire methods below all
	    // follow the same pattern.
	    for (int i = listeners.length - 2; i >= 0; i -= 2) {
	        if (listeners[i] == PenEventListener.class) {
	        	PenEventListener listener = (PenEventListener)listeners[i+1];
	        	listener.pressed(e);
	        }
	    }
	}

	protected final void fireStylusUp(PenEvent e) {
	    Object[] listeners = this.listeners.getListenerList();
	    for (int i = listeners.length - 2; i >= 0; i -= 2) {
	        if (listeners[i] == PenEventListener.class) {
	        	PenEventListener listener = (PenEventListener)listeners[i+1];
	        	listener.released(e);
	        }
	    }
	}
	
	protected final void fireStylusDrag(PenEvent e) {
	    Object[] listeners = this.listeners.getListenerList();
	    for (int i = listeners.length - 2; i >= 0; i -= 2) {
	        if (listeners[i] == PenEventListener.class) {
	        	PenEventListener listener = (PenEventListener)listeners[i+1];
	        	listener.dragged(e);
	        }
	    }
	}

	protected final void fireStylusMove(PenEvent e) {
	    Object[] listeners = this.listeners.getListenerList();
	    for (int i = listeners.length - 2; i >= 0; i -= 2) {
	        if (listeners[i] == PenEventListener.class) {
	        	PenEventListener listener = (PenEventListener)listeners[i+1];
	        	listener.hovered(e);
	        }
	    }
	}
	
	protected final void fireKeyDown(KeyPressEvent e) {
	    Object[] listeners = this.listeners.getListenerList();
	    for (int i = listeners.length - 2; i >= 0; i -= 2) {
	        if (listeners[i] == KeyEventListener.class) {
	        	KeyEventListener listener = (KeyEventListener)listeners[i+1];
	        	listener.pressed(e);
	        }
	    }
	}

	protected final void fireKeyUp(KeyPressEvent e) {
	    Object[] listeners = this.listeners.getListenerList();
	    for (int i = listeners.length - 2; i >= 0; i -= 2) {
	        if (listeners[i] == KeyEventListener.class) {
	        	KeyEventListener listener = (KeyEventListener)listeners[i+1];
	        	listener.released(e);
	        }
	    }
	}
	
	protected final void fireKeyDrag(KeyPressEvent e) {
	    Object[] listeners = this.listeners.getListenerList();
	    for (int i = listeners.length - 2; i >= 0; i -= 2) {
	        if (listeners[i] == KeyEventListener.class) {
	        	KeyEventListener listener = (KeyEventListener)listeners[i+1];
	        	listener.dragged(e);
	        }
	    }
	}
	
	public final void addStylusListener(PenEventListener listener) {
		this.listeners.add(PenEventListener.class, listener);
	}

	public final void removeStylusListener(PenEventListener listener) {
		this.listeners.remove(PenEventListener.class, listener);
	}

	public final void addKeyListener(KeyEventListener listener) {
		this.listeners.add(KeyEventListener.class, listener);
	}

	public final void removeKeyListener(KeyEventListener listener) {
		this.listeners.remove(KeyEventListener.class, listener);
	}

	/**
	 * Advances each base and overlay shape once and drops every shape whose advance returns false.
	 * Feedback shapes are not advanced.
	 */
	void pruneShapes() {
        boolean paint = false;
        int speedCount = 0;
        int pencilCount = 0;
        boolean isSpeedPencil = false;
        boolean isPencil = false;
        int flags;
        for (ListIterator i = baseShapes.listIterator(); i.hasNext(); ) { 
        	Animation item = (Animation)i.next();
    		flags = item.getFlags();
    		isSpeedPencil = ((flags & 0x10) == 0x10);
    		boolean active = item.advance();
            if (! active) {
            	i.remove();
            }
            speedCount++;
        }
        if (speedCount > 1 || (speedCount == 1 && ! isSpeedPencil)) {
        	paint = true;
        }
                
        for (ListIterator i = overlayShapes.listIterator(); i.hasNext(); ) { 
        	Animation item = (Animation)i.next();
    		flags = item.getFlags();
    		isPencil = ((flags & 0x10) == 0x10);
    		boolean active = item.advance();
            if (! active) {
            	i.remove();
            }
            pencilCount++;
        }
        if (pencilCount > 1 || (pencilCount == 1 && ! isPencil)) {
        	paint = true;
        }

        if (activeItem != null) {
        	paint = true;
        }
        
        if (paint) {
            repaint();
        } else {
            repaint();
        }
	}
	
    @Override
    protected void paintComponent(Graphics graphics) {
    	// Nothing is painted until the component is displayable.
    	if (! isDisplayable()) {
    		return;
    	}
    	// The painting goes through a copy, so composite changes do not reach the caller's
    	// Graphics. The copy is disposed at the end.
    	Graphics2D g = (Graphics2D)graphics.create();

        // The overlay image is drawn at full strength. The opacity composite then applies to
        // everything drawn after it. Without an overlay image, the opacity is not applied.
        if (overlayImage != null) {
        	g.drawImage(overlayImage, null, 0, 0);
			Composite composite = 
				AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity);
			g.setComposite(composite);
        }
        
    	// The buffer is rebuilt lazily after invalidateBuffer or on the first paint.
    	if (buffer == null) {
    		renderBuffer();
    	}
    	
    	Graphics2D baseGraphics = null;
    	BufferedImage baseImage = null;

    	if (bufferDirty) {
    		baseImage = GraphicsEnvironment.getLocalGraphicsEnvironment().
    			getDefaultScreenDevice().getDefaultConfiguration().
    			createCompatibleImage(
    					buffer.getWidth(), buffer.getHeight());
    		baseGraphics = baseImage.createGraphics();
    		baseGraphics.drawImage(buffer, null, 0, 0);
    	}

        g.setColor(Color.WHITE);
    	Rectangle bounds = getInnerBounds();
    	g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
    	
        g.drawImage(buffer, 0, 0, this);

		// When a handler is set, these shapes are not drawn here and the painter is registered
		// instead. The order is base shapes, key labels, overlay, feedback, then the active item
		// on top.
		if (overlayHandler == null) {
			paintBaseShapes(g);
		} else {
			overlayHandler.register(basePainter);
		}		
		
		layout.paintKeyLabels(g);

		if (overlayHandler == null) {
			paintOverlayShapes(g);
		} else {
			overlayHandler.register(overlayPainter);
		}		
		
		if (overlayHandler == null) {
			paintFeedbackShapes(g);
		} else {
			overlayHandler.register(feedbackPainter);
		}		
		
        // The active item is drawn last, so it appears above everything else.
        if (activeItem != null) {
        	activeItem.draw(g);
        }
        
        g.dispose();
    }
    
    public BufferedImage getBuffer() { return buffer; }
    
	void paintBaseShapes(Graphics2D g) {
        for (Iterator i = baseShapes.iterator(); i.hasNext(); ) { 
        	Animation shape = (Animation)i.next();
            shape.draw(g);
        }
	}

	void paintOverlayShapes(Graphics2D g) {
        for (Iterator i = overlayShapes.iterator(); i.hasNext(); ) { 
        	Animation shape = (Animation)i.next();
            shape.draw(g);
        }
	}
	
	void paintFeedbackShapes(Graphics2D g) {
        for (Iterator i = feedbackShapes.iterator(); i.hasNext(); ) { 
        	Animation shape = (Animation)i.next();
            shape.draw(g);
        }
	}

	void onMousePressed(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();

		pressX = x;
		pressY = y;
		
		// A new list is made on each press rather than clearing the old one. A list returned
		// earlier by getStrokePoints therefore keeps the previous stroke.
		strokePoints = new ArrayList();
		strokePoints.add(new Point2D.Double(x, y));
		fireStylusDown(new PenEvent(this, x, y));

		Key key = null;
		key = getKeyAt(x, y);
		
		if (key != null) {
			// Two-state keys toggle a modifier instead of flashing.
			if (key.isTwoState()) {
				setTwoStateKey(key);
			} else { 
				showKeyFlash(key);
			}
			// The locked item is added at most once per press. It is removed on release.
			if (! lockedItemShown) {
				 if (key == lockedKey) {
				 	lockedItemShown = true;
					addShape(lockedItem);
				 }
			}
		}
		
		if (key != null) {
			String primaryResult = key.getResult().getPrimaryResult();
			// A popup key fires a popup and returns before the key-down event and stylusPressed.
			// Any toggle or flash has already happened by this point.
			if (KeyboardLayout.isKeyCode(primaryResult) && 
				primaryResult.equalsIgnoreCase("##KEYCODE:POPUP_MENU"))
			{
				Rectangle2D b = key.getShape().getBounds2D();
				firePopup(new EventObject2(this, e.getX(), e.getY(), b));
				return;
			}
			fireKeyDown(new KeyPressEvent(this, x, y, key, modifierState));
			key.stylusPressed(new PenEvent(this, x, y));
		}
	}
	
	protected void firePopup(EventObject2 e) {
	    Object[] listeners = this.listeners.getListenerList();
	    for (int i = listeners.length - 2; i >= 0; i -= 2) {
	        if (listeners[i] == ShapeListener.class) {
	        	ShapeListener listener = (ShapeListener)listeners[i+1];
	        	listener.changed(e);
	        }
	    }
	}
	
	public void addPopupListener(ShapeListener listener) {
		this.listeners.add(ShapeListener.class, listener);
	}

	public void removePopupListener(ShapeListener listener) {
		this.listeners.remove(ShapeListener.class, listener);
	}
	
	void showKeyFlash(Key key) {
		addShape(new PressedKey(this, 2, flashMode, key));
		repaint();
	}
	
	/**
	 * Toggles the modifier of a two-state key (e.g., Shift).
	 * @param key The two-state key.
	 */
	public void setTwoStateKey(Key key) {
		boolean up = true;
		int keyState = key.getKeyState();
		// Bit 0x10 means up and 0x20 means down. If both are set, 0x10 wins. If neither is set,
		// the key is rejected.
		if ((keyState & 0x10) == 0x10) {
			up = true;
		} else if ((keyState & 0x20) == 0x20) {
			up = false;
		} else {
			throw new IllegalStateException(
				"Invalid key state for two-state key: " + key);
		}
		
		// Get the modifier code.
		String k = key.getResult().getPrimaryResult();
		// The key's primary result must be one of the seven modifier names in
		// MODIFIER_NAME_TO_CODE.
		Object o = MODIFIER_NAME_TO_CODE.get(k);
		if (o == null) {
			throw new IllegalStateException("The key is set two-state " +
					"but does not have an extended property: " + key);
		}
		
		int keyCode = ((Integer)o).intValue();
		if (up) {
			// An up key turns its bit on and a down key turns it off. For example, 0 with
			// LEFT_SHIFT gives 4, then RIGHT_CTRL gives 36, and clearing LEFT_SHIFT gives 32.
			modifierState |= keyCode;
		} else {
			modifierState &= ~keyCode;
		}
		
		layout.setKeyState(modifierState);
		updateKeyFeedback(key, true);
	}

	private void updateKeyFeedback(Key key, boolean keyCodeOnly) {
		int keyState = key.getKeyState();
		boolean up = (keyState & 0x10) == 0x10;
		boolean down = (keyState & 0x20) == 0x20;

		// From setTwoStateKey, feedback is removed when the key is down. From applyModifier, it is
		// removed when the key is up. In every other case a new DimmedKey is added and mapped to
		// the key.
		if ((!keyCodeOnly && up) || (keyCodeOnly && down)) {
			DimmedKey feedback = (DimmedKey)feedbackMap.remove(key);
			feedbackShapes.remove(feedback);
			repaint();
		} else {
			DimmedKey feedback = 
				new DimmedKey(this, 10, 100, key);
			feedbackMap.put(key, feedback);
			feedbackShapes.add(feedback);
			repaint();
		}
	}
	
	/**
	 * Sets a modifier key (caps lock, ctrl, shift, alt) to the specified state. 
	 * @param keyCode The modifier key.
	 * @param down True if the key is pressed; false if it is lifted.
	 */
	public void setModifier(int keyCode, boolean down) {

		// Apply the modifier to the key state.
		applyModifier(keyCode, down);

		// Redraw the key's background.
		String keyName = modifierCodeToName(keyCode);  
		Key key = layout.findKeyByLabel(keyName);
		if (key != null) {
			drawKeyBackground(key);
		}
		repaint();
	}

	/**
	 * Sets all of the modifier keys indicated by the specified array to the
	 * specified state.
	 * @param keyCodes An array of modifier keys to set.
	 * @param downs A parallel array which states whether to set each key to
	 * up or down. 
	 */
	public void setModifiers(int keyCodes[], boolean downs[]) {		
		int length = keyCodes.length;
		// downs must be at least as long as keyCodes. Each setModifier call repaints, and so does
		// the final call below.
		for (int i = 0; i < length; i++) {
			setModifier(keyCodes[i], downs[i]);		
		}
		repaint();
	}
	
	/**
	 * Sets a modifier key to the specified state.
	 * @param keyCode The modifier key.
	 * @param down True to set the key down; false to set it up.
	 */
	private void applyModifier(int keyCode, boolean down) {
		// Any value other than the seven modifier constants is rejected before any state changes.
		switch (keyCode) {
			case MODIFIER_CAPSLOCK:
			case MODIFIER_LEFT_SHIFT:
			case MODIFIER_RIGHT_SHIFT:
			case MODIFIER_LEFT_CTRL:
			case MODIFIER_RIGHT_CTRL:
			case MODIFIER_LEFT_ALT:
			case MODIFIER_RIGHT_ALT:
				break;
			default:
				throw new IllegalArgumentException("Invalid keyState: " +
						keyCode);
		}

		String keyName = modifierCodeToName(keyCode);
		if (keyName == null) {
			return;
		}
		Key key = layout.findKeyByLabel(keyName);
		// The modifier bits change only when the layout has a key with this modifier's name.
		// Otherwise the call has no effect.
		if (key != null) {
			int oldState = key.getKeyState();
			int newState = 0;
			if (down) {
				// Other state bits are kept. For example, old state 0x11 pressed down becomes
				// (0x11 & ~0x10) | 0x20 = 0x21.
				newState = (oldState & ~0x10) | 0x20;
				modifierState |= keyCode;
			} else {
				newState = (oldState & ~0x20) | 0x10;
				modifierState &= ~keyCode;
			}
			
			key.setKeyState(newState);
			
			// Notify the layout.
			layout.setKeyState(modifierState);

			if (key.isTwoState()) {
				updateKeyFeedback(key, false);
			}
		}
	}
	
	/**
	 * Returns -1 for any name that is not a modifier name.
	 */
	static int nameToModifierCode(String keyName) {
		Object o = MODIFIER_NAME_TO_CODE.get(keyName);
		if (o == null) {
			return -1;
		}
		return ((Integer)o).intValue();
	}

	/**
	 * Returns null for any code not in the map.
	 */
	static String modifierCodeToName(int modifierCode) {
		return (String)MODIFIER_CODE_TO_NAME.get(new Integer(modifierCode));
	}
	
	/**
	 * Returns the current state of all modifier keys.
	 * @return The current state of all modifier keys (each modifier key is
	 * a bit position).  Valid values are MODIFIER_CAPSLOCK {@value #MODIFIER_CAPSLOCK},
	 * left and right shift key MODIFIER_LEFT_SHIFT {@value #MODIFIER_LEFT_SHIFT} and 
	 * MODIFIER_RIGHT_SHIFT {@value #MODIFIER_RIGHT_SHIFT}, left and right control key
	 * MODIFIER_LEFT_CTRL {@value #MODIFIER_LEFT_CTRL} and 
	 * MODIFIER_RIGHT_CTRL {@value #MODIFIER_RIGHT_CTRL}, 
	 * and left and right alt keys MODIFIER_LEFT_ALT {@value #MODIFIER_LEFT_ALT}
	 * and MODIFIER_RIGHT_ALT {@value #MODIFIER_RIGHT_ALT}.
	 * 
	 */
	public int getModifierState() { return modifierState; }
		
	void onMouseReleased(MouseEvent e) {
		// The locked item is removed first, whatever key the release lands on.
		if (lockedItemShown) {
			removeShape(lockedItem);
			lockedItemShown = false;
		}
		
		int x = e.getX();
		int y = e.getY();
		strokePoints.add(new Point2D.Double(x, y));
		fireStylusUp(new PenEvent(this, x, y));

		Key key = null;
		key = getKeyAt(x, y);

		// The press point is looked up again, giving the key where the stroke started.
		Key first = getKeyAt(pressX, pressY);

		if (key != null) {
			fireKeyUp(new KeyPressEvent(this, x, y, key, modifierState));
			key.stylusLifted(new PenEvent(this, x, y));
		}
		
		// A key drag is reported with the press position and first key. This happens only when
		// both ends hit keys and the stroke touches at most one key.
		if (key != null && first != null) {
			// Notify key listeners if the stroke stayed on a single key.
			if (isSingleStroke(strokePoints)) {
				fireKeyDrag(new KeyPressEvent(
					this, pressX, pressY, first, modifierState));
			}
		}
	}
	
	protected List getStrokePoints() { return strokePoints; }
	
	protected boolean isSingleStroke(List stroke) {
		Key keys[] = layout.getKeysTouching(stroke);
		// A stroke touching more than one key is not a single-key stroke.
		if (keys.length > 1) { 
			return false;
		}
		return true;
	}
	
	void onMouseDragged(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
        strokePoints.add(new Point2D.Double(x, y));
		fireStylusDrag(new PenEvent(this, x, y));
	}
	
	void onMouseMoved(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();

		fireStylusMove(new PenEvent(this, x, y));        
	}
		
	
	/**
	 * Returns the key at the specified point.
	 * @param x The horizontal location in coordinates relative to the top
	 * left corner of this canvas.
	 * @param y The vertical location in coordinates relative to the top
	 * left corner of this canvas.
	 * @return The key at the specified location, or null if no key
	 * contains the specified point.
	 */
	public Key getKeyAt(int x, int y) {
		return layout.getKeyAt(new Point2D.Double(x, y));
	}
		
	private void renderBuffer() {  
		Rectangle bounds = getInnerBounds();
		// The buffer takes the inner size. A zero-width or zero-height canvas makes the
		// BufferedImage constructor throw.
		buffer = new BufferedImage(bounds.width, bounds.height,
			BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D g = buffer.createGraphics();
		g.setColor(Color.WHITE);
		if (tile == null) {
			g.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
			layout.paintBackground(g);
			layout.paintKeyBackgrounds(g);
		} else {
			tileImage(g, buffer.getWidth(), buffer.getHeight(), tile);
			Composite composite = g.getComposite();
			// Over a tile, only key backgrounds are drawn, at tileOpacity (0.35). The plain
			// background is skipped, and the composite is restored afterwards.
			g.setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, tileOpacity));
			layout.paintKeyBackgrounds(g);
			g.setComposite(composite);
		}
		g.dispose();
	}
	
	private void tileImage(
		Graphics2D g, int width, int height, BufferedImage tile)
	{
		int tw = tile.getWidth();
		int th = tile.getHeight();
		// The <= bounds let the last tile run past the edge. For example, width 100 and tile width
		// 30 draw at x = 0, 30, 60 and 90. Tile width and height must be positive.
		for (int x = 0; x <= width; x+=tw) {
			for (int y = 0; y <= height; y+=th) {
				g.drawImage(tile, null, x, y);
			}
		}
	}
	
	public boolean hasTileImage() { 
		if (tile == null) {
			return false;
		}
		return true; 
	}
	
	public void setTileImage(BufferedImage image) {
		tile = image;
		invalidateBuffer();
	}
		
	public void invalidateBuffer() {
		// Forces the next paint to rebuild the buffer from the layout and tile.
		buffer = null;
		bufferDirty = true;
	}

	private void drawKeyBackground(Key key) {
		// Draws into the cached buffer in place. Nothing is drawn when there is no buffer, when
		// the key is no-blit, or when a tile is set.
		if (buffer != null) {
			Graphics2D g = buffer.createGraphics();
			if (! key.isNoBlit()) {
				if (tile == null) {
					key.drawBackground(g);
				} else {
					g.dispose();
					return;
				}
			}
			g.dispose();
			g = null;
		}
	}

	public Map getKeyCenters(char codes[]) {
		return layout.getKeyCenters(codes);
	}

	public Rectangle getInnerBounds() {
		// For example, a 300x200 panel with insets of 5 on every side gives (5, 5, 290, 190).
		Insets insets = getInsets();
		return new Rectangle(insets.left, insets.top,
			getWidth() - (insets.left + insets.right), 
			getHeight() - (insets.top + insets.bottom));
	}
	
	public final void addShape(Animation shape) {
		if (shape == null) {
			return;
		}
		int flags = shape.getFlags();
		// Flag 2 is tested first, so a shape with both 2 and 4 goes only to the overlay list. A
		// shape with neither flag is not stored.
		if ((flags & 2) == 2) {
			overlayShapes.add(shape);
		} else if ((flags & 4) == 4) {
			baseShapes.add(shape);
		}
	}
	
	public final void clearTransientShapes() {
        for (ListIterator i = overlayShapes.listIterator(); i.hasNext(); ) { 
        	Animation item = (Animation)i.next();
    		int flags = item.getFlags();
    		// Shapes flagged 0x20 survive. Feedback shapes are never cleared here.
    		boolean keep = ((flags & 0x20) == 0x20);
    		if (! keep) {
    			i.remove();
    		}
        }
        
        for (ListIterator i = baseShapes.listIterator(); i.hasNext(); ) { 
        	Animation item = (Animation)i.next();
        	int flags = item.getFlags();
    		boolean keep = ((flags & 0x20) == 0x20);
    		if (! keep) {
    			i.remove();
    		}
        }
	}

	public final void removeShape(Animation item) {
		if (item == null) {
			return;
		}
		int flags = item.getFlags();
		// Routing must match addShape. If a shape's flags change after it is added, it is not
		// found here.
		if ((flags & 2) == 2) {
			overlayShapes.remove(item);
		} else if ((flags & 4) == 4) {
			baseShapes.remove(item);
		}
	}
	
	public Key getKeyByName(String locCode) {
		return layout.findKeyByLabel(locCode);
	}
	
	public Key getKeyByCode(int code) {
		return layout.getKey(code);
	}
	
	public int getKeyCount() { return layout.getKeyCount(); }
	
	public Dimension getPreferredDimension() {
		return getPreferredSize();
	}
	
	public int getRepaintDelay() {
		return REPAINT_DELAY;
	}

	/**
	 * Sets an image to draw behind the canvas.
	 * @param image The image to draw behind the canvas.
	 */
	public void setOverlayImage(BufferedImage image) {
		overlayImage = image;
		repaint();
	}
	
	public boolean isViewVisible() {
		return isVisible();
	}
	
	public void setLockedItems(Key key, Animation item) {
		this.lockedKey = key;
		lockedItem = item;
	}

	/**
	 * Sets the opacity of the canvas.
	 * @param opacity The opacity of the canvas:
	 * 1 makes the canvas entirely opaque and 0 makes it entirely transparent.
	 */
	public void setOpacity(float opacity) {
		// Both 0 and 1 are accepted. The new value shows on the next paint, since no repaint is
		// requested here.
		if (opacity < 0 || opacity > 1) {
			throw new IllegalArgumentException(
					"Opacity must be between zero and one: " + opacity);
		}
		this.opacity = opacity;
	}
}
