/*
 * Swing action labelled Step, with an icon and a tooltip. When it fires, it asks the GUI's
 * debugger to step into the current goal.
 */
package JavaLog.debugger.gui.actions;

import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.gui.DebuggerGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Step action
 */
public class StepAction extends AbstractAction {
	DebuggerGUI interf;	
	public StepAction (DebuggerGUI interf) {
		super ("Step", ResourceLoader.getResource("resources/step.gif"));
		putValue (SHORT_DESCRIPTION, "Step into goal");		
		this.interf = interf;
	}
	public void actionPerformed (ActionEvent ev) {
    	interf.getDebugger().step();		
	}
}
