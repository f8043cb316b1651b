/*
 * Toggles thread tracing. It keeps an on/off flag in the action's own property table, swaps the
 * icon to match and enables or disables the Debug tab of the threads view. It starts off, with the
 * tab disabled.
 */
package JavaLog.debugger.gui.actions;

import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.gui.DebuggerGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class EnableThreadTracingAction extends AbstractAction {
  /**
   * Key of the Boolean tracing flag kept among the action's values.
   */
  public static final String TRACING_STATE = "state";
  private DebuggerGUI interf;
  
  public EnableThreadTracingAction(DebuggerGUI interf) {
    super("Set threads tracing",ResourceLoader.getResource("resources/threadstracing-off.gif"));
    // The threads view must already exist when this action is built, because the constructor calls
    // it here.
    interf.getThreadsView().disableTracingView();
    putValue(TRACING_STATE,new Boolean(false));
    this.interf = interf;
  }
  
  public void actionPerformed(ActionEvent event) {
    // Each event flips the flag: true leads to the off state and false to the on state.
    boolean tracing = ((Boolean)getValue(TRACING_STATE)).booleanValue();
    if(tracing) {
      ImageIcon newIcon =
        ResourceLoader.getResource("resources/threadstracing-off.gif");
      ImageIcon oldIcon = (ImageIcon)getValue(AbstractAction.SMALL_ICON);
      putValue(SMALL_ICON,newIcon);
      putValue(TRACING_STATE, new Boolean(false));
      // Announces the icon swap so that buttons built from this action can repaint with the new
      // icon.
      firePropertyChange(SMALL_ICON,oldIcon,newIcon);
      interf.getThreadsView().disableTracingView();
    } else {
      ImageIcon newIcon =
        ResourceLoader.getResource("resources/threadstracing-on.gif");
      ImageIcon oldIcon = (ImageIcon)getValue(AbstractAction.SMALL_ICON);
      putValue(SMALL_ICON,newIcon);
      putValue(TRACING_STATE, new Boolean(true));
      firePropertyChange(SMALL_ICON,oldIcon,newIcon);
      interf.getThreadsView().enableTracingView();
    }
  }
  
}
