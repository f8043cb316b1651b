/*
 * Tab pane holding one CapabilityPane per Capability and giving each tab a right-click close menu.
 * addTabComponent either selects the tab already showing a capability or builds a new pane, which
 * adds itself as a tab. Every component in this pane is cast to CapabilityPane, so nothing else
 * may be added.
 */
package JavaLog.mobility.viewer.ui;

import JavaLog.mobility.viewer.ViewerResources;
import JavaLog.mobility.viewer.model.Capability;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

public class CapabilityJTabbedPane extends JTabbedPane {
	JPopupMenu menu = null;

	public CapabilityJTabbedPane() {
		super();
		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the no-argument constructor, this one installs no mouse listener, so its tabs get no
	 * close menu.
	 */
	public CapabilityJTabbedPane(int tabPlacement) {
		super(tabPlacement);
	}

	public void addTabComponent (Object obj) {
		CapabilityPane capP, capPane;
		Capability inCap;
		boolean founded = false;
		int t;

		int tabs = getTabCount();

		if (tabs >= 0) {
			// The loop still increments t after the match sets founded, so the match sits at t -
			// 1; a match in tab 2 leaves t at 3 and selects index 2.
			for (t = 0; t < getTabCount() && !founded; t++) {
				capP = (CapabilityPane) getComponentAt(t);
				inCap = capP.getCapability();
				if (inCap.equals(obj))
					founded = true;
			}

			if (founded)
				setSelectedIndex(t - 1);
			else {
				capPane = new CapabilityPane(this,(Capability)obj);
				capPane.insertTab();
			}
		}
		else {
			capPane = new CapabilityPane(this,(Capability)obj);
			capPane.insertTab();
		}

	}

	private void jbInit() throws Exception {
		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				this_mouseClicked(e);
			}
		});
	}

	void this_mouseClicked(MouseEvent e) {
		int sel;

		// Only the right button opens the menu, and the menu acts on the selected tab rather than
		// the tab under the pointer.
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
			sel = getSelectedIndex();
			menu = new JPopupMenu();
			if (sel >= 0) {
				String name;
				name = getTitleAt(sel);
				JMenuItem menuItem1 = new JMenuItem("Close "+name,ViewerResources.getInstance().getIcon("CUT_ELEMENT"));
				menuItem1.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						menuItem1_actionPerformed(e);
					}
				});

				menu.add(menuItem1);
				menu.show(this,e.getX(),e.getY());
			}
		}
	}

	void menuItem1_actionPerformed(ActionEvent e) {
		int sel;

		// The index is read again when the item is chosen, and the pane removes itself so it also
		// stops observing its capability.
		sel = getSelectedIndex();
		((CapabilityPane)getComponentAt(sel)).removeFromOwner();
	}
}
