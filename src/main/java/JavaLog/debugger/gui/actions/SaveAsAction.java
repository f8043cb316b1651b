/*
 * Saves the current database under a name the user chooses, through the debugger window.
 */
package JavaLog.debugger.gui.actions;

import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.gui.DebuggerGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SaveAsAction extends AbstractAction{
    
  DebuggerGUI interf;

  public SaveAsAction(DebuggerGUI interf) {
  super("Save as",ResourceLoader.getResource("resources/saveas.gif"));
  putValue(SHORT_DESCRIPTION,"Saves current database with a specific name");
  this.interf = interf;
  }

  public void actionPerformed(ActionEvent event) {
  // The debugger window handles choosing the name and writing the file.
  interf.putFile();
  }
}
