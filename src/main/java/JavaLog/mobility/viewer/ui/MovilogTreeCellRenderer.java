package JavaLog.mobility.viewer.ui;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer shared by the viewer's trees. Each MovilogNode draws its own cell; any other value, such
 * as the sample model a JTree starts with, is drawn the default way.
 */
public class MovilogTreeCellRenderer extends DefaultTreeCellRenderer {

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,boolean leaf, int row, boolean hasFocus) {
        if (value instanceof MovilogNode)
            return ((MovilogNode)value).getRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    }

}
