/*
 * The final install step. It shows the image named by Complete.logo beside a completion line with
 * the product name, and below them the read-only, word-wrapped Complete.text in a scrolling area.
 * Its Next button is labelled Finish.
 */
package setup;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A class to provide an installation complete message
 */
public class Complete extends SetupDialog {
  private static final String NAME="Complete";
  String productName;

  /**
   * A constructor that takes the productName
   */
  public Complete(Setup installer, String productName) {
    super(installer,"Installation completed");
    this.productName=productName;
    // Pressing Finish calls Setup.next. When Complete is the last listed state, loopInstall then
    // finds the state equal to the state count and exits.
    setNext("Finish");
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
    jp.add( new JLabel(productName+" installation complete.") );
    userPanel.add(jp);
    
    JTextArea text= new JTextArea (getProperty("text"), 5, 50);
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
