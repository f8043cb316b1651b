/*
 * Saves the current database through the debugger window.
 */
package JavaLog.debugger.gui.actions;

import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.gui.DebuggerGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SaveAction extends AbstractAction {
 
    DebuggerGUI interf;

    public SaveAction(DebuggerGUI interf) {
  super("Save",ResourceLoader.getResource("resources/save.gif"));
  putValue(SHORT_DESCRIPTION,"Saves current database");
  this.interf = interf;
    }

    public void actionPerformed(ActionEvent event) {
  // The debugger window does the saving; the action only triggers it.
  interf.saveFile();
    }
}
