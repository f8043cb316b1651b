/*
 * Panel that shows one Capability as a tab: a label with the host's name and address and a
 * read-only text area with the capability's content. The pane observes the capability, swapping
 * its tab icon on activation changes, refreshing the text on "changed" and removing its own tab on
 * "removed". Tabs are added only by insertTab, which picks the icon from the capability's current
 * active flag.
 */
package JavaLog.mobility.viewer.ui;

import JavaLog.mobility.viewer.ViewerResources;
import JavaLog.mobility.viewer.model.Capability;
import JavaLog.mobility.viewer.model.HostInfo;

import java.awt.BorderLayout;
import java.awt.SystemColor;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CapabilityPane extends JPanel implements Observer {
	private BorderLayout borderLayout1 = new BorderLayout();
	private JLabel jLabel1 = new JLabel();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JTextArea jTextArea1 = new JTextArea();
	private CapabilityJTabbedPane parent;
	private Capability cap;
	private ImageIcon disableIcon = null;
	private ImageIcon enableIcon = null;

	public CapabilityPane(CapabilityJTabbedPane parent,Capability cap) {
		try {
			this.parent = parent;
			this.cap = cap;
			// The fields are set before jbInit because it reads cap; if setup throws, the trace is
			// printed and the pane stays partly built.
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		jLabel1.setBackground(SystemColor.control);
		this.setLayout(borderLayout1);
		this.add(jLabel1, BorderLayout.NORTH);
		this.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jTextArea1, null);
		cap.addObserver(this);
		HostInfo hi = cap.getHostInfo();
		// The label shows host name, a slash and the numeric address, both from the HostInfo's
		// address.
		String addr = hi.getAddress().getHostName() + "/" + hi.getAddress().getHostAddress();

		jLabel1.setText(addr);
		jTextArea1.setText(cap.getContent().toString());
		jTextArea1.setEditable(false);
	}

	/**
	 * obj must be a String, one of the notices the Capability sends.
	 */
	public void update(Observable o,Object obj) {
		// A notice outside the four handled strings changes nothing but a repaint; a non-String
		// argument makes the cast throw.
		String op = (String)obj;

		if (op.equals("activated"))
			parent.setIconAt(parent.indexOfComponent(this),ViewerResources.getInstance().getIcon("CAP_ACTIVATED"));
		else if (op.equals("deactivated"))
			parent.setIconAt(parent.indexOfComponent(this),ViewerResources.getInstance().getIcon("CAP_DEACTIVATED"));
		else if (op.equals("changed"))
			jTextArea1.setText(cap.getContent().toString());
		else if (op.equals("removed")) {
			// The tab index is looked up on each notice, since tabs before this one may have been
			// closed meanwhile.
			int index = parent.indexOfComponent(this);
			parent.removeTabAt(index);
			cap.deleteObserver(this);
		}

		repaint();
	}

	public Capability getCapability() {
		return cap;
	}

	/**
	 * This overloads rather than overrides equals(Object), so it applies only where the argument's
	 * static type is CapabilityPane; panes match when their capabilities are equal.
	 */
	public boolean equals(CapabilityPane cp) {
		if (this.cap.equals(cp.getCapability()))
			return true;
		else
			return false;
	}

	public void removeFromOwner() {
		cap.deleteObserver(this);
		// Removing the component also removes its tab, and unregistering first stops later notices
		// reaching a detached pane.
		parent.remove(this);
	}

	public void insertTab() {
		ImageIcon insIcon;

		if (cap.isActive())
			insIcon = ViewerResources.getInstance().getIcon("CAP_ACTIVATED");
		else
			insIcon = ViewerResources.getInstance().getIcon("CAP_DEACTIVATED");

		parent.addTab(cap.toString(),insIcon,this);
	}
}
