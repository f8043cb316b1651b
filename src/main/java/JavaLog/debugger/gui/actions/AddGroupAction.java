/*
 * Adds a named group under the hotpoint selected in the hotpoints tree. A dialog asks for the
 * group's name and whether it starts enabled, and the hotpoints manager creates the group on
 * confirmation.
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

public class AddGroupAction extends AbstractAction {
    
    DebuggerGUI interf;

    public AddGroupAction(DebuggerGUI interf) {
        super("Add a group",ResourceLoader.getResource("resources/addgroup.gif"));
        putValue(SHORT_DESCRIPTION,"Adds a new group");
        this.interf = interf;
    }

    public void actionPerformed(ActionEvent event) {
	// With no selection there is no parent for the group, so nothing happens.
	Hotpoint hp = (Hotpoint) interf.getHotpointsTree().getLastSelectedPathComponent();
	if(hp != null) {
	    JCheckBox enabled = new JCheckBox("Enabled by default",true);
	    JLabel nameLabel = new JLabel("Groups name");
	    JTextField nameField = new JTextField();
	    
	    Object[] ob = {nameLabel,nameField,enabled};
	    int opt = JOptionPane.showOptionDialog(interf,ob,"Adding a new group",
						   JOptionPane.YES_NO_CANCEL_OPTION,
						   JOptionPane.QUESTION_MESSAGE,
						   null,
						   null,
						   nameField);
	    // OK_OPTION equals YES_OPTION, so only Yes confirms, and a blank name adds nothing.
	    if((opt == JOptionPane.OK_OPTION) && (!nameField.getText().equals("")))
		interf.getDebugger().getHotpointsManager().addGroup(hp,nameField.getText(),enabled.isSelected());
	}
    } 
}
