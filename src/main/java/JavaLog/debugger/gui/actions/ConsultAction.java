/*
 * Lets the user pick a Prolog file and consults it into the main engine, reporting progress in the
 * results window. The picked path is also remembered as the debugger's current directory and file.
 */
package JavaLog.debugger.gui.actions;

import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.gui.DebuggerGUI;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * The action to consult a Prolog program.
 *
 * see PlEngine
 */
public class ConsultAction extends AbstractAction {
   
    DebuggerGUI interf;

    /**
     * Class constructor.
     *
     * @param interf the debugger interface
     */
    public ConsultAction(DebuggerGUI interf) {
        super("Consult",ResourceLoader.getResource("resources/open.gif"));
        putValue(SHORT_DESCRIPTION,"Consults a prolog program");
        this.interf = interf;
    }

    public void actionPerformed(ActionEvent event) {
        JFileChooser jfc = new JFileChooser(interf.getCurrentDir());
        jfc.setDialogTitle("Open a Prolog program");
        jfc.setFileFilter(new PrologFileFilter());
        // Cancelling or closing the chooser ends the action without changing any state.
        if(jfc.showOpenDialog(interf) != JFileChooser.APPROVE_OPTION) return;
        File f = jfc.getSelectedFile();
        if(f != null) {
            // The stored path is handed to the next file chooser as its starting location.
            interf.setCurrentDir(f.getPath());
            interf.setCurrentFile(f.getAbsolutePath());
            interf.getResultsWindow().append("Consulting "+f.getAbsolutePath()+"...");
            interf.getDebugger().mainEngine().consult(f.getAbsolutePath());
            // "Yes." is appended only after consult returns.
            interf.getResultsWindow().append("Yes.\n");
        }
    }
 
}
