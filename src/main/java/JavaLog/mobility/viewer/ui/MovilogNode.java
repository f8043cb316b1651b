/*
 * Lets each viewer tree node supply the component that draws it in a JTree.
 */
package JavaLog.mobility.viewer.ui;

import java.awt.Component;

import javax.swing.JTree;

public interface MovilogNode {

    public Component getRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,boolean leaf, int row, boolean hasFocus);

}
