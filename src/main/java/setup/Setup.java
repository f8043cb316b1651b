/*
 * Drives the installer as a state machine over the step names in the states property. The
 * constructor builds a full-screen MainFrame and shows the first step. Each step's dialog calls
 * back, next or cancel, which move the state index and let loopInstall replace the dialog on
 * screen. Stepping past the last state exits the program.
 */
package setup;

import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The Main class for install.
 */
public class Setup
{
  private JFrame frame;
  private SetupProperties props;
  /**
   * Index into states of the step being shown; back and next change it by one, and loopInstall
   * reads it.
   */
  int state=0;
  Vector states= new Vector();
  SetupDialog dialog= null;

  public SetupProperties properties() {
    return props;
  }
  
  public Setup () {
  	props= new SetupProperties();
  	states= props.getMVProperty("states");
  	frame= new MainFrame(props.getProperty("maintitle"), props.getProperty("copyright"));
  	frame.setSize(Toolkit.getDefaultToolkit().getScreenSize());
  	frame.setVisible(true);
  	frame.setTitle(props.getProperty("maintitle").toString());
  	// Closing the window only asks to cancel; the frame stays shown unless the answer is Yes.
  	frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
  	frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent event) {
        cancel();
      }
    });
    // Runs after the frame and its close handler are set up, because every dialog is owned by the
    // frame.
    loopInstall();
  }

  public JFrame getFrame() {
  	return frame;
  }
  
  public void back() {
    // loopInstall disables Back on the first step's dialog.
    state--;
    loopInstall();
  }
  
  public void next() {
    String currState= (String)states.elementAt(state);
    if ( currState.equals("Directories") ) {
      // Leaving the Directories step writes every file listed in Directories.save with the chosen
      // paths substituted. Going back and forward again rewrites those files. If one cannot be
      // written, the user is told and the step stays open.
      System.out.println(dialog.values());
      PropDumper pd= new PropDumper(dialog.values());
      try {
        pd.dumpConfig( props.getMVProperty("Directories.save").elements() );
      } catch (IOException e) {
        JOptionPane.showMessageDialog(dialog, "Cannot write the configuration: "+e.getMessage());
        return;
      }
    }
    state++;
    loopInstall();
  }
  
  private void closeDialog() {
    if (dialog!=null) {
    	dialog.setVisible(false);
    	dialog=null;
    }
  }
  
  public void cancel() {
    int option= JOptionPane.showConfirmDialog(
      frame,
      "Do you want to cancel install?",
      "Cancel install?",
      JOptionPane.YES_NO_OPTION,
      JOptionPane.INFORMATION_MESSAGE
    );

    // Only Yes acts; No, or closing the confirmation, returns with the current step still shown.
    switch (option) {
      case JOptionPane.YES_OPTION:
      frame.setVisible(false);
      System.exit(0);
      break;
    }
  }

  public SetupDialog createDialog () {
    String currState= (String)states.elementAt(state);
    if ( currState.equals("Copyright") ) {
      return new Copyright(this, props.getProperty("title") );
    }
    else if ( currState.equals("Welcome") ) {
      return new Welcome(this, props.getProperty("title") );
    }
    else if ( currState.equals("Directories") ) {
      return new Directories(this, props.getProperty("title") );
    }
    else if ( currState.equals("Complete") ) {
      return new Complete(this, props.getProperty("title") );
    }
    // A state name that matches none of the four steps yields null.
    return null;
  }

  public void loopInstall() {
  	if (state==states.size()) {
  		System.exit(0);
  	}
    // The new dialog is created before the old one is hidden and the field is replaced, so
    // closeDialog acts on the previous dialog.
    SetupDialog newDialog=createDialog();
    closeDialog();
    dialog=newDialog;
    if (state==0) dialog.disableBack();
    dialog.show();
  }

  public static void main (String args[]) {
  	new Setup();
  }
}
