/*
 * Draws each hotpoints tree node as a new JLabel showing the node's text and an icon. Non-leaf
 * nodes get an open or closed group icon depending on whether they are expanded. Leaves get the
 * tracepoint icon when the hotpoint should resume and the breakpoint icon otherwise. Selected
 * nodes take the look-and-feel selection colours, and inactive hotpoints are drawn disabled. Every
 * node is cast to Hotpoint, groups included, so the tree must hold only Hotpoint nodes.
 */
package JavaLog.debugger.gui;

import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.hotpoints.Hotpoint;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * This class is a basic renderer for the tree of hotpoints
 * in the JavaLog debugger.
 */

public class HotpointsCellRenderer implements TreeCellRenderer {

 public Component getTreeCellRendererComponent(JTree tree,
  Object node, boolean selected,
  boolean expanded, boolean leaf,
  int row,boolean hasFocus)
  {
    Hotpoint hp=(Hotpoint)node;
    JLabel view=new JLabel();


    // The first else pairs with the expanded test and the second with the leaf test, so groups
    // choose between the open and closed icons and leaves fall through to the hotpoint icons.
    if (!leaf)  if (expanded)
                   view=new JLabel(node.toString(),ResourceLoader.getResource("resources/group-open.gif"),JLabel.LEFT);
                else  view=new JLabel(node.toString(),ResourceLoader.getResource("resources/group-close.gif"),JLabel.LEFT);
    else {
    if (hp.shouldResume())
          view=new JLabel(node.toString(),ResourceLoader.getResource("resources/tracepoint.gif"),JLabel.LEFT);
    else   view=new JLabel(node.toString(),ResourceLoader.getResource("resources/breakpoint.gif"),JLabel.LEFT);
    }

   if (selected){
    view.setBackground(UIManager.getColor("Tree.SelectionBackground"));
    view.setForeground(UIManager.getColor("Tree.SelectionForeground"));
   }

   if (hp.isActive()) view.setEnabled(true);
   else view.setEnabled(false);

   return view;
  }
}
