package JavaLog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.StringWriter;
import java.util.Hashtable;

/**
 * Simple window interface to the JavaLog Prolog engine.
 */

public class Main extends Frame implements WindowListener,  Runnable {
  TextArea prologOutput;
  TextField prologConsult;
  protected static final String WELCOME_MSG = "JavaLog\nCopyright (c) 1998-2001 Sample Lab\nSample College\n\nAll rights reserved.\n\nJavaLog home page: http://www.sample-lab.example/\ndev1@sample-lab.example\ndev2@sample-lab.example\n\n";
  private PlEngine prolog;
  private StringWriter buffer;

  protected void finalize() throws Throwable {
    prologOutput = null;
    prologConsult = null;
    prolog = null;
    // Closing a StringWriter has no effect; the buffer is only dropped.
    buffer.close();
    buffer = null;
  }
  
  public Main() {
    // Create a simply text interface
    // using TextArea and TextFields
    Font aFont = new Font("fixed", Font.BOLD, 14); 
    setBackground(SystemColor.window);
    setFont(aFont);
    buffer = new StringWriter();
    // Create a prolog engine writing to the buffer
    prolog = new PlEngine(buffer);
    // Define commands 
    Command callCmd = new Command(Command.CALL, this);
    Command redoCmd = new Command(Command.REDO, this);
    Command exitCmd = new Command(Command.EXIT, this);
    Command clearCmd = new Command(Command.CLEAR, this);
    Command consultCmd = new Command(Command.CONSULT, this);
    Command listingCmd = new Command(Command.LISTING, this);
    Command reconsultCmd = new Command(Command.RECONSULT, this);
    ItemCommand traceCmd = new ItemCommand(ItemCommand.TRACE, this);
    // Create panels
    Panel consultPanel = new Panel();
    Panel bottomPanel = new Panel();
    Panel textPanel = new Panel();
    // Add trace flag checkbox
    Checkbox cb = new Checkbox("Trace");
    cb.addItemListener(traceCmd);
    consultPanel.add(cb);
    // Add textfield for the Prolog call command
    prologConsult = new TextField("listing.", 65);
    // Pressing Enter in the field runs the same command as the Call button.
    prologConsult.addActionListener(callCmd);
    consultPanel.add(new Label("?-", Label.RIGHT));
    consultPanel.add(prologConsult);
    // Add buttons for the commands
    Button b;
    bottomPanel.add(b = new Button("Call"));
    b.addActionListener(callCmd);
    bottomPanel.add(b = new Button("Redo"));
    b.addActionListener(redoCmd);
    bottomPanel.add(b = new Button("Clear"));
    b.addActionListener(clearCmd);
    bottomPanel.add(b = new Button("Consult"));
    b.addActionListener(consultCmd);
    bottomPanel.add(b = new Button("Reconsult"));
    b.addActionListener(reconsultCmd);
    bottomPanel.add(b = new Button("Listing"));
    b.addActionListener(listingCmd);
    bottomPanel.add(b = new Button("Exit"));
    b.addActionListener(exitCmd);
    // clear() restores this welcome text.
    prologOutput = new TextArea(WELCOME_MSG, 23, 80);
    prologOutput.setEditable(false);
    textPanel.add(prologOutput);
    // Add panels to frame
    setLayout(new BorderLayout());
    add("North", textPanel);
    add("Center", consultPanel);
    add("South", bottomPanel);
    // Add a windowlistener to  call System.exit(0)
    // when the user closes the window
    addWindowListener(this);
  }
  
  public void windowClosing(WindowEvent we) {
    // Closing the window ends the whole JVM.
    System.exit(0);
  }
  
  public void windowOpened(WindowEvent we) {}
  
  public void windowClosed(WindowEvent we) {}
  
  public void windowIconified(WindowEvent we) {}
  
  public void windowDeiconified(WindowEvent we) {}
  
  public void windowDeactivated(WindowEvent we) {}
  
  public void windowActivated(WindowEvent we) {}
  
