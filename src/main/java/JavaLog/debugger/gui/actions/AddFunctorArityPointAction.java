/*
 * Adds a spypoint bound to a functor and an arity under the hotpoint selected in the hotpoints
 * tree. A dialog collects the functor, the arity and two flags. The hotpoints manager receives
 * them only when the dialog is confirmed with both text fields filled.
 */
package JavaLog.debugger.gui.actions;

import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.gui.DebuggerGUI;
import JavaLog.debugger.hotpoints.Hotpoint;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class AddFunctorArityPointAction extends AbstractAction {
    
    DebuggerGUI interf;

    public AddFunctorArityPointAction(DebuggerGUI interf) {
	super("Add a functor and arity spypoint",ResourceLoader.getResource("resources/functorarity.gif"));
	putValue(SHORT_DESCRIPTION,"Adds a spypoint that stops only in specific functor and arity");
	this.interf = interf;
    }

    public void actionPerformed(ActionEvent event) {
	// The selected hotpoint becomes the parent passed to the manager; with nothing selected no
	// dialog appears.
	Hotpoint hp = (Hotpoint) interf.getHotpointsTree().getLastSelectedPathComponent();
	if(hp != null) {
	    JCheckBox enabled = new JCheckBox("Enabled by default",true);
	    JCheckBox stop = new JCheckBox("Stop execution ",true);
	    JLabel functorLabel = new JLabel("Functor");
	    JTextField functorField = new JTextField();
	    JLabel arityLabel = new JLabel("Arity");	    
	    JTextField arityField = new JTextField();
	    
	    // The dialog lays these components out top to bottom in array order, and both checkboxes
	    // start ticked.
	    Object[] ob = {functorLabel,functorField,arityLabel,arityField,stop,enabled};
	    int opt = JOptionPane.showOptionDialog(interf,
						   ob,
						   "Adding a new spypoint",
						   JOptionPane.YES_NO_CANCEL_OPTION,
						   JOptionPane.QUESTION_MESSAGE,
						   null,
						   null,
						   functorField);    
	    // OK_OPTION shares the value 0 with YES_OPTION, so the dialog's Yes button confirms; No,
	    // Cancel or closing the dialog add nothing.
	    if((opt == JOptionPane.OK_OPTION) && (!functorField.getText().equals("")) && (!arityField.getText().equals(""))) {
		// Text such as "2" gives arity 2; text that is not a decimal integer makes the Integer
		// constructor throw NumberFormatException, so no spypoint is added.
		int arity = (new Integer(arityField.getText())).intValue();
		interf.getDebugger().getHotpointsManager().addFunctorArityPoint(hp,functorField.getText(),arity,enabled.isSelected(),stop.isSelected());
	    }
	}
    } 
}
