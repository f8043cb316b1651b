/*
 * Adds a spypoint bound to a functor under the hotpoint selected in the hotpoints tree. A dialog
 * collects the functor name, whether the point stops execution and whether it starts enabled.
 * These are passed to the hotpoints manager only on confirmation with a non-empty functor.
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

public class AddFunctorPointAction extends AbstractAction {
    
    DebuggerGUI interf;

    public AddFunctorPointAction(DebuggerGUI interf) {
  super("Add a functor spypoint",ResourceLoader.getResource("resources/addfunctor.gif"));
  this.interf = interf;
  putValue(SHORT_DESCRIPTION,"Adds a new spypoint that stops in specified functor");
    }

    public void actionPerformed(ActionEvent ae) {
  // The selected hotpoint becomes the new spypoint's parent; with no selection the action does
  // nothing.
  Hotpoint hp = (Hotpoint) interf.getHotpointsTree().getLastSelectedPathComponent();
  if(hp != null) {
      
      JCheckBox enabled = new JCheckBox("Enabled by default",true);
      JCheckBox stop = new JCheckBox("Stop execution ",true);
      JLabel functorLabel = new JLabel("Functor");
      JTextField functorField = new JTextField();
      
      Object[] ob = {functorLabel,functorField,stop,enabled};
      int opt = JOptionPane.showOptionDialog(interf,ob,"Adding a new group",
               JOptionPane.YES_NO_CANCEL_OPTION,
               JOptionPane.QUESTION_MESSAGE,
               null,
               null,
               functorField);    
      // OK_OPTION equals YES_OPTION, so only the Yes button confirms; an empty functor is ignored.
      if((opt == JOptionPane.OK_OPTION) && (!functorField.getText().equals("")))
    interf.getDebugger().getHotpointsManager().addFunctorPoint(hp,functorField.getText(),enabled.isSelected(),stop.isSelected());
  }
    } 
}
