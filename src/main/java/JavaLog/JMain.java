/*
 * Swing console for a Prolog engine: the user types a goal after the "?-" label, and buttons call
 * it, redo it, consult or reconsult a file, list clauses, clear the view or exit. The engine
 * writes into a StringWriter, and each operation copies that buffer into the read-only text area
 * and then empties it, so each output appears once. After a call, redo or listing, the area also
 * shows Yes or No and the goal's variable bindings. JCommand and JItemCommand objects keep a
 * reference to this frame and invoke its public methods.
 */
package JavaLog;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.StringWriter;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class JMain extends JFrame
    implements WindowListener , Runnable {

    // Components
    JTextArea prologOutput;
    JTextField prologConsult;
    /**
     * Shown at start-up and restored by clear, which discards all earlier output.
     */
    protected static final String WELCOME_MSG=
            "JavaLog\n" +
            "1998 - Example Research Team\n" +
            "Copyright (c) 1998 Example University\n" +
            "Example Research Team\n" +
            "All rights reserved.\n" +
            "\n" +
            "JavaLog home page: http://javalog.example/\n" +
            "javalog-dev@javalog.example\n" +
            "javalog-team@javalog.example\n" +
            "\n"
            ;

    private PlEngine prolog;
    /**
     * Collects everything the engine prints until the next display; it is emptied by setting its
     * underlying buffer's length to zero.
     */
    private StringWriter buffer;

    protected void finalize() throws Throwable {
        prologOutput = null;
        prologConsult = null;
        prolog = null;
        buffer.close();
        buffer = null;
    }

    public JMain() {
        Font aFont = new Font("Courier", Font.BOLD, 12);
        setFont(aFont);

        buffer = new StringWriter();
        // Binding the engine to buffer sends its output through buffer, where showResults and
        // showDialog pick it up.
        prolog = new PlEngine(buffer);

	    JCommand callCmd = new JCommand(JCommand.CALL,this);
        JCommand redoCmd = new JCommand(JCommand.REDO,this);
	    JCommand exitCmd = new JCommand(JCommand.EXIT,this);
	    JCommand clearCmd = new JCommand(JCommand.CLEAR,this);		
	    JCommand consultCmd = new JCommand(JCommand.CONSULT,this);
	    JCommand listingCmd = new JCommand(JCommand.LISTING,this);		
	    JCommand reconsultCmd = new JCommand(JCommand.RECONSULT,this);
	    JItemCommand traceCmd = new JItemCommand(JItemCommand.TRACE,this);

	    JPanel consultPanel = new JPanel();
	    JPanel bottomPanel = new JPanel();

 	    JCheckBox cb = 
	        new JCheckBox("Trace");
	    cb.addItemListener(traceCmd);

	    consultPanel.add(cb);

	    // The field starts with "listing.", and pressing Enter in it runs the same call command as
	    // the Call button.
	    prologConsult = new JTextField("listing.",65);
	    prologConsult.addActionListener(callCmd);

	    consultPanel.add(new JLabel("?-",JLabel.LEFT));
	    consultPanel.add(prologConsult);
	    
	    JButton b;
	    bottomPanel.add(b =new JButton("Call"));
	    b.addActionListener(callCmd);
        bottomPanel.add(b =new JButton("Redo"));
	    b.addActionListener(redoCmd);
	    bottomPanel.add(b =new JButton("Clear"));
	    b.addActionListener(clearCmd);
	    bottomPanel.add(b =new JButton("Consult"));
	    b.addActionListener(consultCmd);
	    bottomPanel.add(b =new JButton("Reconsult"));
	    b.addActionListener(reconsultCmd);
	    bottomPanel.add(b =new JButton("Listing"));
	    b.addActionListener(listingCmd);
	    bottomPanel.add(b =new JButton("Exit"));
	    b.addActionListener(exitCmd);				

	    // Read-only, 23 rows by 80 columns; text only arrives through append and setText in this
	    // class.
	    prologOutput = new JTextArea(WELCOME_MSG,23, 80);
        prologOutput.setFont(new Font("monospaced",Font.PLAIN,12));
        prologOutput.setEditable(false);

	    getContentPane().setLayout(new BorderLayout());
	    getContentPane().add(BorderLayout.NORTH,new JScrollPane(prologOutput));
	    getContentPane().add(BorderLayout.CENTER,consultPanel);
	    getContentPane().add(BorderLayout.SOUTH,bottomPanel);

        addWindowListener(this);
    }

    /**
     * Ends the process directly, without the dispose step that exit performs.
     */
    public void windowClosing(WindowEvent event) {
	    System.exit(0);
    }

    public void windowOpened(WindowEvent event){}
    public void windowClosed(WindowEvent event){}
    public void windowIconified(WindowEvent event){}
    public void windowDeiconified(WindowEvent event){}
    public void windowDeactivated(WindowEvent event){}
    public void windowActivated(WindowEvent event){}

    /**
     * If the engine throws, its message is printed and b stays false, so showResults reports No
     * for whatever goal the engine then holds.
     */
    public void call() {
	    String plExpr = prologConsult.getText();
	    boolean b = false;
	    prologOutput.append("\n"+plExpr+"\n");
	    try {
	        b = prolog.call(plExpr);
	    }
	    catch(Exception e) {
 	        prologOutput.append("\n"+e.getMessage()+"\n");
	    }
	    showResults(b);
    }

    /**
     * Resets caret and focus first, then flushes buffer into the area. Yes or No and the bindings
     * are added only when the engine has a goal, so before any goal exists only printed text
     * appears.
     */
    public void showResults(boolean suc) {
        initDialogs();
        //tengo que limpiar el buffer un zocato
        prologOutput.append(buffer.toString());
        // Emptying the StringBuffer keeps the next flush from repeating this text.
        buffer.getBuffer().setLength(0);
        if (prolog.goal() != null) {
            if (suc) prologOutput.append("\n-- Yes --\n");
            else prologOutput.append("\n-- No --\n");
            Hashtable state = prolog.goal().state();
            // Bindings are printed, using the table's own toString, only when the state table has
            // entries.
            if (state.size() > 0)
                prologOutput.append(state.toString()+"\n");
        }
    }

    public void clear() {
	    prologOutput.setText(WELCOME_MSG);
    }

    public void exit() {
	    dispose();
	    System.exit(0);
    }

    //pongo el nombre del filename y lo muestro en ventada aparte
    private void showDialog(String label) {
        // The label serves as both the dialog title and the verb in the log line.
        JFileChooser fileDialog = new JFileChooser();
        fileDialog.setDialogTitle(label);
        // Cancel or a closed dialog leaves a highlighted file unread.
        if (fileDialog.showDialog(this,null) == JFileChooser.APPROVE_OPTION
            && fileDialog.getSelectedFile() != null) {
            String filename = fileDialog.getSelectedFile().getAbsolutePath();
            // Adding "ing" builds the log verb, for example "Consult" becomes "Consulting" and
            // "Reconsult" becomes "Reconsulting".
            prologOutput.append("\n----\n"+label+"ing "+filename+"\n");
            // Any label other than exactly "Consult" takes the reconsult branch.
            if (label.equals("Consult")) prolog.consult(filename);
            else prolog.reconsult(filename);
            // Output from the load is flushed before the closing separator, and the buffer is
            // emptied.
            prologOutput.append(buffer.toString()+"----\n");
            buffer.getBuffer().setLength(0);
        }
    }

    public void consult() {
        showDialog("Consult");
    }

    public void reconsult() {
       showDialog("Reconsult");
    }

    /**
     * Runs the fixed goal "listing." whatever the query field holds, and reports it like a call.
     */
    public void listing() {
        try {
            showResults(prolog.call("listing."));
        }catch(Exception e) {
            prologOutput.append("\n"+e.getMessage()+"\n");
        }
    }

    public PlEngine plEngine() {
        return prolog;
    }

    /**
     * Moves the output caret to the end, selects all the query text so that the next typed goal
     * replaces it, and asks for focus on the field.
     */
    public void initDialogs() {
        int end = prologOutput.getText().length();
        prologOutput.setCaretPosition(end);
        prologConsult.select(0,prologConsult.getText().length());
	    prologConsult.setCaretPosition(0);
        prologConsult.requestDefaultFocus();
        prologConsult.requestFocus();
        prologConsult.selectAll();
	    transferFocus();
    }

    public static final void main(String[] args){
        // The frame is built and shown on the thread that runs main; run only calls initialize.
        new JMain().run();
    }

    public void run() {
	    initialize();
    }

    public final void initialize() {
	    this.setTitle("JavaLog");
        // pack sizes the frame to its components before show displays it, and initDialogs runs
        // afterwards, once the field is on screen.
        this.pack();
	    this.show();
        initDialogs();
    }

    public void redo() {
        // The engine's boolean result is reported through showResults, just as call's result is.
        boolean b = prolog.redo();
        showResults(b);
    }

    public void trace(boolean t) {
        prolog.trace(t);
    }

    public PlEngine prolog() {
        return prolog;
    }
}
