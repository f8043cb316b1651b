/*
 * Swing action labelled Skip. When it fires, it asks the debugger held by the GUI to skip over the
 * current goal.
 */
package JavaLog.debugger.gui.actions;

import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.gui.DebuggerGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Skip action
 */
public class SkipAction extends AbstractAction {
	DebuggerGUI interf;
	public SkipAction (DebuggerGUI interf) {
		super ("Skip", ResourceLoader.getResource("resources/skip.gif"));
		putValue (SHORT_DESCRIPTION, "Skip over goal");		
		this.interf = interf;
	}
	
	public void actionPerformed (ActionEvent ev) {
    	// The debugger is fetched from the GUI each time the action fires. It is not stored in
    	// this action.
    	interf.getDebugger().skip();		
	}

}
