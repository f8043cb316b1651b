/*
 * The base for every install step. It is a dialog owned by the installer frame, with Back, Next
 * and Cancel buttons that forward to Setup's back, next and cancel, above a panel that each
 * subclass fills in buildUserPanel. Subclasses name themselves through dialogName, which prefixes
 * their property lookups, and they may relabel or disable the buttons.
 */
package setup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * This is the base class for install dialogs
 */
public abstract class SetupDialog
extends JDialog
implements ActionListener
{
  public static final String  BACK="<< Back";
  public static final String  NEXT="Next >>";
  public static final String  CANCEL="Cancel";

  private static final String  BACK_ACTION="back";
  private static final String  NEXT_ACTION="next";
  private static final String  CANCEL_ACTION="cancel";

  private JButton back= new JButton(BACK);
  private JButton next= new JButton(NEXT);
  private JButton cancel= new JButton(CANCEL);
  private JPanel userPanel;

  protected Setup setup;

  public SetupDialog (Setup installer) {
    super (installer.getFrame());
    setup= installer;
  }
  
  public SetupDialog (Setup installer, boolean modal) {
    super (installer.getFrame(), modal);
    setup= installer;
  }

  public SetupDialog (Setup installer, String title) {
    super (installer.getFrame(), title);
    setup= installer;
  }

  public SetupDialog (Setup installer, String title, boolean modal) {
    super (installer.getFrame(), title, modal);
    setup= installer;
  }

  /**
   * Content is built when the native peer is created, after the subclass constructor has finished,
   * so fields such as productName are already set when buildUserPanel runs. userPanel must exist
   * before buildContent places it in the center.
   */
  public void addNotify() {
    super.addNotify();
    userPanel = new JPanel();
    userPanel.setBorder (BorderFactory.createEmptyBorder (10,10,10,10));
    buildContent ();
    buildUserPanel (userPanel);
  }

  public abstract void buildUserPanel (JPanel userPanel);

  public void show() {
    Dimension d = getParent().getSize();
    // Centers a 550x400 dialog on the owner; for a 1280x1024 frame the corner lands at (365, 312).
    // pack creates the peer, which runs addNotify, before setSize fixes the size.
    setLocation((d.width-550)/2, (d.height-400)/2);
    pack();
    setSize(550,400);
    super.show();
  }

  public void buildContent () {
    JPanel panel = (JPanel)getContentPane();
    panel.setLayout (new BorderLayout ());
    Box buttonPanel= new Box(BoxLayout.X_AXIS);
    panel.setBorder (BorderFactory.createEmptyBorder (5,5,5,5));

    buttonPanel.add (Box.createHorizontalGlue ());
    buttonPanel.add (back);
    back.setActionCommand(BACK_ACTION);
    back.addActionListener (this);

    buttonPanel.add (next);
    next.setActionCommand (NEXT_ACTION);
    next.addActionListener (this);

    buttonPanel.add (Box.createHorizontalGlue());
    buttonPanel.add (cancel);
    cancel.setActionCommand (CANCEL_ACTION);
    cancel.addActionListener (this);

    panel.add ("Center", userPanel);
    panel.add ("South", buttonPanel);
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals (BACK_ACTION)) {
      doBack();
    } 
    else if (e.getActionCommand().equals (NEXT_ACTION)) {
      doNext();
    } 
    else if (e.getActionCommand().equals (CANCEL_ACTION)) {
      doCancel();
    }
  }

  public void doBack() {
    setup.back();
  }
  
  public void doNext() {
    setup.next();  
  } 

  public void doCancel () {
    setup.cancel();
  }

  public void disableBack () {
    back.setEnabled (false);
  }

  public void disableNext () {
    next.setEnabled (false);
  }

  public void disableCancel () {
    cancel.setEnabled (false);
  }

  public void setBack (String s) {
    back.setText(s);
  }

  public void setNext (String s) {
    next.setText(s);
  }

  public void setCancel (String s) {
    cancel.setText(s);
  }

  /**
   * Among these steps only Directories overrides this; Setup.next reads it when leaving that step.
   */
  public Properties values () {
    return null;
  }
  
  public abstract String dialogName();
  
  /**
   * Looks up dialogName, then ".", then the key; for example, Welcome's getProperty("logo") reads
   * Welcome.logo. getOSProperty adds the OS tag after that, as in Directories.x.value.win.
   */
  public String getProperty(String property) {
  	return setup.properties().getProperty( dialogName() + "." + property );
  }

	public String getOSProperty(String property) {
  	return setup.properties().getOSProperty( dialogName() + "." + property );
  }

	public Vector getMVProperty(String property) {
  	return setup.properties().getMVProperty( dialogName() + "." + property );
  }
}
