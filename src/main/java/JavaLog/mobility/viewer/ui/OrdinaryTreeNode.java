/*
 * Wraps a plain value as a tree node, such as the host path string or the port number placed under
 * a host's detail node. It adds no children, observes nothing and always renders with the
 * ORDINARY_TREE_NODE icon, whether or not it is a leaf.
 */
package JavaLog.mobility.viewer.ui;

import JavaLog.mobility.viewer.ViewerResources;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Node with the content (userobject)
 */
public class OrdinaryTreeNode extends DefaultMutableTreeNode implements MovilogNode{

    DefaultTreeCellRenderer renderer;
    JTree owner;

    /**
     * The renderer is created only by the other constructors, so a node must be built with one of
     * them before it is rendered.
     */
    public OrdinaryTreeNode() {
	}

    public OrdinaryTreeNode(JTree own, Object userObject) {
    	super(userObject);
        owner = own;
        nodeConfigurator();
    }
    
    public OrdinaryTreeNode(JTree own, Object userObject, boolean allowsChildren) {
    	super(userObject, allowsChildren);
        owner = own;
        nodeConfigurator();
    }

    public Component getRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,boolean leaf, int row, boolean hasFocus) {
        JLabel render = (JLabel)renderer.getTreeCellRendererComponent(tree, value, selected,  expanded, leaf, row, hasFocus);
        render.setIcon(ViewerResources.getInstance().getIcon("ORDINARY_TREE_NODE"));
	return render;
    }
    private void nodeConfigurator(){
        renderer = new DefaultTreeCellRenderer();
	}

}
