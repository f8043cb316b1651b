package JavaLog.debugger.gui.actions;

import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.gui.DebuggerGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FindPortAction extends AbstractAction {
    
    DebuggerGUI interf;

    public FindPortAction(DebuggerGUI interf) {
  super("Find port",ResourceLoader.getResource("resources/find-port.gif"));
  putValue(SHORT_DESCRIPTION,"Stops when the specified port is reached");
  this.interf = interf;
    }

    public void actionPerformed(ActionEvent event) {
       
    }
}
