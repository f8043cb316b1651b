package setup;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A class to provide a Copyright
 */
public class Copyright extends SetupDialog{
  private static final String NAME="Copyright";

  public Copyright(Setup installer, String productName) {
    // The title property is read from the installer directly, because instance methods such as
    // getProperty cannot be called before super returns.
    super(installer, productName+" "+installer.properties().getProperty("Copyright.title") );
  }

  /**
   *  Builds the user's panel on the dialog.
   */
  public void buildUserPanel(JPanel userPanel) {
    userPanel.setLayout( new BorderLayout( 4 , 10 ) );
    setNext("Yes >>");
    setCancel("No");

    JLabel l1= new JLabel( getProperty("text1") );
    JLabel l2= new JLabel( getProperty("text2") );
    JTextArea text= new JTextArea ( readFile(getProperty("file") ), 17, 50);
    text.setEditable(false);
    JScrollPane sPane= new JScrollPane (text);
    text.setWrapStyleWord (true);
    text.setLineWrap (true);

    userPanel.add( "North", l1 );
    userPanel.add( "Center", sPane );
    userPanel.add( "South", l2 );
  }

  /**
   * A newline is appended after every line, the last one included. On any read failure the error
   * is printed and whatever was read so far is returned.
   */
  static public String readFile(String fname)  {
    BufferedReader in=null;    
    StringBuffer sb = new StringBuffer();    
    try {      
      in=new BufferedReader(new FileReader(fname));
      String line=in.readLine();      
      while (line != null) {        
        sb.append(line);        
        sb.append('\n');       
        line=in.readLine();      
      }      
      in.close();    
    }    
    catch(Exception e) {      
      System.err.println("Cannot read file: "+fname);      
      e.printStackTrace();    
    }
    return sb.toString();  
  }
  
  public String dialogName() {
    return NAME;
  }
}
