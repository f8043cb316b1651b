/*
 * Forwards a checkbox toggle to the Main window's engine: with the TRACE id, the SELECTED state
 * turns tracing on and any other state turns it off.
 */
package JavaLog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemCommand implements ItemListener {

    static final int TRACE = 0;

    int id;
    Main app;

    protected void finalize() throws Throwable {
	    app = null;
    }

    public ItemCommand(int id,Main app) {
	    super();
	    this.id = id;
	    this.app = app;
    }

    public void itemStateChanged(ItemEvent e) {
	    switch (id) {
	    case TRACE:
		    app.prolog().trace(e.getStateChange() == ItemEvent.SELECTED);
		    break;
	    }
    }
}
