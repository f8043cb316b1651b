/*
 * Shows a Session as a tree node with one LogicalNetworkTreeNode child per network, and each of
 * those builds its hosts and brainlets in turn. The node does not observe its Session, so the
 * networks shown are those present when it is constructed.
 */
package JavaLog.mobility.viewer.ui;

import JavaLog.mobility.viewer.model.LogicalNetwork;
import JavaLog.mobility.viewer.model.Session;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 * Main node of the movilogs tree.
 */
public class SessionNode extends DefaultMutableTreeNode implements MovilogNode{

    DefaultTreeCellRenderer renderer;
    JTree owner;

    public SessionNode() {
	}

    public SessionNode(JTree own, Object userObject) {
		super(userObject);
                owner = own;
                addChilds();
                nodeConfigurator();
    }
    public SessionNode(JTree own, Object userObject, boolean allowsChildren) {
    	super(userObject, allowsChildren);
        owner = own;
        addChilds();
        nodeConfigurator();
    }

    public Component getRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,boolean leaf, int row, boolean hasFocus) {
        // Draws with the plain default renderer and adds no icon of its own.
        return renderer.getTreeCellRendererComponent(tree, value, selected,  expanded, leaf, row, hasFocus);
    }
    
    /**
     * The owner's model must be a DefaultTreeModel and the user object a Session. Nothing is added
     * when children are disallowed.
     */
    void addChilds(){    	
		if (getAllowsChildren()){
                    Session current = (Session) this.getUserObject();
                    DefaultTreeModel dm = (DefaultTreeModel) owner.getModel();
                    Enumeration nets = current.nets();
	
	            while (nets.hasMoreElements()) {
                        LogicalNetwork ln = (LogicalNetwork) nets.nextElement();
                        // Each network node is appended after the previous ones, which keeps the
                        // order of the Session's enumeration.
                        dm.insertNodeInto(new LogicalNetworkTreeNode(owner,ln,true),this,dm.getChildCount(this));
	            }
                    dm.reload();
		}
    }
    
    void nodeConfigurator(){
        renderer = new DefaultTreeCellRenderer();
    }

}
