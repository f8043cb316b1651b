/*
 * Swing action labelled Stop, with an icon loaded through ResourceLoader and a tooltip about
 * ending the current debugging session.
 */
package JavaLog.debugger.gui.actions;

import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.gui.DebuggerGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Stop action
 */

public class StopAction extends AbstractAction {

	public StopAction (DebuggerGUI intrf) {
		super ("Stop", ResourceLoader.getResource("resources/stop.gif"));
		putValue (SHORT_DESCRIPTION, "Stops current debugging session");		
	}
    public void actionPerformed (ActionEvent ev) {
    }	
}
