/*
 * Shows the help page whose title matches the tree node selected in a HelpView, reading the view's
 * tree and page map directly.
 */
package com.dorralix.controller.ui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

final class TopicSelectionListener implements TreeSelectionListener {
   final HelpView view;
   
   TopicSelectionListener(HelpView view) {
      this.view = view;
   }
   
   @Override
   public void valueChanged(TreeSelectionEvent e) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)view.topicTree.getLastSelectedPathComponent();
      
      // Clearing the selection, as showTopic and followLink do, fires this listener with no
      // selected node.
      if (node == null)
         return;
            
      Object topic = node.getUserObject();
      HelpPage page = (HelpPage)view.pages.get(topic);
      
      view.showPage(page);
   }
}
