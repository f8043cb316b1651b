/*
 * Shows a Host from a HostJTree as a node listing its details: a path child and a port child, both
 * OrdinaryTreeNode, followed by one CapabilityTreeNode per capability. Construction builds those
 * children through the owner's DefaultTreeModel and then registers both this node and the owner
 * tree as observers of the Host. Capabilities the host adds later arrive through update as ADD_OP
 * and are appended. disconnect undoes the registrations of this node and its capability children.
 */
package JavaLog.mobility.viewer.ui;

import JavaLog.mobility.viewer.model.Capability;
import JavaLog.mobility.viewer.model.Host;
import JavaLog.mobility.viewer.model.HostInfo;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

public class HostTreeNodeChild extends DefaultMutableTreeNode implements Observer, MovilogNode{

    DefaultTreeCellRenderer renderer;
    HostJTree owner;

    public HostTreeNodeChild() {
    }

    public HostTreeNodeChild(HostJTree own, Object userObject) {
		super(userObject);
                owner = own;
                addChilds();
                nodeConfigurator();
    }
    public HostTreeNodeChild(HostJTree own, Object userObject, boolean allowsChildren) {
    	super(userObject, allowsChildren);
        owner = own;
        addChilds();
        nodeConfigurator();
    }

    public Component getRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,boolean leaf, int row, boolean hasFocus) {
        return renderer.getTreeCellRendererComponent(tree, value, selected,  expanded, leaf, row, hasFocus);
    }
    /**
     * Convenient method for observer pattern
     */
    public void update(Observable o, Object arg) {
        DefaultTreeModel model = (DefaultTreeModel) owner.getModel();
        
        // Only ADD_OP notifications change the tree; any other argument is ignored.
        if (arg instanceof UpdatingObject){
            UpdatingObject updatingObject = (UpdatingObject)arg;
            if (updatingObject.operation().equals(UpdatingObject.ADD_OP)){
                    // The new capability node is built with children disallowed, unlike the nodes
                    // made in addChilds, and goes after every existing child.
                    model.insertNodeInto(new CapabilityTreeNode(owner,(Capability) updatingObject.getObject(), false), this, model.getChildCount(this));
                    model.reload();
            }

        }
    }

    private void addChilds() {
    	
		if (getAllowsChildren()) {
                    Host host = (Host)this.getUserObject();
                    HostInfo hostInfo = host.getInfo();
                    DefaultTreeModel dm = (DefaultTreeModel) owner.getModel();
	            // Children are appended in a fixed order: for a host with two capabilities, index
	            // 0 holds the path, index 1 the port, and indexes 2 and 3 the capabilities.
	            dm.insertNodeInto(new OrdinaryTreeNode(owner, hostInfo.getPath()), this, dm.getChildCount(this));
	            dm.insertNodeInto(new OrdinaryTreeNode(owner, new Integer(hostInfo.getPort())), this, dm.getChildCount(this));
                    Enumeration caps = host.capabilities();
	            while (caps.hasMoreElements()) {
                        Capability capability = (Capability) caps.nextElement();
                        dm.insertNodeInto(new CapabilityTreeNode(owner, capability), this, dm.getChildCount(this));
	            }
                    dm.reload();
		}
    }

    private void nodeConfigurator() {
        renderer = new DefaultTreeCellRenderer();
        Host observed = (Host)getUserObject();
        observed.addObserver(this);
        // The owner tree is registered on the same Host, so it also receives every notification
        // this node gets.
        observed.addObserver(owner);
    }

    /**
     * Stops the capability child nodes and this node from observing their
     * model objects, so the disconnected node gets no further updates.
     */
    public void disconnect (){
        Enumeration childNodes = this.children();
        if (childNodes != null){
            while (childNodes.hasMoreElements()) {
                Object node = childNodes.nextElement();
                // Path and port children are OrdinaryTreeNode and observe nothing, so only
                // capability nodes need deregistering.
                if (node instanceof CapabilityTreeNode){
                    CapabilityTreeNode cnode = (CapabilityTreeNode)node;
                    Capability objCap = (Capability)cnode.getUserObject();
                    objCap.deleteObserver(cnode);
                }

            }
        }
        Host homeHost = (Host)this.getUserObject();
        homeHost.deleteObserver(this);
    }
}
