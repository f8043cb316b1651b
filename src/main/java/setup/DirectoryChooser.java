/*
 * A text field plus a "..." button for picking an existing directory. value holds the last
 * accepted path. It changes only when Enter is pressed on an existing path or when a file dialog
 * approves an existing one, and getText and value() report it rather than the raw field text.
 */
package setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A JPanel to choose a directory
 */
class DirectoryChooser
extends JPanel
implements ActionListener
{
	String value;
	JTextField tf;
	JFileChooser chooser= new JFileChooser();
	private static final String TEXT_COMAMND= "textCommand";
	private static final String FILE_COMAMND= "fileCommand";
	private JFrame owner;

	/**
	 * Checks the field's current text, which may not have been accepted yet; any existing file
	 * passes, not only a directory.
	 */
	public boolean isValidDirectory() {
		return (new File (tf.getText()) ).exists();
	}

	public DirectoryChooser(JFrame owner, String value) {
	  this.owner=owner;
		// Relative defaults are resolved against the working directory first. For example, if only
		// /opt exists, /opt/app/lib walks up to /opt/app and then to /opt.
		value= (new File(value)).getAbsolutePath();
		// walk up to the nearest existing directory
		while (value!=null && ! (new File(value)).exists() ) {
			value= (new File(value)).getParent();
		}
		if (value==null) value=System.getProperty("user.dir");
	  this.value= value;
	  tf= new JTextField( value, 25);
	  tf.setActionCommand(TEXT_COMAMND);
	  add( tf );
	  tf.addActionListener(this);

    JButton b= new JButton("...");
	  b.setActionCommand (FILE_COMAMND);
	  b.addActionListener(this);
	  add(b);

	  chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	}

	public String getText() {
	  return value;
	}

	public Object value() {
	  return value;
	}

	public void actionPerformed(ActionEvent e) {
	  // A path that does not exist leaves value unchanged, and the field keeps the text that was
	  // typed.
	  if (e.getActionCommand() == TEXT_COMAMND) {
			if ( !(new File (tf.getText()) ).exists() ) {
				JOptionPane.showMessageDialog(owner, "Invalid directory");
			}
			else {
				value= tf.getText();
			}
	  }
	  else {
			chooser.setCurrentDirectory (new File (value) );
			// Reopens the dialog until the approved directory exists; a cancelled dialog keeps the
			// previous value.
			while (chooser.showDialog(owner, null) == JFileChooser.APPROVE_OPTION) {
			  if ( chooser.getSelectedFile().exists() ) {
				  value= chooser.getSelectedFile().toString();
				  break;
			  }
      }
			// Writing value back keeps the field in step with the dialog result, and it restores
			// the accepted path if the dialog was cancelled.
			tf.setText(value);
	  }
	} 
}
