/*
 * Passes the newly selected tree node's user object and its parent node to the editor's
 * selectNode.
 */
package com.dorralix.config.settings;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

final class CategorySelectionListener implements TreeSelectionListener
{
	final ConfigEditor owner;

	CategorySelectionListener(ConfigEditor owner)
	{
		this.owner = owner;
	}

	public void valueChanged(TreeSelectionEvent e)
	{
		// Every node in owner.tree must be a DefaultMutableTreeNode; a cleared selection gives
		// null and is ignored.
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)owner.tree.getLastSelectedPathComponent();

		if (selectedNode == null)
		{
			return;
		}
		
		Object o = selectedNode.getUserObject();
		TreeNode parent = selectedNode.getParent();
		owner.selectNode(o, parent);
	}
}
