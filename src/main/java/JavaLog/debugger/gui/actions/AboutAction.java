/*
 * Opens an About window over the debugger frame each time it fires.
 */
package JavaLog.debugger.gui.actions;

import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.gui.AboutWindow;
import JavaLog.debugger.gui.DebuggerGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AboutAction extends AbstractAction {
    
    DebuggerGUI interf;

    public AboutAction(DebuggerGUI interf) {
  super("About",ResourceLoader.getResource("resources/about.gif"));
  this.interf = interf;
    }

    public void actionPerformed(ActionEvent event) {
  // A new window is built on every event, so repeated clicks open several windows.
  AboutWindow aw = new AboutWindow(interf);
  aw.setVisible(true);
    }
}
