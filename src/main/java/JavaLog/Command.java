/*
 * Turns an AWT action event into a call on the Main window, choosing the operation by the integer
 * code fixed at construction, so one instance serves one button or field. Codes run from 0 to 5
 * and then 7.
 */
package JavaLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Command implements ActionListener {

    static final int CALL = 0;
    static final int REDO = 1;
    static final int EXIT = 2;
    static final int CLEAR = 3;
    static final int CONSULT = 4;
    static final int LISTING = 5;
    static final int RECONSULT = 7;

    int id;
    Main app;

    protected void finalize() throws Throwable {
        app = null;
        super.finalize();
    }

    public Command(int id,Main app) {
        super();
        this.id = id;
        this.app = app;
    }

    /**
     * The event object is never read; only the stored id picks the call, and an id that matches no
     * constant does nothing.
     */
    public void actionPerformed(ActionEvent e) {
	    switch (id) {
		    case CALL: app.call();
			           break;
		    case CLEAR: app.clear();
			            break;
		    case CONSULT: app.consult();
			              break;
		    case LISTING: app.listing();
			              break;
		    case RECONSULT: app.reconsult();
			                break;
		    case EXIT: app.exit();
			           break;					
		    case REDO: app.redo();
		               break;
	    }
    }
}
