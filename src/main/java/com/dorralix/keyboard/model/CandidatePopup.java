/*
 * Shows one shared undecorated window listing text candidates and reports the user's pick to
 * registered selection listeners. show creates or reuses the instance, copies and truncates the
 * items and registers one listener; showAt then hooks the mouse handlers onto both the source
 * component and the window, places the window on screen and makes it visible. The handlers call
 * updateSelection to highlight the row under the pointer and commitSelection to hide the window,
 * fire a SelectionEvent and reset. reset detaches every listener and handler, so each popup needs
 * a fresh show before its showAt.
 */
package com.dorralix.keyboard.model;

import com.dorralix.keyboard.model.event.SelectionEvent;
import com.dorralix.keyboard.model.event.SelectionListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowFocusListener;
import java.awt.geom.Rectangle2D;
import java.util.EventListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

public class CandidatePopup extends JFrame{

	/**
	 * Bit flags read by showAt: ALIGN_LEFT moves the window left by its full width, so its right
	 * edge meets the anchor point. ALIGN_CENTER moves it left by half its width. No branch tests
	 * ALIGN_RIGHT, so it leaves the left edge at the anchor. If both the left and center bits are
	 * set, left wins.
	 */
	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_CENTER = 2;
	public static final int ALIGN_RIGHT = 4;
	
	static final Color normalColor = Color.BLACK;
	static final Color selectedColor = Color.BLACK;

	private static final int WIDTH = 280;
	/**
	 * Longer items become their first 19 characters plus "...", which is exactly this length.
	 */
	private static final int ITEM_MAX_LENGTH = 22;
		
	/**
	 * Created lazily by the first show and reused by every later call.
	 */
	private static CandidatePopup instance = null;
	/**
	 * Chooses the row height that showAt uses: 50 pixels when set, 30 otherwise.
	 */
	private static boolean largeItems = false;

	private MouseListener mouseListener = new PopupMouseHandler(this);
	private MouseMotionListener mouseMotionListener = new MouseMotionHandler(this);
	private WindowFocusListener windowFocusListener = new WindowFocusHandler(this);
	
	private EventListenerList listeners = new EventListenerList();
	
	private Component owner = null;
	/**
	 * Tested against the raw point of a mouse release, in the coordinates of whichever component
	 * reported it. A release inside this area arms the popup instead of committing.
	 */
	Rectangle2D hitArea = null;	
	private int alignment = 0;
	/**
	 * Once true, plain mouse moves update the highlight and the next press commits. reset clears
	 * it.
	 */
	boolean clickArmed = false;
	
	CandidateView candidateView = null;
	
	/**
	 * Made focusable while the popup is shown and non-focusable again when it hides.
	 */
	private static Window focusWindow = null;
	
	public static void setFocusWindow(Window paintGroupUI){
		focusWindow = paintGroupUI;
	}
	
	private CandidatePopup(){
		
		super();

		setUndecorated(true);
		
		candidateView = new CandidateView();
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(candidateView);
		
		pack();
	
	}
	
	public static void setLargeItems(boolean flag){
		largeItems = flag;
	}
	
	public static CandidatePopup show(	
				SelectionListener listener, 
				String items[], 
				Color[] backgroundColor,
				Color[] textColor,
				int alignment, 
				Rectangle2D hitArea
		){
		
		if(instance == null){
			instance = new CandidatePopup();
		} else{
			// Drops the previous call's listener and mouse hooks before the instance is reused.
			instance.reset();
		}
		
		instance.alignment = alignment;
		instance.hitArea = hitArea;

		// Truncation works on this copy, so the caller's array keeps its full strings.
		String itemsLocal[] = new String[items.length];
		
		for(int i = 0, iEnd = items.length; i < iEnd; ++i){
			itemsLocal[i] = items[i];
		}
		
		instance.truncateItems(itemsLocal);
		
		instance.setItems(itemsLocal, backgroundColor, textColor);

		instance.addSelectionListener(listener);
		
		return instance;
		
	}

	private void reset(){
		
		removeAllListeners();
		
		if(owner != null){
			owner.removeMouseListener(mouseListener);
			owner.removeMouseMotionListener(mouseMotionListener);
		}
		
		this.removeMouseListener(mouseListener);
		this.removeMouseMotionListener(mouseMotionListener);
		this.removeWindowFocusListener(windowFocusListener);
		
		instance.alignment = 0;
		instance.clickArmed = false;
		instance.hitArea = null;
		
		candidateView.setSelectedIndex(-1);
		
	}
	
	private void removeAllListeners(){
		
		Object[] listeners = this.listeners.getListenerList();
		
		// The list stores class and listener pairs, so the walk steps by two from the last pair.
		for (int i = listeners.length-2; i >= 0; i -= 2){
		    this.listeners.remove((Class)listeners[i], (EventListener)listeners[i+1]);
		}
	
	}

