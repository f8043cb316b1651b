/*
 * Sends the query typed in the debugger window to the main engine and echoes it to the results
 * window.
 */
package JavaLog.debugger.gui.actions;

import JavaLog.PlException;
import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.gui.DebuggerGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * The action that sends a query to the engine.
 */
public class CallAction extends AbstractAction {
    
    DebuggerGUI interf;
    
    /**
     * Creates a call action.
     *
     * @param interf the debugger interface
     */
    public CallAction(DebuggerGUI interf) {
        super("Call",ResourceLoader.getResource("resources/call.gif"));
        putValue(SHORT_DESCRIPTION,"Executes the query");
        this.interf = interf;
    }
    
    public void actionPerformed(ActionEvent ae) {
        // An empty query is ignored, leaving the button states untouched.
        if(!interf.getQuery().equals("")) {
            try {
                interf.getResultsWindow().append(interf.getQuery()+"\n");
                // Buttons switch to debug mode before the call, so the stepping controls are
                // active while the engine runs the query.
                interf.disableOperationButtons();
                interf.enableDebugButtons();
                interf.getDebugger().mainEngine().call(interf.getQuery());
            }
            catch(PlException ple) {
                JOptionPane.showMessageDialog(interf,ple.getMessage(),"Syntax error",JOptionPane.ERROR_MESSAGE);
                interf.enableOperationButtons();
                interf.disableDebugButtons();
            }
        }
    }
}
