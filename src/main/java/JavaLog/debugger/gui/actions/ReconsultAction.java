/*
 * Lets the user pick a Prolog file and reconsults it into the main engine, mirroring
 * ConsultAction. It remembers the path as the debugger's current directory and file and reports in
 * the results window.
 */
package JavaLog.debugger.gui.actions;

import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.gui.DebuggerGUI;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * Reconsult action.
 *
 * see PlEngine
 * see ConsultAction
 */
public class ReconsultAction extends AbstractAction {
 
    DebuggerGUI interf;

    /**
     * Class constructor.
     *
     * @param interf the debugger interface
     */
    public ReconsultAction(DebuggerGUI interf) {
  super("Reconsult",ResourceLoader.getResource("resources/reconsult.gif"));
  putValue(SHORT_DESCRIPTION,"Reconsults a prolog program");
  this.interf = interf;
    }

    public void actionPerformed(ActionEvent event) {
      JFileChooser jfc = new JFileChooser(interf.getCurrentDir());
      jfc.setDialogTitle("Open a Prolog program");
      jfc.setFileFilter(new PrologFileFilter());
      // Cancelling the chooser ends the action with no state changed.
      if(jfc.showOpenDialog(interf) != JFileChooser.APPROVE_OPTION) return;
      File f = jfc.getSelectedFile();         
      if(f != null) {
         // The stored path becomes the start location of the next file chooser.
         interf.setCurrentDir(f.getPath());
         interf.setCurrentFile(f.getAbsolutePath());
         interf.getResultsWindow().append("Consulting "+f.getAbsolutePath()+"...");
         // Only the engine method differs from ConsultAction; "Yes." follows once reconsult
         // returns.
         interf.getDebugger().mainEngine().reconsult(f.getAbsolutePath());
         interf.getResultsWindow().append("Yes.\n");
      }
  }
}
