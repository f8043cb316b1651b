/*
 * Deactivates the hotpoint selected in the debugger's hotpoints tree.
 */
package JavaLog.debugger.gui.actions;

import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.gui.DebuggerGUI;
import JavaLog.debugger.hotpoints.Hotpoint;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DeactivateAction extends AbstractAction {
    
    DebuggerGUI interf;

    public DeactivateAction(DebuggerGUI interf) {
  super("Deactivate",ResourceLoader.getResource("resources/deactivate.gif"));
  putValue(SHORT_DESCRIPTION,"Deactivates a hotpoint");
  this.interf = interf;
    }

    public void actionPerformed(ActionEvent event) {
      // The cast assumes the tree's nodes are Hotpoint objects; with no selection nothing is
      // deactivated.
      Hotpoint hp = (Hotpoint) interf.getHotpointsTree().getLastSelectedPathComponent();
      if(hp != null)
    hp.deactivate();
    }
}
