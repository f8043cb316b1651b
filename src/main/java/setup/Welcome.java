package setup;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A class to provide a welcome message
 */
public class Welcome extends SetupDialog {
  private static final String NAME="Welcome";
  String productName;

  /**
   * A constructor that takes the productName
   */
  public Welcome(Setup installer, String productName) {
    // The product name goes into the title here and is also kept for the panel labels, which are
    // built later when the dialog is shown.
    super(installer,
          "Welcome to "+productName+" install");
    this.productName=productName;
  }

 /**
  *  Builds the user's panel on the dialog.
  */
  public void buildUserPanel(JPanel userPanel) {
    userPanel.setLayout( new BoxLayout(userPanel,BoxLayout.Y_AXIS) );

    JPanel jp= new JPanel();
    JLabel img= new JLabel( new ImageIcon(getProperty("logo")) );
    img.setBorder(BorderFactory.createEtchedBorder());
    jp.add( img );
    jp.add( new JLabel("Welcome to "+productName+" install.") );
    jp.add( new JLabel("This program will install JavaLog on your system." ) );
    userPanel.add(jp);
    
    // Three visible rows by 50 columns; longer text scrolls inside the pane.
    JTextArea text= new JTextArea (
      "WARNING: This program is protected by copyright law and international treaties. Unathorized reproduction or distribution of this program, or any portions of it, may result in severe civil and criminal penalties, and will be prosecuted to the maximum extent possible under law.",
      3,
      50
    );

    JScrollPane sPane= new JScrollPane (text);
    text.setEditable (false);
    text.setWrapStyleWord (true);
    text.setLineWrap (true);

    userPanel.add (sPane);
  }
  
  public String dialogName() {
    return NAME;
  }
}
