package JavaLog.debugger.gui.actions;

import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.gui.DebuggerGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Redo action.
 * <p>Causes backtracking to find new solutions.
 * see PlEngine
 */
public class RedoAction extends AbstractAction {
	
	DebuggerGUI interf;
	
	/** Creates this action.
	 * @param interf the debugger interface
	 */
	public RedoAction(DebuggerGUI interf) {
        super("Redo",ResourceLoader.getResource("resources/redo.gif"));
		putValue(SHORT_DESCRIPTION,"Redoes the query");
		this.interf = interf;
	}
    
	public void actionPerformed(ActionEvent event) {
        // This switches to the debug buttons before backtracking, and nothing here switches them
        // back.
        interf.disableOperationButtons();
        interf.enableDebugButtons();
        interf.getDebugger().mainEngine().redo();
	}
}
