package JavaLog.debugger.gui;

import javax.swing.JPopupMenu;

/**
 * Popup menu used by the Breakpoint tree (is displayed when the user
 * presses the right button of mouse over an element of the tree)
 */
public class BreakpointPopupMenu
  extends JPopupMenu
{
  private static BreakpointPopupMenu instance = null;

  private BreakpointPopupMenu()
  {
    super("Breakpoints menu");
  }

  /**
   * Lazily creates one shared menu without locking, so callers should stay on the Swing event
   * thread.
   */
  public static final BreakpointPopupMenu getInstance()
  {
    if (instance == null)
      instance = new BreakpointPopupMenu();
    return instance;
  }

}
