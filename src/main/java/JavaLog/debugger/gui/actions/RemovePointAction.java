/*
 * Removes the hotpoint selected in the hotpoints tree and refreshes the tree's display.
 */
package JavaLog.debugger.gui.actions;

import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.gui.DebuggerGUI;
import JavaLog.debugger.hotpoints.Hotpoint;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.DefaultTreeModel;

public class RemovePointAction extends AbstractAction {
    
  DebuggerGUI interf;

  public RemovePointAction(DebuggerGUI interf) {
  super("Remove",ResourceLoader.getResource("resources/remove.gif"));
  putValue(SHORT_DESCRIPTION,"Removes a hotpoint");
  this.interf = interf;
  }

  public void actionPerformed(ActionEvent event) {
  Hotpoint hp =(Hotpoint) interf.getHotpointsTree().getLastSelectedPathComponent();
  if(hp == null)
    return;
  // The node is detached directly, without notifying the tree model.
  hp.removeFromParent();
  DefaultTreeModel model =  (DefaultTreeModel) interf.getHotpointsTree().getModel();
  // Reloading the model makes the tree redraw; without it the removed node would still appear.
  model.reload();
  }
}
