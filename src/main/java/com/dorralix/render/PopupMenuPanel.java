package com.dorralix.render;

import com.dorralix.canvas2.CandidateList;
import com.dorralix.canvas2.Choice;
import com.dorralix.canvas2.WritingCanvas;
import com.dorralix.editor.event.EditListener;
import com.dorralix.editor.event.TextEvent;
import com.dorralix.keyboard.model.CandidatePopup;
import com.dorralix.keyboard.model.event.SelectionListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.event.MouseInputListener;

/**
 * Panel showing the suggestions for the current word of a writing canvas,
 * followed by a dropdown control that opens a popup with all candidates.
 */
public class PopupMenuPanel extends JPanel {
	private Color background = Color.WHITE;
	private Color itemBackground = Color.WHITE;
	private Color highlightColor = new Color(176, 196, 222);
	private Color dimmedColor = new Color(211, 211, 211);
	private Font font = new Font("SansSerif", Font.PLAIN, 18);
	private int preferredWidth = 100;
	private int preferredHeight = 35;
    private int maxVisibleItems = 5;
	
    /**
     * Holds the text items first and the dropdown last, or a single message label; paintItems
     * gives the last entry half width.
     */
    private List items = new ArrayList();
	/**
	 * -1 when no press is pending; reset on every release.
	 */
	private double pressX = -1;
	private double pressY = -1;
	private WritingCanvas model = null;
	private CandidateList query = null;
	private MouseInputListener mouseHandler = new MouseHandler(this);
    private EditListener modelListener = new ModelListener(this);
    FadingLabel activeItem = null;
    private ActionListener timerAction = new RefreshTimerListener(this);    
    /**
     * Ticks every 50 ms while a timed message is showing.
     */
    Timer refreshTimer = new Timer(50, timerAction);
    private SelectionListener keyListener = new KeyHandler(this);

    /**
     * Get a new popup menu panel.
     */
	public PopupMenuPanel() {
		super();
		addMouseListener(mouseHandler);
		setPreferredSize(new Dimension(this.preferredWidth,
				this.preferredHeight));
	}

    /**
     * Set a dimmed message. Pass null to show the suggestions instead.
     * @param message the message to display
     * @param c the color for the message text
     * @param isDimmed true to dim message
     */
	public void setMessage(String message, Color c, boolean isDimmed) {            
        // Null restores the suggestions for the model's current word.
        if (message == null) {
            refreshSuggestions(null);
        } else {
            this.items.clear();
            FadingLabel label = new FadingLabel(message, c, this.font, isDimmed);
            this.items.add(label);
            // Shown without a highlight, since it is only a message.
            setActive(label, false);
        } 
	}
	
    /**
     * Set a temporary message. A timer advances the message until
     * it is finished, after which the suggestions are shown again.
     * @param message the message to display
     * @param c the color for the message text
     * @param isDimmed true to dim message
     */    
    public void showTimedMessage(String message, Color c, boolean isDimmed) {
        this.items.clear();
        // Kept as activeItem so the timer can advance it; the suggestions return when it finishes.
        this.activeItem = new FadingLabel(message, c, this.font, isDimmed, 40);
        this.items.add(activeItem);
        setActive(activeItem, false);
        this.refreshTimer.start();
    }
    
    /**
     * Set the model (writing canvas). The panel will automatically 
     * subscribe to changes in the canvas. 
     * @param m the writing canvas
     */
	public void setModel(WritingCanvas m) {
		// Unsubscribes from the previous canvas first so it no longer triggers refreshes.
		if (this.model != null) {
			this.model.removeWordListener(this.modelListener);
		}
            
		if (m != null) {
			m.addWordListener(this.modelListener);
		}
		this.model = m;
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(this.background);
		Dimension size = getSize();
		Insets insets = getInsets();		
		Rectangle2D.Double bounds = new Rectangle2D.Double(insets.left,
				insets.top, size.getWidth() - (insets.left + insets.right), size
						.getHeight()
						- (insets.top + insets.bottom));
		g2d.fill(bounds);
		paintItems(g2d, bounds);
	}
		
