/*
 * Tree node that mirrors one Capability in a JTree by observing it and showing an activated or
 * deactivated icon. The starting state comes from the capability's active flag; later notices
 * replace it, and "removed" unregisters the node, detaches it and reloads the tree model.
 */
package JavaLog.mobility.viewer.ui;

import JavaLog.mobility.viewer.ViewerResources;
import JavaLog.mobility.viewer.model.Capability;

import java.awt.Component;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

public class CapabilityTreeNode extends DefaultMutableTreeNode implements Observer,MovilogNode {
	ImageIcon desactivatedCapability = null;
	ImageIcon activatedCapability = null;
	String state;
	DefaultTreeCellRenderer nr;
	JTree owner;

	public CapabilityTreeNode() {
	}

	public CapabilityTreeNode(JTree own, Object obj) {
		super(obj);
		owner = own;

		addChilds();
		nodeConfigurator();
	}

	public CapabilityTreeNode(JTree own,Object obj,boolean childrenAllow) {
		super(obj,childrenAllow);
		owner = own;

		addChilds();
		nodeConfigurator();
	}

	public Component getRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		JLabel render = (JLabel) nr.getTreeCellRendererComponent(tree,value,selected,expanded,leaf,row,hasFocus);

		// Only the exact string "activated" shows the activated icon; every other state, including
		// the "desactivated" set at setup, shows the deactivated one.
		if (state.equals("activated"))
			render.setIcon(ViewerResources.getInstance().getIcon("CAP_ACTIVATED"));
		else
			render.setIcon(ViewerResources.getInstance().getIcon("CAP_DEACTIVATED"));

		return render;
	}

	public void update(Observable o, Object arg) {
		if (((String)arg).equals("removed")) {
			Capability cn = (Capability)getUserObject();
			cn.deleteObserver(this);
			removeFromParent();
			DefaultTreeModel m = (DefaultTreeModel)owner.getModel();
			m.reload();
		}
		else
			state = (String)arg;
	}

	private void addChilds() {

	}

	private void nodeConfigurator() {
		Capability cap;
		nr = new DefaultTreeCellRenderer();
		// The user object must be a Capability, and owner must already be set for a later removal
		// to reload the model.
		cap = (Capability)getUserObject();
		cap.addObserver(this);
		if (cap.isActive())
			this.state = "activated";
		else
			this.state = "desactivated";
	}
}
