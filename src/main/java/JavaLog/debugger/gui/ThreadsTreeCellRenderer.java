/*
 * Draws each node of the threads tree as a label whose icon reflects the DebugThreadState the node
 * holds. A waiting thread gets the locked icon. Otherwise the current thread gets the step icon
 * and any other thread gets the running icon. Selected rows take the look-and-feel selection
 * colours.
 */
package JavaLog.debugger.gui;

import JavaLog.debugger.DebugThreadState;
import JavaLog.debugger.ResourceLoader;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class ThreadsTreeCellRenderer implements TreeCellRenderer {
    public Component getTreeCellRendererComponent(JTree tree,
                                                 Object node, //cell value
                                                 boolean selected,
                                                 boolean expanded,
                                                 boolean leaf,
                                                 int row,
                                                 boolean hasFocus) {
  // This label is replaced on every branch below, so the version built here is never returned.
  JLabel view = new JLabel();
  DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)node;
  DebugThreadState t = (DebugThreadState)treeNode.getUserObject();
   
  // Waiting is tested first, so a thread that is both waiting and current shows the locked icon.
  if(t.isWaiting()) //thread bloqueada
    view = new JLabel(t.toString(),
          ResourceLoader.getResource("resources/thread-locked.gif"),
          JLabel.LEFT);
  else {
    if(t.isCurrentThread())
      view = new JLabel(t.toString(),
        ResourceLoader.getResource("resources/thread-step.gif"),
        JLabel.LEFT);
    else
      view = new JLabel(t.toString(),
        ResourceLoader.getResource("resources/thread-running.gif"),
        JLabel.LEFT);
  }
  
  // Only selection changes the colours; focus, expansion and the leaf flag do not affect the
  // label.
  if(selected) {
    view.setBackground(UIManager.getColor("Tree.SelectionBackground"));
    view.setForeground(UIManager.getColor("Tree.SelectionForeground"));
  }

  return view;
    }
}
