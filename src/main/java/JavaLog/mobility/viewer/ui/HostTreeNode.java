/*
 * Shows a Host as a tree node whose children are BrainletTreeNode entries, one per brainlet the
 * host reports, and keeps that subtree in step with the host. Each constructor sets owner, builds
 * the children through the owner's DefaultTreeModel, then creates the renderer and registers the
 * node as an observer of its Host. Later, update reacts to the host's notifications: a CREATE_OP
 * adds a brainlet node, and the string "removed" detaches the node. The owner tree must use a
 * DefaultTreeModel and the user object must be a Host.
 */
package JavaLog.mobility.viewer.ui;

import JavaLog.mobility.viewer.ViewerResources;
import JavaLog.mobility.viewer.model.BrainletInfo;
import JavaLog.mobility.viewer.model.Host;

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

public class HostTreeNode extends DefaultMutableTreeNode implements Observer, MovilogNode{

    DefaultTreeCellRenderer renderer;
    JTree owner;

    /**
     * Leaves owner and renderer null, so a node built this way can neither be rendered nor handle
     * updates.
     */
    public HostTreeNode() {
    }

    public HostTreeNode(JTree own, Object userObject) {
		super(userObject);
                owner = own;
                addChilds();
                nodeConfigurator();
    }
    public HostTreeNode(JTree own, Object userObject, boolean allowsChildren) {
    	super(userObject, allowsChildren);
        owner = own;
        addChilds();
        nodeConfigurator();
    }

    /**
     * Picks the icon from the leaf flag the tree passes in: a host with no brainlet children is
     * drawn with EMPTY_HOST, any other host with HOST.
     */
    public Component getRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,boolean leaf, int row, boolean hasFocus) {
        JLabel render = (JLabel)renderer.getTreeCellRendererComponent(tree, value, selected,  expanded, leaf, row, hasFocus);
        if (leaf)
            render.setIcon(ViewerResources.getInstance().getIcon("EMPTY_HOST"));
        else
            render.setIcon(ViewerResources.getInstance().getIcon("HOST"));
        return render;
    }
    /**
     * Convenient method for observer pattern
     */
    public void update(Observable o, Object arg) {
        DefaultTreeModel model = (DefaultTreeModel) owner.getModel();
        // The path is taken before any removal, since after removeFromParent getPath would hold
        // only this node.
        TreePath path = new TreePath(this.getPath());
        if (arg instanceof UpdatingObject){
            UpdatingObject updatingObject = (UpdatingObject)arg;
            if (updatingObject.operation().equals(UpdatingObject.CREATE_OP)){
                    model.insertNodeInto(new BrainletTreeNode(owner, (BrainletInfo)updatingObject.getObject(), true), this, model.getChildCount(this));
                    model.reload();
                    owner.fireTreeExpanded(path);
            }

        }else if (((String)arg).equals("removed")){
            Host hostHome = (Host) this.getUserObject();
            // Stops observing the host before leaving the tree, so later host notifications no
            // longer reach a detached node.
            hostHome.deleteObserver(this);
            this.removeFromParent();
            model.reload();
            owner.fireTreeExpanded(path);
        }

    }

    private void addChilds() {
    	
		if (getAllowsChildren()) {
                    Host host = (Host)this.getUserObject();
	            Enumeration brains = host.brainlets();
                    DefaultTreeModel dm = (DefaultTreeModel) owner.getModel();
	
	            while (brains.hasMoreElements()) {
                        BrainletInfo brainlet = (BrainletInfo)brains.nextElement();
                        dm.insertNodeInto(new BrainletTreeNode(owner, brainlet, true), this, dm.getChildCount(this));
	            }
                    owner.repaint();
		}
    }

    private void nodeConfigurator() {
        renderer = new DefaultTreeCellRenderer();
        Host host = (Host)getUserObject();
        host.addObserver(this);
        TreePath path = new TreePath(this.getPath());
        owner.fireTreeExpanded(path);
    }
   
}
