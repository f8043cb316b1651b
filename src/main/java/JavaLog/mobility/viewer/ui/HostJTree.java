/*
 * JTree for a host's contents, with a hidden root, angled lines, root handles and single selection
 * set up by every constructor. It observes the host and, on a "removed" notice, clears the lower
 * tree in the UI frame and empties its own root node. The custom cell renderer is installed only
 * when setRenderer is called.
 */
package JavaLog.mobility.viewer.ui;

import JavaLog.mobility.viewer.model.Host;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

public class HostJTree extends JTree implements Observer {
	UI ui;

	public HostJTree(UI frame) {
		ui = frame;
		configurator();
	}

	public HostJTree(UI frame,Hashtable value) {
		super(value);
		ui = frame;
		configurator();
	}

	public HostJTree(UI frame,Object[] value) {
		super(value);
		ui = frame;
		configurator();
	}

	public HostJTree(UI frame,TreeModel newModel) {
		super(newModel);
		ui = frame;
		configurator();
	}

	public HostJTree(UI frame,TreeNode root,boolean asksAllowsChildren) {
		super(root,asksAllowsChildren);
		ui = frame;
		configurator();
	}

	public HostJTree(UI frame,TreeNode root) {
		super(root);
		ui = frame;
		configurator();
	}

	public HostJTree(UI frame,Vector value) {
		super(value);
		ui = frame;
		configurator();
	}

	private void configurator() {
		this.putClientProperty("JTree.lineStyle", "Angled");
		setRootVisible(false);
		setShowsRootHandles(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Selecting a path programmatically then also expands its parents so the selection is
		// visible.
		setExpandsSelectedPaths(true);
	}

	public void setRenderer() {
		MovilogTreeCellRenderer mr = new MovilogTreeCellRenderer();
		setCellRenderer(mr);
	}

	public void update(Observable o,Object arg) {
		// Non-String notices are ignored here.
		if (arg instanceof String) {
			String op = (String)arg;

			if (op.equals("removed")) {
				// The lower tree is cleared on every "removed" notice, even when the notifying
				// object is not this tree's root.
				ui.removeDownTree();
				DefaultTreeModel dtm = (DefaultTreeModel)this.getModel();
				// The root is emptied only when it equals the notifying Observable, so notices
				// from other hosts leave this tree as it is.
				if (((DefaultMutableTreeNode)dtm.getRoot()).equals(o)) {
					// The root must be a HostTreeNodeChild. Its children (path, port and
					// capability nodes) are taken from a copy of its child list, as each
					// removal shortens that list.
					HostTreeNodeChild htn = (HostTreeNodeChild)dtm.getRoot();
					Enumeration childs = Collections.enumeration(Collections.list(htn.children()));
					while (childs.hasMoreElements()) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode)childs.nextElement();
						node.removeFromParent();
					}

					((Host)htn.getUserObject()).deleteObserver(htn);
					dtm.reload();
				}
			}
		}
	}
}
