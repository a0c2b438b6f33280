/*
 * Builds the help browser from the "Help Contents" section of a HelpParser. The left side holds a
 * topic tree and search panel, and the right side an optional image above a read-only styled text
 * pane. buildPages turns each entry into a HelpPage keyed by its title, and the tree nodes, search
 * panel and page links all find pages through that one title-keyed map. Tree selection, showTopic
 * and link clicks all end in showPage, which swaps the pane's document and sizes the image area.
 * Topics without a page, or pages without a document, fall back to a fixed default document.
 */
package com.dorralix.controller.ui;

import com.dorralix.controller.resources.Resources;
import com.dorralix.search.DocumentAdapter;
import com.dorralix.search.SearchPanel;
import com.dorralix.search.event.SearchListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class HelpView implements HelpTab {
   private final static Dimension ZERO_SIZE = new Dimension(0, 0);
   
   private final static String REGULAR_STYLE = "regular";
   private final static String ITALIC_STYLE = "italic";
   private final static String BOLD_STYLE = "bold";
   private final static String TITLE_STYLE = "title";
   private final static String LINK_STYLE = "link";
   private final static String IMAGE_STYLE = "img";
   
   private final static String ROOT_TITLE = "Help Contents";
   
   private final static String NEWLINE = "\n";

   /**
    * Package-private so TopicSelectionListener can read the selected node.
    */
   JTree topicTree;
   private HelpColors treeRenderer;
   private JSplitPane outerSplit;
   private JSplitPane innerSplit;
   private JScrollPane treeScroll;
   private JTextPane textPane;
   private JScrollPane textScroll;
   private JPanel imagePanel;
   private JLabel imageLabel;
   private StyledDocument defaultDocument;
   
   /**
    * Maps page title to HelpPage, filled once in buildUi and shared with the tree listener and the
    * SearchPanel.
    */
   Map pages = new HashMap();
   
   private TreeSelectionListener selectionListener
      = new TopicSelectionListener(this);
   
   DocumentAdapter adapter = new KeyTextFunction(this);
      
   private SearchListener toolbarListener
      = new TabSelectListener(this);
   
   private HyperlinkListener hyperlinkListener
      = new HyperlinkHandler(this);

   public HelpView(HelpParser parser) {
      buildUi(parser);
   }
   
	/**
	 * Looks up by exact title; an unknown topic gives a null page and so the default document.
	 */
	public void showTopic(String topic){
		// Reset any coloring in the tree
		treeRenderer.clearHover();
		// Clear any selections that might exist
		topicTree.getSelectionModel().clearSelection();

		// Pull out the page so we can display the topic
		HelpPage page = (HelpPage)pages.get(topic);
		showPage(page);
	}
   
	@Override
	public JComponent getComponent() {
		return outerSplit;
	}
	
   void followLink(HyperlinkEvent e) {
      AttributeSet a = e.getSourceElement().getAttributes();
      // The attribute holds the link run's own text, so a link reaches a page only when its text
      // equals that page's title exactly.
      Object dest = a.getAttribute(HelpEditorKit.LINK_ATTRIBUTE);
      HelpPage page = (HelpPage)pages.get(dest);
      
      showPage(page);
      
      // Selection is cleared after the swap. Clearing it fires TopicSelectionListener with no
      // selected node, which then does nothing, so the linked page stays shown.
      treeRenderer.clearHover();
      topicTree.getSelectionModel().clearSelection();
   }
   
   /**
    * Takes null for an unknown topic. With no icon, the image area gets zero preferred size and
    * the divider goes to 0 so the text fills the right side. With an icon, the divider sits 25
    * pixels below the image height, at most 450. For example, a 300-pixel image gives 325 and a
    * 600-pixel one gives 450.
    */
   void showPage(HelpPage page) {
      // swap the styled document:
      if (page == null) {
      	textPane.setStyledDocument(defaultDocument);
      }
      else {
      	StyledDocument document = page.document;
      	
         if (document == null) {
         	textPane.setStyledDocument(defaultDocument);
         }
         else {
         	textPane.setStyledDocument(document);
         }
      }
      
      // set the image:
      ImageIcon icon = page == null ? null : page.icon;
      
      if (icon == null) {
         imageLabel.setIcon(null);
         imagePanel.setPreferredSize(ZERO_SIZE);
         innerSplit.setDividerLocation(0);
      }
      else {
         imageLabel.setIcon(icon);
         imagePanel.setPreferredSize(imageLabel.getPreferredSize());

         int loc = (int)imagePanel.getPreferredSize().getHeight() + 25;
         
         if (loc > 450)
            loc = 450;
            
         innerSplit.setDividerLocation(loc);         
      }
      
      // prevent editing of the styled document:
      textPane.setEditable(false);
      textPane.setCaretPosition(0);
   }
   
   /**
    * The pages must be built before the text pane shows the root page and before the SearchPanel
    * receives the page map.
    */
   private void buildUi(HelpParser parser) {
      SectionMap root = parser.getSection(ROOT_TITLE);

      // create the tree and it's scroll pane:
      topicTree = buildTree(root);

      treeScroll = new JScrollPane(topicTree);
      treeScroll.setBorder(null);

      Dimension preferredSize = treeScroll.getPreferredSize();
      // A minimum size equal to the preferred size keeps the outer split divider from squeezing
      // the tree below its natural width.
      treeScroll.setMinimumSize(preferredSize);
      treeScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

      // create the text pane and it's scroll pane:
      initDefaultDocument();
      buildPages(root);
      
      textPane = new JTextPane();
      textPane.setEditorKit(new HelpEditorKit());
      textPane.addHyperlinkListener(hyperlinkListener);
      textPane.setSelectionColor(HelpColors.SELECTION_COLOR);
      textPane.setSelectedTextColor(Color.BLACK);
      
      // Needs an entry in the root section whose title is "Help Contents"; otherwise page is null
      // and the next line throws NullPointerException. The root page is set directly rather than
      // through showPage, so its image is not shown at start.
      HelpPage page = (HelpPage)pages.get(ROOT_TITLE);

      textPane.setStyledDocument(page.document);
      textScroll = new JScrollPane(textPane);
      textScroll.setBorder(null);
      textScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

      // create the image label and wrapper panel and scroll pane:
      JPanel wrapPanel = new JPanel();
      wrapPanel.setBackground(Color.WHITE);
      
      imagePanel = new JPanel(new BorderLayout());
      imageLabel = new JLabel();
      
      imageLabel.setBackground(Color.WHITE);
      imagePanel.setBackground(Color.WHITE);
      
      imagePanel.add(imageLabel, BorderLayout.CENTER);
      // The wrapper panel's default flow layout keeps the image panel at its preferred size
      // instead of stretching it to the scroll pane.
      wrapPanel.add(imagePanel);

      JScrollPane imageScroll = new JScrollPane(wrapPanel);
      imageScroll.setBorder(null);
      
      // create the scroll pane, search panel and left panel (contains tree and search toolbar):
      JPanel leftPanel = new JPanel(new BorderLayout());
      
      leftPanel.add(treeScroll, BorderLayout.CENTER);
      
      SearchPanel searchPanel = new SearchPanel(pages, adapter, 
            SearchPanel.DEFAULT_ALGORITHM);
      searchPanel.addSearchListener(toolbarListener);
      searchPanel.setHighlightColor(HelpColors.SELECTION_COLOR);
      searchPanel.setHighlightTextColor(Color.BLACK);
      searchPanel.setPreferredSize(new Dimension(50, 100));
      
      // add the left panel and text pane to a split pane:
      leftPanel.add(searchPanel, BorderLayout.SOUTH);
      
      innerSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, imageScroll, textScroll);
      innerSplit.setBorder(null);

      outerSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, innerSplit);
      outerSplit.setBorder(null);
            
      // Starts with the image area collapsed, matching showPage's no-icon case.
      imagePanel.setPreferredSize(ZERO_SIZE);
      innerSplit.setDividerLocation(0);
   }
   
   /**
    * Builds in two passes so an item can name any section as its parent whatever the map order.
    * The first pass makes one node per key containing "Section". The second makes one per key
    * containing "Item" and places it under the section node whose title equals its "parent"
    * property. Items with no matching parent are left out of the tree but still get a page.
    */
   private JTree buildTree(SectionMap root) {
      DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("null");
      rootNode.setUserObject(null);
      // Two sections with the same title share one cache slot, so items join the later one.
      Map sections = new HashMap(); // cache section nodes by title
      
      // build section header nodes:
      Iterator it = root.entryIterator();

      while (it.hasNext()) {
         Map.Entry entry = (Map.Entry)it.next();

         if (((String)entry.getKey()).indexOf("Section") != -1) {
            String title = ((PropertyMap)entry.getValue()).get("title");
            
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(title);
            
            rootNode.add(child);
            sections.put(title, child);
         }
      }
      
      // build item nodes:
      it = root.entryIterator();

      while (it.hasNext()) {
         Map.Entry entry = (Map.Entry)it.next();

         if (((String)entry.getKey()).indexOf("Item") != -1) {
            PropertyMap props = (PropertyMap)entry.getValue();

            String title = props.get("title");
            
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(title);
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)sections.get(props.get("parent"));
            
            if (parent != null)
               parent.add(child);
         }
      }
      
      // finish the tree:
      JTree tree = new JTree(rootNode);
      
      tree.addTreeSelectionListener(selectionListener);
      
      // expand all nodes and hide the root node:
      expandAll(tree, new TreePath(rootNode));
      tree.setRootVisible(false);
      
      treeRenderer = new HelpColors();
      tree.setCellRenderer(treeRenderer);
      // Registered after expandAll, so the initial expansions are not passed to this listener.
      tree.addTreeWillExpandListener(new ExpandGuard(this));
      tree.setBackground(Color.WHITE);

      return tree;
   }
   
   /**
    * Depth-first: children are expanded before their parent path, and expanding the root last
    * leaves every branch open.
    */
   private void expandAll(JTree tree, TreePath parent) {
      TreeNode node = (TreeNode)parent.getLastPathComponent();
      
      if (node.getChildCount() >= 0) {
         for (Enumeration e = node.children(); e.hasMoreElements(); ) {
            TreeNode n = (TreeNode)e.nextElement();
            TreePath path = parent.pathByAddingChild(n);
            
            expandAll(tree, path);
         }
      }
      
      tree.expandPath(parent);
   }
   
   /**
    * Shown whenever a topic has no page or a page has no document; built with the same styles as
    * real pages.
    */
   private void initDefaultDocument() {
      defaultDocument = new DefaultStyledDocument();
      
      defineStyles(defaultDocument);
      
      appendText("No document is associated with this topic", TITLE_STYLE, defaultDocument);
      appendText(NEWLINE, REGULAR_STYLE, defaultDocument);
      appendText("Please choose another topic.", REGULAR_STYLE, defaultDocument);
   }
   
   // maps a text run type (see HelpParser.parse) to its style name
   private String styleName(int styleNum) {
      // Only types 1, 3, 4 and 5 reach here from buildPages; links (2) and images (7) are inserted
      // there directly.
      switch (styleNum) {
         case 1:
            return REGULAR_STYLE;
         case 4:
            return ITALIC_STYLE;
         case 3:
            return BOLD_STYLE;
         case 5:
            return TITLE_STYLE;
         case 6:
            return NEWLINE;
         default:
            return null;
      }
   }
   
   /**
    * Only entries whose key contains "Section", "Item" or "Root" become pages. Each document
    * starts with the entry's title in title style and a newline, then the parsed runs of its
    * "string" property. The "image" property, if present, becomes the page's side icon. Pages are
    * stored by title, so a repeated title keeps only the last.
    */
   private void buildPages(SectionMap root) {
      // build each page (section header & item):
      Iterator i = root.entryIterator();

      while (i.hasNext()) {
         Map.Entry entry = (Map.Entry)i.next();
         String key = (String)entry.getKey();
            
         if (key.indexOf("Section") == -1 && key.indexOf("Item") == -1 &&
             key.indexOf("Root") == -1) {
               continue;
         }
         
         PropertyMap props = (PropertyMap)entry.getValue();

         String title = props.get("title");
         
         StyledDocument doc = new DefaultStyledDocument();
                  
         defineStyles(doc);
         
         // add the title to the document:
         appendText(title, TITLE_STYLE, doc);
         appendText(NEWLINE, REGULAR_STYLE, doc);
         
         // parse the document text string:
         String str = props.get("string");

         if (str != null) {
            TextRun[] runs = HelpParser.parse(str);

            // append each run against it's style:
            int size = runs.length;
            
            for (int j = 0; j < size; ++j) {
               // type 2: hyperlink
               if (runs[j].getType() == 2) {
                  String text = runs[j].getText();
                  
                  // The link style carries its target title as LINK_ATTRIBUTE, which followLink
                  // reads back.
                  Style s = doc.addStyle(LINK_STYLE,
                     doc.getStyle(REGULAR_STYLE));
                     
                  StyleConstants.setForeground(s, Color.BLUE);
                  StyleConstants.setUnderline(s, true);
                  s.addAttribute(HelpEditorKit.LINK_ATTRIBUTE, text);
                  
                  try {
                     doc.insertString(doc.getLength(), text, s);
                  }
                  catch (BadLocationException e) {
                  }
               // type 7: image
               } else if (runs[j].getType() == 7) {
            	   // The run text names a resource. It is shown by inserting one space whose style
            	   // carries the icon, which the text pane draws in place of that character.
            	   String text = runs[j].getText();
            	   
            	   Style s = doc.addStyle(IMAGE_STYLE, 
            			   doc.getStyle(REGULAR_STYLE));
            	   ImageIcon img = new ImageIcon(Resources.getResource(text));
            	   
            	   StyleConstants.setIcon(s, img);
            	   
            	   try {
                   doc.insertString(doc.getLength(), " ", s);
            	   } catch (BadLocationException e) {
            		   e.printStackTrace();
            	   }
               }
               else {
                  appendText(runs[j].getText(), styleName(runs[j].getType()), doc);
               }
            }
         }
         
         // attempt to load the image:
         String str2 = props.get("image");
         ImageIcon i2 = null;
         
         if (str2 != null) {
            i2 = new ImageIcon(Resources.getResource(str2));
         }
            
         HelpPage page = new HelpPage(doc, i2);
         
         pages.put(title, page);
      }
   }
   
   /**
    * Errors are ignored because the offset is always the document's current length, a valid insert
    * position.
    */
   private void appendText(String text, String style, StyledDocument doc) {
      try {
         doc.insertString(doc.getLength(), text, doc.getStyle(style));
      }
      catch (BadLocationException e) {
      }
   }
   
   /**
    * Defines regular, italic, bold and title styles per document; title is only bold, like the
    * bold style. Link and image styles are not defined here but are added by buildPages for each
    * run that needs them.
    */
   private void defineStyles(StyledDocument doc) {
      Style style = doc.addStyle(REGULAR_STYLE, StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE));
      
      // all other styles derive from the regular style:
      Style derived = doc.addStyle(ITALIC_STYLE, style);
      StyleConstants.setItalic(derived, true);
      
      derived = doc.addStyle(BOLD_STYLE, style);
      StyleConstants.setBold(derived, true);
      
      derived = doc.addStyle(TITLE_STYLE, style);
      StyleConstants.setBold(derived, true);
   }
}
