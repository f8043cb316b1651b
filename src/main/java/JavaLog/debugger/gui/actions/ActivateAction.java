/*
 * Activates the hotpoint selected in the debugger's hotpoints tree.
 */
package JavaLog.debugger.gui.actions;

import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.gui.DebuggerGUI;
import JavaLog.debugger.hotpoints.Hotpoint;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActivateAction extends AbstractAction {
    
    DebuggerGUI interf;

    public ActivateAction(DebuggerGUI interf) {
  super("Activate",ResourceLoader.getResource("resources/activate.gif"));
  putValue(SHORT_DESCRIPTION,"Activates the hotpoint");
  this.interf = interf;
    }

    public void actionPerformed(ActionEvent event) {
	// The cast assumes the tree's nodes are Hotpoint objects; with nothing selected the action
	// does nothing.
	Hotpoint hp = (Hotpoint) interf.getHotpointsTree().getLastSelectedPathComponent();
	if(hp != null)
	    hp.activate();
    } 
}
