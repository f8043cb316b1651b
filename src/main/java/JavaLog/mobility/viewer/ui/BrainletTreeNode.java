/*
 * Tree node that mirrors one BrainletInfo in a JTree by observing it, keeping the last state
 * string it was sent and choosing the row icon from that state. The constructors store the owning
 * tree before registering, because the setup step uses it to fire an expansion event. Each notice
 * reloads the tree's DefaultTreeModel and fires expansion for the node's path. A "removed" notice
 * also unregisters the node and detaches it from its parent.
 */
package JavaLog.mobility.viewer.ui;

import JavaLog.mobility.viewer.ViewerResources;
import JavaLog.mobility.viewer.model.BrainletInfo;

import java.awt.Color;
import java.awt.Component;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class BrainletTreeNode extends DefaultMutableTreeNode implements Observer,MovilogNode {
	protected String state;
	DefaultTreeCellRenderer nr;
	JTree owner;

	public BrainletTreeNode() {
	}

	public BrainletTreeNode(JTree own, Object obj) {
		super(obj);
		owner = own;
		addChilds();
		nodeConfigurator();
	}

	public BrainletTreeNode(JTree ownerTree,Object obj,boolean childrenAllow) {
		super(obj,childrenAllow);
		owner = ownerTree;

		addChilds();
		nodeConfigurator();
	}

	public Component getRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// DefaultTreeCellRenderer returns itself, a JLabel already styled for selection and focus;
		// only the icon, and the red text for a retrying brainlet, is set here, and a state other
		// than the four checked keeps the default icon.
		JLabel render = (JLabel) nr.getTreeCellRendererComponent(tree,value,selected,expanded,leaf,row,hasFocus);

		if (state.equals("running") || state.equals("moved")) {
			BrainletInfo d = (BrainletInfo)getUserObject();

			if (d.isRetrying()) {
				render.setForeground(Color.red);
				render.setIcon(ViewerResources.getInstance().getIcon("SENT_FAILED"));
			} else
				render.setIcon(ViewerResources.getInstance().getIcon("BRAINLET_RUNNING"));
		}

		else if (state.equals("suspended"))
			render.setIcon(ViewerResources.getInstance().getIcon("BRAINLET_SUSPENDED"));
		else if (state.equals("finalized"))
			render.setIcon(ViewerResources.getInstance().getIcon("BRAINLET_FINALIZED"));

		return render;
	}

	public void update(Observable o, Object arg) {
		DefaultTreeModel m = (DefaultTreeModel) owner.getModel();
		// The path is built before any removal below, so the expansion event still names the
		// node's old place in the tree.
		TreePath tp = new TreePath(getPath());

		// A SentFailed notice stores nothing but still reaches the reload, so the row is redrawn
		// and the renderer re-reads isRetrying; any other argument must be a String or the cast
		// throws.
		if (arg instanceof SentFailed) {
			// A failed send leaves the state as it is.
		}
		else if (((String)arg).equals("removed")) {
			BrainletInfo bi = (BrainletInfo)getUserObject();
			bi.deleteObserver(this);
			this.removeFromParent();
		}
		else
			state = (String)arg;

		m.reload();
		owner.fireTreeExpanded(tp);
	}

	private void addChilds() {

	}

	private void nodeConfigurator() {
		BrainletInfo bi;
		nr = new DefaultTreeCellRenderer();
		// The user object must be a BrainletInfo; every node starts in the running state whatever
		// the brainlet is doing.
		bi = (BrainletInfo)getUserObject();
		bi.addObserver(this);
		state = "running";
		TreePath tp = new TreePath(getPath());

		owner.fireTreeExpanded(tp);
	}
}