	/**
	 * Stores the press for handleRelease; a press on the dropdown opens the candidate popup at
	 * once.
	 */
	void onPress(double x, double y) {		
        this.pressX = x;
        this.pressY = y;
        int index = indexAt(this.pressX, this.pressY);
        if (index != -1) {            
            PaintItem item = (PaintItem) this.items.get(index);
            if (item instanceof DropdownItemPainter) {
                List candidates = ((DropdownItemPainter)item).getItems();                
                int max = candidates.size();                
                String[] labels = new String[max];
                Color[] textColors = new Color[max];
                Color[] backgrounds = new Color[max];
                for (int i = 0; i < max; i++) {
                    labels[i] = ((Choice)candidates.get(i)).getText();                    
                    textColors[i] = Color.BLACK;
                    backgrounds[i] = Color.WHITE;
                }                
                // All candidates are shown black on white; popup selections are reported to
                // keyListener.
                CandidatePopup.show(keyListener, labels, backgrounds,
                    textColors, 1, item.getBounds()).showAt(this, (int)x, (int)y);
            }            
        }
	}
	
    final void handleRelease(double x, double y) {
        // A click counts only if the press and the release fall on the same item.
        int pressedIndex = indexAt(this.pressX, this.pressY);
        int releasedIndex = indexAt(x, y);
        
        this.pressX = -1;
        this.pressY = -1;
        
        if (pressedIndex == -1 || releasedIndex == -1) {            
            return;
        }

        if (pressedIndex == releasedIndex) {
            // only suggestion entries select a candidate; ignore dropdown and messages
            if (this.items.get(pressedIndex) instanceof TextItemPainter) {
                activate((PaintItem) this.items.get(pressedIndex));
                select(pressedIndex);
            }
        }        
    }

    /**
     * Null means the model's current word. Without a model nothing changes.
     */
    void refreshSuggestions(CandidateList targetItem) {
        // check for model
        if (this.model == null) {
            return;
        }

        if (targetItem == null) {
            targetItem = this.model.getCurrentItem();
        }

        // get the suggestions for the current list item
        List items = this.model.itemsOf(targetItem);

        // with fewer than two suggestions there is nothing to choose from
        if (items.size() < 2) {
            this.items.clear();
            repaint();
            return;
        }
                
        // Holds at most maxVisibleItems text entries; the loop stops after the fifth.
        List newItems = new ArrayList(this.maxVisibleItems);
        int index = 0;
        int activeIndex = -1;
        // Remembers which visible entry equals the selected text so it can be highlighted.
        String actual = targetItem.getSelected().getText();
        for (Object nextItem : items) {
            Choice current = (Choice) nextItem;
            String text = current.getText();
            if (text.equals(actual)) {
                activeIndex = index;                
            }
            int type = -1;
            // Candidates that are already selected are marked so setActive dims them.
            if (current.isSelected()) {
                type = ListEntry.TYPE_SPECIAL;                
            } else {
                type = ListEntry.TYPE_PLAIN;
            }
            newItems.add(new ListEntry(text, type));            
            if (index == this.maxVisibleItems-1) {
                break;
            }            
            index++;
        }
        
        // setItems highlights the first item; the branches below then override that.
        setItems(newItems, items);
        this.query = targetItem;
        
        // If the selected text is not among the visible entries, the first item is set without a
        // highlight, which clears the one setItems made.
        if (activeIndex != -1) {
            activate((PaintItem) this.items.get(activeIndex));
        } else {                        
            if (this.items.size() > 0) {
                setActive((PaintItem)this.items.get(0), false);
            }
        }
    }

    /**
     * Select the candidate at the given index of the current word.
     * @param index the selected item
     */
    void select(int index) {
        // Without a model there is nothing to update.
        if (this.model == null) {
            return;
        }
        Choice selected = (Choice) this.query.getCandidates().get(index);
        if (selected.isSelected()) {
            // entry is already selected, remove its
            // annotation from writing canvas            
            TextEvent e = new TextEvent(model, selected.getAnnotation());
            this.model.fireRemoved(e);
        }
        this.model.updateItemFlags(this.query, index);
    }
    
