/*
 * Modal dialog showing a Host's name, address, port, servlet path and counts of hosted
 * capabilities and local brainlets, with two checkboxes for host settings. The host constructor
 * builds the widgets, then stores the host, registers as its observer, fills in the values and
 * packs. Any host notice refreshes only the two counts. Settings reach the host only when Accept
 * is pressed, which also unregisters the dialog and disposes it; the Remove button acts on the
 * host at once and is enabled only while the auto-remove box is checked.
 */
package JavaLog.mobility.viewer.ui;

import JavaLog.mobility.viewer.ViewerResources;
import JavaLog.mobility.viewer.model.Host;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HostPropertiesView extends JDialog implements Observer {
	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel2 = new JPanel();
	JLabel jLabel1 = new JLabel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JLabel jLabel5 = new JLabel();
	Host host;
	JLabel name = new JLabel();
	JLabel address = new JLabel();
	JLabel port = new JLabel();
	JLabel jLabel6 = new JLabel();
	JPanel jPanel3 = new JPanel();
	JButton accept = new JButton();
	JPanel jPanel4 = new JPanel();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JCheckBox suspend = new JCheckBox(ViewerResources.getInstance().getIcon("SUSPEND_NOT_SELECTED"));
	JCheckBox remove = new JCheckBox();
	JButton removing = new JButton();
	JLabel jLabel7 = new JLabel();
	JLabel jLabel8 = new JLabel();
	JLabel brainletscount = new JLabel();
	JLabel capabilitiescount = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel path = new JLabel();
	
	public HostPropertiesView(JFrame parent, Host host) {
		// Chaining first runs jbInit, which needs no host; init must follow the host assignment
		// because it reads every value from it.
		this(parent);
		this.host = host;
		host.addObserver(this);
		init();
		pack();
	}
	
	public HostPropertiesView(JFrame parent) {
		// Passing true makes the dialog modal, so its owner frame is blocked until the dialog
		// closes.
		super(parent,true);

		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		setResizable(false);
	}
	
	public HostPropertiesView() {
		// Without a host no value fields are filled and no observer is registered.
		this(null);
	}
	
	private void jbInit() throws Exception {
		jPanel1.setLayout(borderLayout1);
		jPanel1.setMinimumSize(new Dimension(50, 0));
		jPanel2.setLayout(gridBagLayout1);
		// All title labels use bold 12-point Dialog.
		jLabel2.setFont(new Font("Dialog", Font.BOLD, 12));
		jLabel2.setText("Host name");
	  	jLabel4.setFont(new Font("Dialog", Font.BOLD, 12));
	  	jLabel4.setText("Host address");
	  	jLabel5.setFont(new Font("Dialog", Font.BOLD, 12));
	  	jLabel5.setToolTipText("");
	  	jLabel5.setText("Port");
	  	accept.setText("Accept");
		accept.setMnemonic('A');
		jPanel4.setLayout(gridBagLayout2);
		suspend.setText("Suspend agents before moving to another site");
		suspend.setMnemonic('S');
		remove.setText("Automatically remove brainlets on finalize ");
		suspend.setMnemonic('A');
		remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remove_actionPerformed(e);
			}
		});
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jPanel3.setBorder(BorderFactory.createEtchedBorder());
	  	removing.setText("Remove");
	  	removing.setMnemonic('R');
	  	removing.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removing_actionPerformed(e);
			}
		});
	  	jLabel7.setFont(new Font("Dialog", Font.BOLD, 12));
	  	jLabel7.setText("Local Brainlets");
	  	jLabel8.setFont(new Font("Dialog", Font.BOLD, 12));
	  	jLabel8.setText("Hosted Capabilities");
		jLabel3.setFont(new Font("Dialog", Font.BOLD, 12));
		jLabel3.setText("Servlet path");
	  	this.getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jPanel2, BorderLayout.CENTER);
		// Details grid: column 1 holds bold titles, column 2 the values; rows 0 to 5 are name,
		// address, port, servlet path, capabilities count and brainlets count, and the label in
		// column 0 spans rows 0 to 3.
		jPanel2.add(jLabel1, new GridBagConstraints(0, 0, 1, 4, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		jPanel2.add(jLabel2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 10, 0), 0, 0));
		jPanel2.add(jLabel4, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
		jPanel2.add(jLabel5, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		jPanel2.add(name, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 15), 0, 0));
		// Address and port take gridwidth 2, spanning columns 2 and 3 so long values can run under
		// the padded label in column 3.
		jPanel2.add(address, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		jPanel2.add(port, new GridBagConstraints(2, 2, 2, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		// ipadx 15 widens this label by 15 pixels at column 3, row 0, without giving it text.
		jPanel2.add(jLabel6, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 15, 0));
		jPanel2.add(jLabel8, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
		// GridBagLayout places by gridy, not add order, so the brainlets count lands on row 5
		// below the capabilities count on row 4.
		jPanel2.add(brainletscount, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));	
		jPanel2.add(capabilitiescount, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0	
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		jPanel2.add(jLabel7, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));	
		jPanel2.add(jLabel3, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		jPanel2.add(path, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0	
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));		
		
		// The options panel sits below the details grid: the suspend box spans both columns on row
		// 0, and the auto-remove box and the Remove button share row 1.
		jPanel1.add(jPanel4, BorderLayout.SOUTH);
		jPanel4.add(suspend, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
			 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 10), 0, 0));
		jPanel4.add(remove, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));
		jPanel4.add(removing, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
			 ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 20, 0, 20), 0, 0));
		this.getContentPane().add(jPanel3, BorderLayout.SOUTH);
		jPanel3.add(accept, null);

		accept.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				accept_actionPerformed(e);
			}
		});
	}
	
	private void init() {
		setTitle("Movilog's host properties");
		// Name and address both come from the host's address object; port and servlet path come
		// from its info object.
		name.setText(host.getAddress().getHostName());
		address.setText(host.getAddress().getHostAddress());
		port.setText(Integer.toString(host.getInfo().getPort()));
		
		path.setText(host.getInfo().getPath());
		
		suspend.setFocusPainted(false);
		suspend.setRolloverEnabled(true);
		// Both boxes get custom icons for the unchecked, checked and hovered looks.
		suspend.setIcon(ViewerResources.getInstance().getIcon("NOT_SELECTED"));
		suspend.setSelectedIcon(ViewerResources.getInstance().getIcon("SELECTED"));
		suspend.setRolloverIcon(ViewerResources.getInstance().getIcon("OVER"));
		
		remove.setIcon(ViewerResources.getInstance().getIcon("NOT_SELECTED"));
		remove.setSelectedIcon(ViewerResources.getInstance().getIcon("SELECTED"));
		remove.setRolloverIcon(ViewerResources.getInstance().getIcon("OVER"));
		// The boxes start from the host's current settings, and the Remove button is enabled only
		// when auto-remove is already on.
		suspend.setSelected(host.suspendOnMoving());
		remove.setSelected(host.isRemovingOnFinalize());
		removing.setEnabled(remove.isSelected());
		capabilitiescount.setText(Integer.toString(host.capabilitiesCount()));
		brainletscount.setText(Integer.toString(host.brainletsCount()));
	}
	
	void accept_actionPerformed(ActionEvent e) {
		// The checkbox values are written back only here, so closing the dialog another way leaves
		// the host unchanged.
		host.removeBrainletsOnFinalize(remove.isSelected());
		host.suspendAgentsOnMoving(suspend.isSelected());
		host.deleteObserver(this);

		dispose();
	}

	void removing_actionPerformed(ActionEvent e) {
		// Runs immediately, without waiting for Accept; the host notices that follow update the
		// counts through update.
		host.removeFinalizedBrainlets();
	}
	
	public void update(Observable o,Object arg) {
		// The argument is ignored and both counts are re-read from the host, whatever changed.
		capabilitiescount.setText(Integer.toString(host.capabilitiesCount()));
		brainletscount.setText(Integer.toString(host.brainletsCount()));
	}

	void remove_actionPerformed(ActionEvent e) {
		// Keeps the Remove button in step with the auto-remove box.
		removing.setEnabled(remove.isSelected());
	}

}
