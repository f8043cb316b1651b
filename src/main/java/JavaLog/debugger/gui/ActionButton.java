/*
 * Button that binds itself to a Swing Action by hand. setAction registers the action as its click
 * listener, copies its icon, name and short description, and subscribes to the action's property
 * changes. Afterwards only changes to 'enabled' are mirrored onto the button.
 */
package JavaLog.debugger.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * <code>JButton</code> that assigns an event to a Swing Action
 */
public class ActionButton
  extends JButton
  implements PropertyChangeListener
{
  /** Creates a new instance of ActionButton */
  public ActionButton()
  {
    super();
  }

  public ActionButton(String title)
  {
    super(title);
  }

  public ActionButton(Icon icon)
  {
    super(icon);
  }

  public ActionButton(String title, Icon icon)
  {
    super(title, icon);
  }

  public void setAction(Action action)
  {
    // Each call adds another listener pair, so binding the same action twice fires it twice per
    // click.
    addActionListener(action);
    setIcon( (Icon) action.getValue(Action.SMALL_ICON));
    setText( (String) action.getValue(Action.NAME));
    setToolTipText( (String) action.getValue(Action.SHORT_DESCRIPTION));
    action.addPropertyChangeListener(this);
  }

  public void propertyChange(PropertyChangeEvent pce)
  {
    if (pce.getPropertyName().equals("enabled"))
    {
      boolean b = ( (Boolean) pce.getNewValue()).booleanValue();
      setEnabled(b);
    }
  }
}
