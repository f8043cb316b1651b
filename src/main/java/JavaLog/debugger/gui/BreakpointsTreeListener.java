package JavaLog.debugger.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Listens for mouse events in the breakpoint tree
 */
public class BreakpointsTreeListener
  extends MouseAdapter
{
  /** Invoked when the mouse button has been clicked (pressed and released) on a component.*/
  public void mouseClicked(MouseEvent me)
  {
    // The listener must only be attached to a JTree, or this cast throws.
    JTree source = (JTree) me.getComponent();
    int row = source.getRowForLocation(me.getX(), me.getY());
    TreePath path = source.getPathForLocation(me.getX(), me.getY());
    // The selection is set before the row test, so a click on empty space clears it, because the
    // path is null there.
    source.setSelectionPath(path);
    if (row != -1) { // -1 when no node is under the mouse
      // The modifiers must match exactly, so with Shift or Ctrl held neither branch runs.
      if (me.getModifiers() == MouseEvent.BUTTON3_MASK)
      {
        showMenu(me, row, path);
      }
      else if (me.getModifiers() == MouseEvent.BUTTON1_MASK)
      {
        // A double left click toggles expansion of the clicked node.
        if (me.getClickCount() == 2)
        {
          if (source.isExpanded(path))
            source.collapsePath(path);
          else
            source.expandPath(path);
        }
      }
    }
  }

  protected void showMenu(MouseEvent me, int row, TreePath path)
  {
    BreakpointPopupMenu.getInstance().show(me.getComponent(), me.getX(), me.getY());
  }

}
