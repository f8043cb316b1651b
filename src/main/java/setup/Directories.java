/*
 * The directory-selection step. The Directories property lists entry names, and each entry gets a
 * label and a DirectoryChooser preset to its default path. values() maps each entry's
 * Directories.<entry>.value text to the path chosen for it, and Setup.next passes that map to
 * PropDumper as the placeholder substitutions for the configuration templates.
 */
package setup;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A class to select the installation directories
 */
public class Directories extends SetupDialog {
  private Properties values= new Properties();
  SetupProperties props;
  private static final String NAME="Directories";
  /**
   * Holds the choosers in creation order; index i pairs with the label at index i when
   * buildUserPanel lays them out.
   */
  Vector components= new Vector();

  /**
   * A constructor that takes the productName
   */
  public Directories(Setup installer, String productName) {
    super(installer, installer.properties().getProperty(NAME+".title") );
    props= installer.properties();
  }

 /**
  *  Builds the user's panel on the dialog.
  */
  public void buildUserPanel(JPanel userPanel) {
    Vector labels= new Vector();
    String names= props.getProperty(NAME);
    StringTokenizer st= new StringTokenizer(names);
    while (st.hasMoreTokens()) {
      String entryName=st.nextToken(), def;
      getProperty(entryName+".type");
      
      JLabel l=new JLabel( getProperty(entryName+".label") );
      l.setHorizontalAlignment(JLabel.LEFT);
      
      l.setPreferredSize(new Dimension(350, l.getPreferredSize().height));
      labels.addElement( l );
      
      // An entry that has a Directories.<entry>.value.osDep property takes its default from the
      // OS-specific key, for example Directories.<entry>.value.win when the OS tag is win;
      // otherwise the plain value is used.
      if ( getProperty(entryName+".value.osDep")==null )
        def=getProperty(entryName+".value");
      else def=getOSProperty(entryName+".value");

      DirectoryChooser fs= new DirectoryChooser(setup.getFrame(), def);
      components.addElement( fs );
      // The key is the plain .value text even when the default came from the OS-specific key.
      values.put(getProperty(entryName+".value"), fs );
    } 
    userPanel.setLayout( new BoxLayout(userPanel,BoxLayout.Y_AXIS) );
    // adding the componentes
    for (int i=0; i<components.size(); i++) {
      JPanel fp= new JPanel();
      fp.add( (Component)labels.elementAt(i) );
      fp.add( (Component)components.elementAt(i) );
      userPanel.add( fp );
    }
  }
  
  public Properties values() {
    Properties tmp= new Properties();
    Enumeration e= values.keys();
    while (e.hasMoreElements()) {
      Object k= e.nextElement();
      tmp.put(k, ((DirectoryChooser)values.get(k)).getText());
    }
    return tmp;
  }

  public String dialogName() {
    return NAME;
  }
}