    private void activate(PaintItem item) {
        setActive(item, true);
    }    
    
    /**
     * Resets every background from its type, then highlights the target only when isHot.
     */
    private void setActive(PaintItem target, boolean isHot) {
        for (Iterator i = this.items.iterator(); i.hasNext();) {
            PaintItem p = (PaintItem) i.next();
            if (p instanceof TextItemPainter) {
                TextItemPainter item = (TextItemPainter) p;
                if (item.item.type == ListEntry.TYPE_PLAIN) {
                    item.backgroundColor = this.itemBackground;
                } else if (item.item.type == ListEntry.TYPE_SPECIAL) {
                    item.backgroundColor = this.dimmedColor;
                }
            } else {
                p.backgroundColor = this.itemBackground;
            }
        }
        if (isHot) {
            target.backgroundColor = this.highlightColor;
        }
        repaint();
    }

	private void paintItems(Graphics2D g, Rectangle2D bounds) {
		double padding = 2;
		double x = padding;
		double y = 0;

		double width = bounds.getWidth() - padding * 2;
		double height = bounds.getHeight();

        // the last item (the dropdown) gets half the width of the others
        double compensator = 0.75;
		// Dividing by the item count minus one half gives the last item half a share. Example:
		// width 300 with six items gives 296 / 5.5 - 1.5 = 52.32 per text item and 26.16 for the
		// dropdown, ending at 299.76. A single message label gets 295.25.
		width = (width / (this.items.size()-0.5))-compensator*padding;
						
		Rectangle2D.Double item = null;
        int i = 0;
        int max = this.items.size();
        // The panel width is passed to the painters, which scale their content with it.
        int size = getWidth();        
		for (Iterator it = this.items.iterator(); it.hasNext();) {
            Object current = it.next();
            PaintItem p = (PaintItem) current;
            item = null;
            if (i < max-1) {
                item = new Rectangle2D.Double(x, y, width, height);
            } else {
                item = new Rectangle2D.Double(x, y, width*0.5, height);
            }
            x = x + width + padding;
			p.paint(g, item, size);
            i++;
		}		
	}

	/**
	 * Returns -1 when no painted item contains the point.
	 */
	private int indexAt(double x, double y) {
		int index = 0;
		for (Iterator it = this.items.iterator(); it.hasNext();) {
			PaintItem item = (PaintItem) it.next();
			Rectangle2D bounds = item.getBounds();
			// items that have not been painted yet are not counted
			if (bounds == null) {				
				continue;
			}			
			if (bounds.contains(x, y)) {
				return index;
			}
			index++;
		}
		return -1;
	}
	
    /**
     * Clear out current suggestions and repaint area.
     */
	public void clear() {
		this.items.clear();		
		repaint();
	}
	
    /**
     * The dropdown always comes last and receives the full suggestion list, not just the visible
     * entries.
     */
    private void setItems(List source, List popupItems) {
        this.items.clear();
        for (Object nextSource : source) {
            ListEntry current = (ListEntry) nextSource;
            TextItemPainter painter = createItem(current);            
            this.items.add(painter);
        }
        DropdownItemPainter pop = new DropdownItemPainter(
            popupItems, Color.WHITE, Color.LIGHT_GRAY, Color.BLACK);
        this.items.add(pop);
        if (this.items.size() > 0) {
            activate((PaintItem) this.items.get(0));
        }
	}
	
	/**
	 * Initial background only; setActive later replaces it with dimmedColor or itemBackground.
	 */
	private TextItemPainter createItem(ListEntry item) {
		return new TextItemPainter(item, 
				(item.type == ListEntry.TYPE_SPECIAL) ? 
						Color.LIGHT_GRAY : Color.WHITE, 
				Color.LIGHT_GRAY, Color.BLACK); 
	}
}