	private void addSelectionListener(SelectionListener selectionListener){
		listeners.add(SelectionListener.class, selectionListener);
	}
	
	protected final void fireCandidateSelected(SelectionEvent e){
		Object[] listeners = this.listeners.getListenerList();
		for (int i = listeners.length-2; i >= 0; i -= 2) {
			if (listeners[i] == SelectionListener.class) {
				((SelectionListener)listeners[i+1]).selectionChanged(e);
			}
		}
	}

	protected void setItems(String items[], Color backgroundColor[], Color textColor[]){
		candidateView.candidates = items;
		candidateView.backgroundColors= backgroundColor;
		candidateView.textColors = textColor;
	}
	
	public void showAt(Component source, int x, int y){
		
		this.owner = source;
		this.owner.addMouseListener(mouseListener);
		this.owner.addMouseMotionListener(mouseMotionListener);
		
		this.addMouseListener(mouseListener);
		this.addMouseMotionListener(mouseMotionListener);
		this.addWindowFocusListener(windowFocusListener);
		
		// The height scales with the item count. For example, 4 items give 4 × 30 = 120 pixels, or
		// 200 with large items.
		this.setSize(WIDTH, (largeItems ? 50 : 30) * candidateView.candidates.length);
		
		Point point = new Point(x, y);
		// setLocation expects screen coordinates, so the component-relative anchor is converted
		// first.
		javax.swing.SwingUtilities.convertPointToScreen(point, source);
		
		if((alignment & ALIGN_LEFT) == ALIGN_LEFT){
			point.translate(-getWidth(), 0);
		} else if((alignment & ALIGN_CENTER) == ALIGN_CENTER){
			point.translate(-getWidth() / 2, 0);
		}
		
		/*
		 * Make the focus window focusable while the popup is shown
		 */
		if(CandidatePopup.focusWindow != null){
			CandidatePopup.focusWindow.setFocusableWindowState(true);
		}

		this.setLocation(point.x, point.y);
		this.setAlwaysOnTop(true);
		this.setFocusableWindowState(true);
		this.setVisible(true);
		
	}
	
	void updateSelection(MouseEvent e){

		Point currentPoint = e.getPoint();
		// The event may come from the owner or from the popup itself, so its point is mapped into
		// candidateView's space.
		Point pointOnCandidateView = SwingUtilities.convertPoint(e.getComponent(), currentPoint, candidateView);

		// A y of 0 or less, or an x outside the width, clears the highlight. A y below the last
		// row still yields an index past the end, and commitSelection reports that as no
		// selection.
		if(	pointOnCandidateView.x >= 0 && 
				pointOnCandidateView.x <= candidateView.getWidth() && 
						pointOnCandidateView.y > 0
			){
			
			int items = candidateView.candidates.length;	
			// Integer division gives the row height. For example, a height of 120 with 4 items
			// gives rows of 30, so y = 65 maps to index 2.
			int index = pointOnCandidateView.y / (candidateView.getHeight() / items);
			
			candidateView.setSelectedIndex(index);
			
		} else{
			candidateView.setSelectedIndex(-1);
		}
		
		candidateView.repaint();		

	}
	
	protected void commitSelection(){
		
		// The window is hidden before listeners hear the result.
		hidePopup();

		SelectionEvent event;

		// Only an index inside the candidate array produces a selected event. Any other index,
		// including -1, is reported as index -1, unselected.
		if(	candidateView.selectedIndex >= 0 && 
				candidateView.selectedIndex < candidateView.candidates.length
			){
			event = new SelectionEvent(this, candidateView.selectedIndex, true);
		} else{
			event = new SelectionEvent(this, -1, false);
		}

		fireCandidateSelected(event);
		
		// Listeners are removed only after they have received this event.
		reset();
		
	}
	
	private void hidePopup(){ 
	
		if(CandidatePopup.focusWindow != null){
			CandidatePopup.focusWindow.setFocusableWindowState(false);
		}
		
		if(isVisible()){
			setVisible(false);
		}
		
	}
	
	/**
	 * For example, a 30-character item becomes 19 characters plus "...". Items of 22 characters or
	 * fewer are kept unchanged.
	 */
	private void truncateItems(String[] list){
		
		for(int i = 0, iEnd = list.length; i < iEnd; ++i){
		
			String item = list[i];
			if(item.length() > ITEM_MAX_LENGTH) {
				list[i] = item.substring(0, ITEM_MAX_LENGTH - 3) + "...";
			}
		
			else {
				list[i] = item;
			}
		
		}
	}
	
}
