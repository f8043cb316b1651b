/*
 * Passes the Trace checkbox's selected state to JMain.trace. The event source is cast to
 * JCheckBox, so a listener on any other component type would fail.
 */
package JavaLog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class JItemCommand implements ItemListener {

    static final int TRACE = 0;

    int id;
    JMain app;

    protected void finalize() throws Throwable {
        app = null;
    }

    public JItemCommand(int id, JMain app) {
	super();
	this.id = id;
	this.app = app;
    }

    public void itemStateChanged(ItemEvent e) {
	switch (id) {
	    case TRACE : 
		app.trace(((JCheckBox)e.getItemSelectable()).isSelected());
		break;
	}
    }
}