  /**
   * Queries the prolog engine and manipulate the prolog engine output.
   */
  public void call() {
    String plExpr = prologConsult.getText();
    boolean b = false;
    // The query is echoed before it runs, so its output follows it.
    prologOutput.append("\n" + plExpr + "\n");
    try {
      // An engine exception is shown and the call counts as failed. showResults still runs, so
      // buffered output reaches the window.
      b = prolog.call(plExpr);
    } catch (Exception e) {
      prologOutput.append("\n" + e.getMessage() + "\n");
    }
    showResults(b);
  }
  
  /**
   * Buffered engine output is moved to the window and the buffer emptied, so each call shows only
   * its own output. Yes or No and the variable bindings appear only when the engine holds a goal.
   */
  public void showResults(boolean suc){
    // Initialize the stuff 
    initDialogs();
    // Print Prolog engine output to the TextArea 
    prologOutput.append(buffer.toString());
    // Clean buffer for new output
    buffer.getBuffer().setLength(0);
    // Show if a solution can be satisfied or not
    if (prolog.goal() != null){
      if (suc)
	prologOutput.append("\n-- Yes --\n");
      else 
	prologOutput.append("\n-- No --\n");
      // Print the state of the goal variables, if any
      Hashtable state = prolog.goal().state();
      if (state.size() > 0)
        prologOutput.append(state.toString() + "\n");
    }
  }

  /**
   * Clears the Prolog output in the TextArea
   */    
  public void clear() {
    prologOutput.setText(WELCOME_MSG);
  }
  
  /**
   * Performs an exit command
   */    
  public void exit() {
    dispose();
    System.exit(0);
  }

  /**
   * Shows dialog for a prolog file consulting operation
   *
   * @param label which indicates the type of the operation to be done
   */    
  private void showDialog(String label) {
    // Show File Dialog
    FileDialog fileDialog = new FileDialog(this, label);
    // FileDialog is modal, so this blocks until the user picks a file or cancels.
    fileDialog.show();
    // Get filename selected
    String filename = fileDialog.getDirectory() + fileDialog.getFile();
    // Cancelling leaves directory and file null, and string concatenation turns them into
    // "nullnull".
    if (filename.equals("nullnull")) return;
    prologOutput.append("\n----\n" + label + "ing " + filename + "\n");
    // Consult file content
    if (label.equals("Consult"))
      prolog.consult(filename);
    else 
      prolog.reconsult(filename);
    // Print prolog engine output of the consult stage
    prologOutput.append(buffer.toString() + "----\n");
    // Clean buffer so the next command does not show this output again
    buffer.getBuffer().setLength(0);
  }

  /**
   * Performs a prolog consult command
   */    
  public void consult() {
    showDialog("Consult");
  }

  /** 
   * Performs a prolog reconsult command
   */    
  public void reconsult() {
    showDialog("Reconsult");
  }
  
  /**
   * List all facts & rules
   */ 
  public void listing() {
    try { 
	// Always runs "listing.", whatever the query field holds.
	showResults(prolog.call("listing.")); 
    } catch (Exception e) {
      prologOutput.append("\n" + e.getMessage() + "\n");
    }
  }

  /**
   * Gets the Prolog engine
   * @return prolog engine
   */ 
  public PlEngine plEngine() {
    return prolog;
  }

  /**
   * Shows and leaves the cursor in a appropiate position
   */   
  public void initDialogs() {
    // Moves the output caret to the end so the newest text is visible, and selects the whole query
    // so typing replaces it.
    int end = prologOutput.getText().length();
    prologOutput.select(end, end);
    prologOutput.setCaretPosition(end);
    prologConsult.select(0, prologConsult.getText().length());
    prologConsult.setCaretPosition(0);
    prologConsult.requestFocus();
    transferFocus();
  }  

  /**
   * Main method to run application
   * @param args command line arguments
   */   
  public final static void main(String[] args) {
    Main javaLog = new Main();
    // run is called directly, on the main thread.
    javaLog.run();
  }

  /**
   * Initializes all and performs the initial show()
   */   
  public void run() {
    initialize();
  }

  /**
   * Initializes all
   */   
  public final void initialize() {
    setTitle("JavaLog");
    pack();
    show();
    initDialogs();
  }

    public void redo(){
	// The answer is shown the same way as for a call.
	boolean b = prolog.redo();
	showResults(b);
    }

 /**
   * Gets the Prolog engine
   * @return prolog engine
   */ 
  public PlEngine prolog() {
    return prolog;
  }
  
}
