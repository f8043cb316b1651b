/*
 * Asks the debugger to leap, which its description says runs until the next spypoint.
 */
package JavaLog.debugger.gui.actions;

import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.gui.DebuggerGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The leap action.
 *
 * see JavaLog.debugger.Debugger
 */
public class LeapAction extends AbstractAction {
   
    DebuggerGUI interf;

    /**
     * Constructs this action.
     *
     * @param interf the debugger interface
     */
    public LeapAction(DebuggerGUI interf) {
        super("Leap",ResourceLoader.getResource("resources/leap.gif"));
        putValue(SHORT_DESCRIPTION,"Stop only on next spypoint");
        this.interf = interf;
    }

    public void actionPerformed(ActionEvent event) {
  // Delegates entirely to the debugger; the action keeps no state of its own.
  interf.getDebugger().leap();
    }
}
