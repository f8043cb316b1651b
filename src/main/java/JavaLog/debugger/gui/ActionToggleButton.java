/*
 * Toggle button bound to a Swing Action in the same way: setAction adds the action as click
 * listener, copies icon and name, and listens for property changes. It mirrors 'enabled', and on a
 * 'state' change it sets the selection from the Boolean value and rereads the icon.
 */
package JavaLog.debugger.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * <code>JToggleButton</code> that assigns an event to a Swing Action
 */
public class ActionToggleButton
  extends JToggleButton
  implements PropertyChangeListener
{
  /** Creates a new instance of ActionToggleButton */
  public ActionToggleButton()
  {
    super();
  }

  public ActionToggleButton(Icon icon)
  {
    super(icon);
  }

  public void setAction(Action action)
  {
    addActionListener(action);
    setIcon( (Icon) action.getValue(Action.SMALL_ICON));
    setText( (String) action.getValue(Action.NAME));
    action.addPropertyChangeListener(this);
  }

  public void propertyChange(PropertyChangeEvent pce)
  {
    if (pce.getPropertyName().equals("enabled"))
    {
      boolean b = ( (Boolean) pce.getNewValue()).booleanValue();
      setEnabled(b);
    }
    else if (pce.getPropertyName().equals("state"))
    {
      boolean b = ( (Boolean) pce.getNewValue()).booleanValue();
      this.setSelected(b);

      // The icon is taken from the event's source because the button keeps no reference to its
      // action; this lets the action swap its icon together with its state.
      Action source = (Action)pce.getSource();
      setIcon((Icon) source.getValue(Action.SMALL_ICON) );
    }
  }
}
