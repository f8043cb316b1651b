/*
 * Toolbar whose add and addToggle wrap an Action in an ActionButton or ActionToggleButton and bind
 * it. Each then clears the copied name so only the icon shows, and returns the new button.
 */
package JavaLog.debugger.gui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Toolbar with convenience methods to add buttons bound to actions
 */
public class ActionToolBar
  extends JToolBar
{
  /** Creates a new instance of ActionToolBar */
  public ActionToolBar()
  {
    super();
  }

  public ActionToolBar(int orientation)
  {
    super(orientation);
  }

  public JButton add(Action action)
  {
    ActionButton newb = new ActionButton( (Icon) action.getValue(Action.SMALL_ICON));
    newb.setAction(action);
    newb.setText("");
    // The argument is a Component, so this resolves to Container.add instead of recursing into
    // add(Action).
    add(newb);
    return newb;
  }

  public JToggleButton addToggle(Action action)
  {
    ActionToggleButton newb = new ActionToggleButton( (Icon) action.getValue(Action.SMALL_ICON));
    newb.setAction(action);
    newb.setText("");
    add(newb);
    return newb;
  }
}
