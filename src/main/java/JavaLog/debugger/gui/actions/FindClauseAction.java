/*
 * Asks for a functor and has the debugger search for a matching clause.
 */
package JavaLog.debugger.gui.actions;

import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.gui.DebuggerGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Find clause action.
 *
 */
public class FindClauseAction extends AbstractAction {
    
    DebuggerGUI interf;

    public FindClauseAction(DebuggerGUI interf) {
        super("Find clause",ResourceLoader.getResource("resources/find-clause.gif"));
        this.interf = interf;
        putValue(SHORT_DESCRIPTION,"Finds a specific goal on the current thread");
    }
    
    public void actionPerformed(ActionEvent event) {
        // The input dialog returns null when cancelled.
        String functor = JOptionPane.showInputDialog(interf,
                                                     "Find clause",
                                                     "Enter a functor",
                                                     JOptionPane.QUESTION_MESSAGE);
            
        // A cancelled or empty entry sends nothing to the debugger.
        if((functor != null) && (!functor.equals(""))) {
            interf.getDebugger().findClause(functor);
        }
            
    }
}
