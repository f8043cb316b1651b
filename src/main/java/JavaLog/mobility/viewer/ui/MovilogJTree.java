/*
 * A JTree preset for the viewer, with angled connecting lines, a hidden root, single-path
 * selection and expansion of selected paths. Custom cell rendering is installed only when
 * setRenderer is called.
 */
package JavaLog.mobility.viewer.ui;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class MovilogJTree extends JTree {
	public MovilogJTree() {
        super();
        configurator();
    }

    public MovilogJTree(Hashtable value) {
        super(value);
        configurator();
    }

    public MovilogJTree(Object[] value) {
        super(value);
        configurator();
    }

    public MovilogJTree(TreeModel newModel) {
        super(newModel);
        configurator();
    }

    public MovilogJTree(TreeNode root, boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
        configurator();
    }

    public MovilogJTree(TreeNode root) {
        super(root);
        configurator();
    }

    /**
     * Unlike the other constructors, this one skips configurator, so the tree keeps the JTree
     * defaults.
     */
    public MovilogJTree(Vector value) {
        super(value);
    }

    private void configurator() {
        // The lineStyle client property is read by the Metal look and feel.
        this.putClientProperty("JTree.lineStyle", "Angled");
        this.setRootVisible(false);
        this.getSelectionModel().setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
        this.setExpandsSelectedPaths(true);
    }

    /**
     * Replaces whatever cell renderer the tree had before.
     */
    public void setRenderer() {
        MovilogTreeCellRenderer renderer = new MovilogTreeCellRenderer();
        this.setCellRenderer(renderer);
    }

}
