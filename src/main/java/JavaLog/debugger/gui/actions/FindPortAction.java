/*
 * Lets the user pick one of four ports and passes the matching port constant to the debugger.
 */
package JavaLog.debugger.gui.actions;

import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.events.Events;
import JavaLog.debugger.gui.DebuggerGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class FindPortAction extends AbstractAction {
    
    DebuggerGUI interf;

    public FindPortAction(DebuggerGUI interf) {
  super("Find port",ResourceLoader.getResource("resources/find-port.gif"));
  putValue(SHORT_DESCRIPTION,"Stops when the specified port is reached");
  this.interf = interf;
    }

    /**
     * Asks for a port and has the debugger stop at the next one of that kind on the current thread.
     */
    public void actionPerformed(ActionEvent event) {
  String[] names = {"Call","Exit","Redo","Fail"};
  // Parallel to names: the port at index i belongs to the label at index i.
  Integer[] ports = {Events.CALL_PORT,Events.EXIT_PORT,Events.REDO_PORT,Events.FAIL_PORT};
  Object port = JOptionPane.showInputDialog(interf,"Find port","Choose a port",
               JOptionPane.QUESTION_MESSAGE,null,names,names[0]);
  // A cancelled dialog returns null, which matches no name, so findPort is not called.
  for(int i = 0; i < names.length; i++)
      if(names[i].equals(port))
    interf.getDebugger().findPort(ports[i]);
    }
}
