/*
 * Tab pane holding one BrainletPane per opened brainlet inside a frame. Opening a brainlet selects
 * its tab if one already shows it. Otherwise it adds a pane for a suspended or finalized brainlet,
 * and shows an error dialog for any other state. A right click builds a popup with the selected
 * brainlet's options plus a Close item that removes that tab.
 */
package JavaLog.mobility.viewer.ui;

import JavaLog.mobility.viewer.ViewerResources;
import JavaLog.mobility.viewer.model.BrainletExecutionState;
import JavaLog.mobility.viewer.model.BrainletInfo;
import JavaLog.mobility.viewer.model.Finalized;
import JavaLog.mobility.viewer.model.Host;
import JavaLog.mobility.viewer.model.Suspended;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

public class BrainletJTabbedPane extends JTabbedPane {

  JFrame window;
  BrainletPopupMenu menu=null;

  public BrainletJTabbedPane(JFrame frame) {
    super();
    window=frame;
    init();
    }

  public BrainletJTabbedPane(int tabPlacement, JFrame frame) {
    super(tabPlacement);
    window=frame;
    init();
    }

  /**
   * Selects the brainlet's existing tab if there is one, otherwise tries to open a new one.
   * sourceBrainlet must be a BrainletInfo and parentObject a Host.
   */
  public void addTabComponent(Object sourceBrainlet, Object parentObject) {
    int tabs=getTabCount();
    if (tabs >=0) {
      boolean founded=false;
      int t=0;
      // The loop increments t once more after the match before the condition stops it, so t-1 is
      // the matching tab: a match at tab 2 ends with t equal to 3 and selects tab 2.
      for(; t<getTabCount() && !founded; t++) {
        // Every tab component is taken to be a BrainletPane; any other component would make this
        // cast throw.
        BrainletPane brainP = (BrainletPane) getComponentAt(t);
        BrainletInfo inBrain = brainP.getBrainlet();
        if (inBrain.equals((BrainletInfo)sourceBrainlet))
          founded=true;
        }
      if (founded)
        setSelectedIndex(t-1);
      else
        verifyInsert((BrainletInfo) sourceBrainlet, (Host) parentObject);
      }
    else
      verifyInsert((BrainletInfo) sourceBrainlet, (Host) parentObject);
    }

  private void verifyInsert(BrainletInfo bi, Host ho) {
    BrainletExecutionState bes = bi.getExecutionState();
    // A running state has no database or stack to show, so only suspended and finalized brainlets
    // get a pane.
    if (!(bes instanceof Suspended) && !(bes instanceof Finalized)) {
      JOptionPane.showMessageDialog(window, "Invalid operation. The brainlet is currently running.", "Brainlet State", JOptionPane.ERROR_MESSAGE);
      }
    else {
      BrainletPane brPane = new BrainletPane(this, bi);
      brPane.insertTab();
      }
    }

  private void init() {
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        this_mouseClicked(e);
        }
      });
    }

  void this_mouseClicked(MouseEvent e) {
    // Only the right mouse button (BUTTON3) opens the popup, and only when a tab is selected.
    if ( (e.getModifiers() & e.BUTTON3_MASK) == e.BUTTON3_MASK ) {
      int sel = getSelectedIndex();
      if (sel >= 0) {
        BrainletPane component = (BrainletPane) getComponentAt(sel);
        BrainletInfo bi = component.getBrainlet();
        menu=new BrainletPopupMenu(bi);  
        menu.addSeparator();
        String it=getTitleAt(sel);
        JMenuItem menuItem1=new JMenuItem("Close " + it,
                 ViewerResources.getInstance().getIcon("CUT_ELEMENT"));
        menuItem1.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            menuItem1_actionPerformed(e);
          }
        });
        menu.add(menuItem1);
        menu.show(this, e.getX(), e.getY());
        }
      }
    }

  void menuItem1_actionPerformed(ActionEvent e) {
    // Closes whichever tab is selected when the item fires; removeFromOwner also stops the pane
    // observing its brainlet.
    int sel = getSelectedIndex();
    ((BrainletPane) getComponentAt(sel)).removeFromOwner();
    }
  
}
