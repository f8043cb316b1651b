/*
 * Popup menu of actions on one brainlet: resume its execution or remove it from its host. Both
 * items forward to the brainlet, and the brainlet's own canRemove and canResumeExecution checks
 * decide whether each item is enabled.
 */
package JavaLog.mobility.viewer.ui;

import JavaLog.mobility.viewer.ViewerResources;
import JavaLog.mobility.viewer.model.BrainletInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class BrainletPopupMenu extends JPopupMenu {
  JMenuItem resume=new JMenuItem();
  JMenuItem remove=new JMenuItem();
  BrainletInfo brainlet;

  public BrainletPopupMenu(BrainletInfo brainlet) {
    super("Brainlet options");
    this.brainlet = brainlet;
    try  {
      jbInit();
      }
    catch(Exception e) {
      e.printStackTrace();
      }
    // Item states are read once here and are not refreshed while the menu is shown. Without a
    // brainlet both items stay disabled.
    remove.setEnabled(brainlet != null && brainlet.canRemove());
    resume.setEnabled(brainlet != null && brainlet.canResumeExecution());
    }

  public BrainletPopupMenu() {
    this(null);
    }

  /**
   * Exceptions here are caught and printed by the constructor, which still sets the enabled states
   * afterwards.
   */
  private void jbInit() throws Exception {
    resume.setText("Resume execution");
    resume.setMnemonic('R');
    resume.setIcon(ViewerResources.getInstance().getIcon("RESUME_BRAINLET"));
    resume.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        resume_actionPerformed(e);
        }
      });
    remove.setText("Remove from host");
    remove.setIcon(ViewerResources.getInstance().getIcon("DELETE_BRAINLET"));
    remove.setMnemonic('h');
    remove.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        remove_actionPerformed(e);
        }
      });
    add(resume);
    addSeparator();
    add(remove);
    }

  void resume_actionPerformed(ActionEvent e) {
    // Only reachable through an enabled item, which requires a non-null brainlet that allowed
    // resuming when the menu was built.
    brainlet.resumeExecution();
    }
    
  void remove_actionPerformed(ActionEvent e) {
    // As with resume, the item is enabled only when the brainlet was present and allowed removal.
    brainlet.removeFromOwner();
    }
  
}
