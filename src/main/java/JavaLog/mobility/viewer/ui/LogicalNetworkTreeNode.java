/*
 * Shows a LogicalNetwork as a tree node with one HostTreeNode child per host. Each host node
 * builds its own brainlet children when it is constructed, so creating this node fills the whole
 * network subtree. The node then observes its LogicalNetwork and appends a host node whenever the
 * network reports an ADD_OP. Rendering switches between two icons depending on whether the node
 * has any children.
 */
package JavaLog.mobility.viewer.ui;

import JavaLog.mobility.viewer.ViewerResources;
import JavaLog.mobility.viewer.model.Host;
import JavaLog.mobility.viewer.model.LogicalNetwork;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class LogicalNetworkTreeNode extends DefaultMutableTreeNode implements Observer, MovilogNode{

    DefaultTreeCellRenderer renderer;
    JTree owner;

    public LogicalNetworkTreeNode() {
    }

    public LogicalNetworkTreeNode(JTree own, Object userObject) {
		super(userObject);
                owner = own;
                addChilds();
                nodeConfigurator();
    }
    public LogicalNetworkTreeNode(JTree own, Object userObject, boolean allowsChildren) {
    	super(userObject, allowsChildren);
        owner = own;
        addChilds();
        nodeConfigurator();
    }

    public Component getRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,boolean leaf, int row, boolean hasFocus) {
        JLabel render = (JLabel)renderer.getTreeCellRendererComponent(tree, value, selected,  expanded, leaf, row, hasFocus);
        // A network with no host children gets the EMPTY_LOGICAL_NETWORK icon, and one with hosts
        // gets the LOGICAL_NETWORK icon.
        if (leaf)
            render.setIcon(ViewerResources.getInstance().getIcon("EMPTY_LOGICAL_NETWORK"));
        else
            render.setIcon(ViewerResources.getInstance().getIcon("LOGICAL_NETWORK"));
	return render;
    }

    /**
     * Convenient method for observer pattern
     */
    public void update(Observable o, Object arg) {
        // Every notification must carry an UpdatingObject, since the argument is cast before its
        // operation is checked.
        UpdatingObject updatingObject = (UpdatingObject)arg;
        if (updatingObject.operation().equals(UpdatingObject.ADD_OP)){
            DefaultTreeModel model = (DefaultTreeModel) owner.getModel();
            HostTreeNode node = new HostTreeNode(owner, (Host)updatingObject.getObject(),true);
            // Appends the new host after the existing ones; this.getChildCount() gives the same
            // index as the model's count for this node.
            model.insertNodeInto(node,this,this.getChildCount());
            model.reload();
            TreePath path = new TreePath(getPath());
            owner.fireTreeExpanded(path);
        }
    
    }

    private void addChilds() {
    	
		if (getAllowsChildren()) {
                    LogicalNetwork current = (LogicalNetwork) this.getUserObject();
                    DefaultTreeModel dm = (DefaultTreeModel) owner.getModel();
                    Enumeration hosts = current.hosts();
	
	            while (hosts.hasMoreElements()) {
	            	Host host = (Host) hosts.nextElement();
                        HostTreeNode node = new HostTreeNode(owner,host,true);
                        dm.insertNodeInto(node,this,dm.getChildCount(this));
	            }
                    // A single reload after the loop refreshes the view once for all inserted
                    // hosts.
                    dm.reload();
		}
    }

    private void nodeConfigurator() {
        renderer = new DefaultTreeCellRenderer();
        LogicalNetwork ln = (LogicalNetwork)getUserObject();
        ln.addObserver(this);
        TreePath path = new TreePath(getPath());
        owner.fireTreeExpanded(path);
    }
}
