package com.dorralix.search;

import com.dorralix.search.event.SearchEvent;
import com.dorralix.search.event.SearchListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionListener;

/**
 * A general-purpose Swing component for performing searches.
 * 
 * This search panel allows users to enter a search query text. When the search
 * has completed, a list of search results will be shown. When an item in the list
 * is selected, a search event is fired.
 *
 */
public class SearchPanel extends JComponent implements Serializable {
    /**
     * Holds no state, so one instance can serve every panel.
     */
    public static final SearchAlgorithm DEFAULT_ALGORITHM = new SubstringSearch();

    private JPanel panel;
    JTextField searchField;
    private JButton searchButton;
    JList resultList;
    DefaultListModel listModel;
    /**
     * False while the list only holds the "No match found" placeholder.
     */
    private boolean hasResults = true;
    protected Map documents;
    protected DocumentAdapter adapter;
    protected EventListenerList listeners = new EventListenerList();
    protected SearchAlgorithm searchAlgorithm;
    private ActionListener actionListener = 
        new SearchActionListener(this);
    private ListSelectionListener selectionListener = new ResultSelectionListener(this);
    
    /**
     * Create a search panel for the specified document map.
     * @param documents the map with items to search
     * @param adapter interfaces for mapping type specific properties, such as
     *   the text to search.
     * @param searchAlgorithm the document matching algorithm
     */
    public SearchPanel(Map documents, DocumentAdapter adapter, 
            SearchAlgorithm searchAlgorithm) {
        super();
        // All three collaborators are required; null fails here rather than on the first search.
        if (documents == null) {
            throw new NullPointerException("documents cannot be null");
        }
        if (adapter == null) {
            throw new NullPointerException("adapter cannot be null");
        }
        if (searchAlgorithm == null) {
            throw new NullPointerException("searchAlgorithm cannot be null");
        }
        this.documents = documents;
        this.adapter = adapter;
        this.searchAlgorithm = searchAlgorithm;
        initLayout();
    }

    /**
     * Add a listener that will be notified when the user
     * selects an item from the search results list.
     * @param l the listener to add
     */
    public final void addSearchListener(SearchListener l) {
        listeners.add(SearchListener.class, l);
    }
    
    /**
     * Remove a search listener.
     * @param l the listener to remove
     */
    public final void removeSearchListener(SearchListener l) {
        listeners.remove(SearchListener.class, l);
    }
    
    /**
     * Forward search event to all search listeners
     * @param e the event
     */
    protected void fireSearchEvent(SearchEvent e) {
        // EventListenerList stores class and listener pairs in one flat array, so the loop steps
        // by two from the end; the most recently added listener is notified first.
        Object[] listenerList = listeners.getListenerList();                
        for (int i = 
            listenerList.length - 2 ; i >= 0 ; i -= 2) {
            if ( listenerList[i] == SearchListener.class ) {
                ((SearchListener)listenerList[i+1]).searchPerformed(e);                    
            }
        }        
    }
    
    
    private void initLayout() {
        setLayout(new BorderLayout());
                
        panel = new JPanel();        
        panel.setBackground(getBackground());
        
        // setup search field and button
        searchField = new JTextField(15);
        
        searchField.addActionListener(actionListener);
        
        searchButton = new JButton("Search");
        searchButton.addActionListener(actionListener);

        // add to panel
        panel.add(searchField);
        panel.add(searchButton);
        panel.setBorder(new EtchedBorder());

        add(panel, BorderLayout.NORTH);

        // create result list
        listModel = new DefaultListModel();
        resultList = new JList(listModel);
        resultList.addListSelectionListener(selectionListener);
        JScrollPane pane = new JScrollPane(resultList);
        pane.setBorder(null);
        pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);        
        add(pane, BorderLayout.CENTER);        
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        searchField.setEnabled(enabled);
        searchButton.setEnabled(enabled);
        // Re-enabling brings the list back only if it holds real results.
        if (enabled) {
            resultList.setEnabled(hasResults);
        } else {
            resultList.setEnabled(enabled);
        }
    }
    
    /**
     * Set the color to highlight the search query text and the 
     * result list items.
     * @param color the swing component color to highlight
     */
    public void setHighlightColor(Color color) {
        searchField.setSelectionColor(color);
        resultList.setSelectionBackground(color);        
    }

    /**
     * Set the color of the highlighted search query text and 
     * result list items.
     * @param color the swing component color to set the highlighted text to
     */
    public void setHighlightTextColor(Color color) {
        searchField.setSelectedTextColor(color);
        resultList.setSelectionForeground(color);        
    }
    
    /**
     * Search the document map and update the search result list. 
     */
    protected void search(String query) {
        List matches = findMatches(query);

        // Both branches clear first, so old results are always replaced.
        if (matches.size() != 0) {
            listModel.clear();
            for (Object nextMatch : matches) {
                listModel.addElement(nextMatch);
            }
            hasResults = true;
        } else {
            listModel.clear();
            listModel.addElement("No match found");
            hasResults = false;
        }
        // Disabling the list while it shows the placeholder keeps users from selecting it and
        // firing it as an event.
        resultList.setEnabled(hasResults);
    }

    private List findMatches(String query) {
        List matches = new LinkedList();
        // Splits on single whitespace characters: "red  car" gives ["red", "", "car"], and an
        // empty query gives [""]. Empty words match any text, so an empty query lists every
        // document.
        String[] queryElements = query.split("\\s");        
        for (Object nextEntry : documents.entrySet()) {
            Map.Entry entry = (Map.Entry) nextEntry;
            // The text is lowercased here and SubstringSearch lowercases each query word, so the
            // default match ignores case.
            String text = adapter.getText(entry).toLowerCase();
            SearchMatch result = searchAlgorithm.search(queryElements, text);                        
            if (result.matches()) {
                // Results keep the map's iteration order.
                matches.add(adapter.getValue(entry));
            }
        }
        return matches;
    }    
}
