/*
 * Runs the listing goal on the main engine to print the current database.
 */
package JavaLog.debugger.gui.actions;

import JavaLog.PlException;
import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.gui.DebuggerGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action that lists the current prolog database.
 *
 */
public class ListingAction extends AbstractAction  {
    
    DebuggerGUI interf;

    /**
     * Class constructor.
     *
     * @param interf the debugger interface
     */
    public ListingAction(DebuggerGUI interf) {
        super("Listing",ResourceLoader.getResource("resources/listing.gif"));
        putValue(SHORT_DESCRIPTION,"Lists the database");
        this.interf = interf;
    }
    
    public void actionPerformed(ActionEvent event) {
        try{
            // Buttons go to debug mode only for the duration of the call; finally restores
            // operation mode whether the call succeeds or throws.
            interf.enableDebugButtons();
            interf.disableOperationButtons();
            interf.getDebugger().mainEngine().call("listing.");
        }
        catch(PlException ple) {
            // A PlException is written to standard output rather than shown in a dialog.
            System.out.println(ple.getMessage());
        }
        finally {
            interf.enableOperationButtons();
            interf.disableDebugButtons();
        }
    }
}
