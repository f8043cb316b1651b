/*
 * Builds the main debugger window and connects it to a Debugger. The top half holds the hotpoints
 * tree next to a Prolog pane (results view, query field, Call/Redo/Listing buttons). The bottom
 * half holds the engine-threads tree next to a thread-state view. The constructor lays out the
 * plain Swing components in jbInit first, then creates the Debugger, and initialize builds
 * everything that needs it: the views, the action objects, the menus, the toolbar, the shared
 * hotpoint popup and the listeners. Engine output collects in a StringWriter buffer that is copied
 * into the results view when the dispatcher reports QUERY_FINISHED. That same event restores the
 * operation actions and turns the stepping actions off. currentdir and currentfile are shared by
 * the file choosers and the save methods.
 */
package JavaLog.debugger.gui;

import JavaLog.PlException;
import JavaLog.debugger.Debugger;
import JavaLog.debugger.EventListener;
import JavaLog.debugger.dinterface.HtmlBrowser;
import JavaLog.debugger.events.DebugEvent;
import JavaLog.debugger.events.Events;
import JavaLog.debugger.gui.actions.AboutAction;
import JavaLog.debugger.gui.actions.ActivateAction;
import JavaLog.debugger.gui.actions.AddFunctorArityPointAction;
import JavaLog.debugger.gui.actions.AddFunctorPointAction;
import JavaLog.debugger.gui.actions.AddGroupAction;
import JavaLog.debugger.gui.actions.CallAction;
import JavaLog.debugger.gui.actions.ConsultAction;
import JavaLog.debugger.gui.actions.DeactivateAction;
import JavaLog.debugger.gui.actions.EnableThreadTracingAction;
import JavaLog.debugger.gui.actions.FindClauseAction;
import JavaLog.debugger.gui.actions.FindPortAction;
import JavaLog.debugger.gui.actions.LeapAction;
import JavaLog.debugger.gui.actions.ListingAction;
import JavaLog.debugger.gui.actions.PrologFileFilter;
import JavaLog.debugger.gui.actions.ReconsultAction;
import JavaLog.debugger.gui.actions.RedoAction;
import JavaLog.debugger.gui.actions.RemovePointAction;
import JavaLog.debugger.gui.actions.SaveAction;
import JavaLog.debugger.gui.actions.SaveAsAction;
import JavaLog.debugger.gui.actions.SkipAction;
import JavaLog.debugger.gui.actions.StepAction;
import JavaLog.debugger.gui.actions.StopAction;
import JavaLog.debugger.hotpoints.HotpointsGroup;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
* Main class controling the Graphical interface of the JavaLog debugger
*/

public class DebuggerGUI extends JFrame implements EventListener {

   //Constant labels
   protected static final String TITLE="JavaLog debugger - Version 1.1";




   //Menu bar and its items
   JMenuBar menu = new JMenuBar();
   JMenu file = new JMenu();
   JMenu debug = new JMenu();
   JMenu hotpoints = new JMenu();
   JMenu help = new JMenu();


   JMenuItem exit = new JMenuItem();
   JMenuItem helptopics = new JMenuItem();


   /**
    * Created in the constructor only after jbInit returns, so it is still null while jbInit runs,
    * and jbInit must not touch it.
    */
   Debugger deb;

  //Panels
   JSplitPane mainpanel = new JSplitPane();
   JSplitPane uppanel = new JSplitPane();
   JSplitPane downpanel = new JSplitPane();

   JPanel prologwindow = new JPanel();
   JPanel jPanel1 = new JPanel();
   BorderLayout borderLayout1 = new BorderLayout();
   JLabel querylabel = new JLabel();
   JTextField query = new JTextField();
   JPanel buttonspanel = new JPanel();
   /**
    * These three buttons get their actions in initialize, so until then they show only the text
    * set in jbInit.
    */
   ActionButton listingbutton = new ActionButton();
   ActionButton redobutton = new ActionButton();
   ActionButton callbutton = new ActionButton();
   GridBagLayout gridBagLayout1 = new GridBagLayout();

   HotpointsTree hotpointstree;

   GridBagLayout gridBagLayout2 = new GridBagLayout();

   Border border1;
   /**
    * Set as the main engine's output in initialize; showresults copies its contents to the results
    * view and then empties it.
    */
   StringWriter buffer = new StringWriter();

   //Results window
   DebugView editor;
   JScrollPane editorscroll = new JScrollPane();
   JTextArea prueba = new JTextArea();
   /**
    * Starts as the user's home directory in initialize and is the folder every file chooser here
    * opens in.
    */
   String currentdir;
   /**
    * Stays null until a file is chosen or set from outside; while null, saveFile asks for a name
    * through putFile instead of saving directly.
    */
   String currentfile = null;

   //Threads state window
   ThreadsStateView threadstate;
   JTree threadstree;

   //Active port menu
   JMenu activeports =new JMenu();
   JButton savebutton = new JButton();


   //Commands to be used in the GUI
   CallAction call;
   ConsultAction consult;
   ReconsultAction reconsult;
   SaveAction save;
   SaveAsAction saveas;
   ListingAction listing;
   AboutAction about;
   RedoAction redo;
   StepAction step;
   SkipAction skip;
   AddGroupAction addgroup;
   ActivateAction activate;
   DeactivateAction deactivate;
   RemovePointAction removehotpoint;
   LeapAction leap;
   FindPortAction findport;
   AddFunctorPointAction addfunctor;
   FindClauseAction findclause;
   EnableThreadTracingAction threadstracing;
   AddFunctorArityPointAction addfunctorarity;

   JCheckBoxMenuItem callport = new JCheckBoxMenuItem();
   JCheckBoxMenuItem redoport = new JCheckBoxMenuItem();
   JCheckBoxMenuItem failport = new JCheckBoxMenuItem();
   JCheckBoxMenuItem exitport = new JCheckBoxMenuItem();

   JMenu adds = new JMenu();
   /**
    * Holds the same two add-spypoint actions as adds. It is a separate submenu because a Swing
    * component can sit in only one parent, and this one goes into the popup rather than the
    * Hotpoints menu.
    */
   JMenu addspop = new JMenu();


   StopAction stop;
   JPanel jPanel2 = new JPanel();
   ActionToolBar toolbar = new ActionToolBar();
   BorderLayout borderLayout2 = new BorderLayout();
   JPanel jPanel3 = new JPanel();
  //Construct the frame
  public DebuggerGUI() {
    super();
    // If layout fails, the stack trace is printed and construction still goes on to create the
    // Debugger and call initialize on a partly built frame.
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }

    // Must come after jbInit, because initialize fills the containers and menus that jbInit
    // created.
    deb=new Debugger();
    initialize(deb);
  }


  private void jbInit() throws Exception {
     // Line border 8 pixels thick, in the look-and-feel's windowBorder colour, used around the
     // Prolog pane.
     border1 = BorderFactory.createLineBorder(UIManager.getColor("windowBorder"),8);

     file.setText("File");
     file.setMnemonic('F');

     debug.setText("Run");
     debug.setMnemonic('R');


     hotpoints.setText("Hotpoints");
     hotpoints.setMnemonic('H');

     help.setText("Help");
     help.setMnemonic('E');

   exit.setText("Exit");
   exit.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent e) {
       exit_actionPerformed(e);
     }
      });

   helptopics.setText("Help topics");
   helptopics.setMnemonic('T');
   helptopics.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent e) {
       helptopics_actionPerformed(e);
     }
      });


   this.addWindowListener(new java.awt.event.WindowAdapter() {
     public void windowClosing(WindowEvent e) {
       this_windowClosing(e);
     }
      });


   // Stacks the upper split (hotpoints tree and Prolog pane) above the lower split (thread tree
   // and thread-state view).
   mainpanel.setOrientation(JSplitPane.VERTICAL_SPLIT);

    prologwindow.setLayout(borderLayout1);
    jPanel1.setLayout(gridBagLayout2);
    querylabel.setText("Query ?-");
    callbutton.setText("Call");
    buttonspanel.setLayout(gridBagLayout1);
    buttonspanel.setBorder(BorderFactory.createEtchedBorder());


    uppanel.setBorder(null);
    prologwindow.setBorder(border1);

    this.setTitle(TITLE);
    activeports.setText("Active ports");
    callport.setText("Call");
    // Each of the four port checkboxes forwards to its own handler, which reads the new checked
    // state and sets or unsets that port on the hotpoints manager.
    callport.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        callport_actionPerformed(e);
      }
         });
    redoport.setText("Redo");
    redoport.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        redoport_actionPerformed(e);
      }
         });
    failport.setText("Fail");
    failport.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        failport_actionPerformed(e);
      }
         });
    exitport.setText("Exit");
    exitport.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        exitport_actionPerformed(e);
      }
         });
    jPanel2.setLayout(borderLayout2);
    jPanel3.setBorder(BorderFactory.createRaisedBevelBorder());
    menu.add(file);
    menu.add(debug);
    menu.add(hotpoints);
    menu.add(help);
    help.add(helptopics);
    help.addSeparator();
    this.getContentPane().add(mainpanel, BorderLayout.CENTER);
    mainpanel.add(uppanel,JSplitPane.TOP);
    uppanel.add(prologwindow,JSplitPane.BOTTOM);
    prologwindow.add(jPanel1, BorderLayout.SOUTH);
    // The label stays in column 0 at its own size, while the query field in column 1 has weightx
    // 1.0 and horizontal fill plus 222 pixels of internal padding, so it takes all spare width.
    jPanel1.add(querylabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(7, 2, 0, 2), 0, 4));
    jPanel1.add(query, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(7, 0, 0, 0), 222, 0));
    prologwindow.add(buttonspanel, BorderLayout.EAST);
    // Call, Redo and Listing are stacked down column 0 in rows 0 to 2; only the first two stretch
    // to the column width.
    buttonspanel.add(callbutton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    buttonspanel.add(redobutton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    buttonspanel.add(listingbutton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    prologwindow.add(editorscroll,BorderLayout.CENTER);
    mainpanel.add(downpanel,JSplitPane.BOTTOM);
    this.getContentPane().add(jPanel2, BorderLayout.NORTH);
    jPanel2.add(toolbar,BorderLayout.CENTER);
    jPanel2.add(jPanel3,BorderLayout.EAST);
    // The Run menu starts with a separator and the Active ports submenu; initialize appends the
    // call and step actions after these.
    debug.addSeparator();
    debug.add(activeports);
    activeports.add(callport);
    activeports.add(redoport);
    activeports.add(failport);
    activeports.add(exitport);
    // Added before initialize puts any actions on the toolbar, so the toolbar opens with a
    // separator.
    toolbar.addSeparator();
    }




 /**
  * Called once from the constructor with the newly made Debugger; redirecting engine output and
  * registering for QUERY_FINISHED happen before any query can run.
  */
 protected void initialize(Debugger deb){
   editor=new DebugView(deb);

   // Engine output goes to the buffer instead of straight to the view, and showresults later moves
   // it across in one piece.
   deb.mainEngine().setOutput(buffer);

   //Listen to the end of queries
   deb.getDispatcher().addListener(this,Events.QUERY_FINISHED);

   //Configure panels
   editorscroll.getViewport().add(editor);

   uppanel.setDividerSize(7);
   downpanel.setDividerSize(7);
   currentdir=System.getProperty("user.home");

   //Initialize the threads working panel
   EngineThreadsTree treemodel=new EngineThreadsTree(
    deb.threadsState().rootThread());
   // The same tree model backs both the thread tree and this view, and both are registered for
   // thread-state changes. The view also follows selections in the thread tree.
   threadstate=new ThreadsStateView(treemodel);
   deb.threadsState().addStateChangedListener(threadstate);
   downpanel.add(threadstate,JSplitPane.RIGHT);

   threadstree=new JTree(treemodel);
   threadstree.setCellRenderer(new ThreadsTreeCellRenderer());
   deb.threadsState().addStateChangedListener(treemodel);
   threadstree.addTreeSelectionListener(threadstate);
   downpanel.add(threadstree,JSplitPane.LEFT);


   // Every action receives this frame, and the toolbar, menus, buttons and popup all share these
   // single instances. Enabling or disabling one action therefore updates every control built from
   // it.
   call=new CallAction(this);
   save=new SaveAction(this);
   saveas=new SaveAsAction(this);
   consult=new ConsultAction(this);
   reconsult=new ReconsultAction(this);
   listing=new ListingAction(this);
   about=new AboutAction(this);
   redo=new RedoAction(this);
   step=new StepAction(this);
   skip=new SkipAction(this);
   addgroup=new AddGroupAction(this);
   activate=new ActivateAction(this);
   deactivate=new DeactivateAction(this);
   removehotpoint=new RemovePointAction(this);
   leap=new LeapAction(this);
   findport=new FindPortAction(this);
   addfunctor=new AddFunctorPointAction(this);
   findclause=new FindClauseAction(this);
   addfunctorarity=new AddFunctorArityPointAction(this);

   //Attach the actions to the buttons
   toolbar.add(consult);
   toolbar.add(reconsult);
   toolbar.add(save);
   toolbar.add(saveas);
   toolbar.addSeparator();
   toolbar.add(step);
   toolbar.add(skip);
   toolbar.add(leap);
   toolbar.add(findport);
   toolbar.add(findclause);
   toolbar.addSeparator();

   //Build the menus
   help.add(about);
   // Replaces the JMenu that the field declaration created, giving the Hotpoints menu a titled
   // submenu with the two spypoint actions.
   adds=new JMenu("Add a spypoint");
   adds.add(addfunctor);
   adds.add(addfunctorarity);

   hotpoints.add(activate);
   hotpoints.add(deactivate);
   hotpoints.addSeparator();
   hotpoints.add(adds);
   hotpoints.add(removehotpoint);
   hotpoints.addSeparator();
   hotpoints.add(addgroup);

   debug.addSeparator();
   debug.add(call);
   debug.add(listing);
   debug.add(redo);
   debug.addSeparator();
   debug.add(step);
   debug.add(skip);
   debug.add(leap);
   debug.add(findport);
   debug.add(findclause);
   debug.addSeparator();

   file.add(consult);
   file.add(reconsult);
   file.addSeparator();
   file.add(save);
   file.add(saveas);
   file.addSeparator();
   file.add(exit);

   //Set right button menu for hotpoints
   BreakpointPopupMenu.getInstance().add(activate);
   BreakpointPopupMenu.getInstance().add(deactivate);
   BreakpointPopupMenu.getInstance().addSeparator();
   addspop=new JMenu("Add a spypoint");
   addspop.add(addfunctor);
   addspop.add(addfunctorarity);
   BreakpointPopupMenu.getInstance().add(addspop);
   BreakpointPopupMenu.getInstance().add(removehotpoint);
   BreakpointPopupMenu.getInstance().addSeparator();
   BreakpointPopupMenu.getInstance().add(addgroup);
   //attach to buttons

   callbutton.setAction(call);

   listingbutton.setAction(listing);
   redobutton.setAction(redo);

   // Pressing Enter in the query field fires the same action as the Call button.
   query.addActionListener(call);
   // The window opens idle: query and file operations are on, and the stepping actions stay off
   // until something enables them.
   enableOperationButtons();
   disableDebugButtons();

   //Set HotpointsTree
   hotpointstree=new HotpointsTree(deb.getHotpointsManager().getRoot());
   deb.getHotpointsManager().addHotpointChangedListener(hotpointstree);
   hotpointstree.setCellRenderer(new HotpointsCellRenderer());
   hotpointstree.addMouseListener(new BreakpointsTreeListener());
   hotpointstree.setShowsRootHandles(true);


   hotpointstree.addTreeSelectionListener(new TreeSelectionListener () {
     public void valueChanged(TreeSelectionEvent e)
     {
       enableActions(e);
     }
   });

   uppanel.add(hotpointstree, JSplitPane.LEFT);

   DebugRunner rn=new DebugRunner(deb.getDispatcher());
   jPanel3.add(rn,BorderLayout.EAST);


   this.setJMenuBar(menu);

   // The port checkboxes start from the manager's current state, so they match it when the window
   // opens.
   callport.setSelected(
    deb.getHotpointsManager().getCallPortState());
   redoport.setSelected(
    deb.getHotpointsManager().getRedoPortState());
   failport.setSelected(
    deb.getHotpointsManager().getFailPortState());
   exitport.setSelected(
    deb.getHotpointsManager().getExitPortState());


   query.grabFocus();
 }


  public JTree getHotpointsTree(){
    return hotpointstree;
  }

  /**
   * Turns off every query and file action and the query field itself; enableOperationButtons
   * undoes exactly this set.
   */
  public void disableOperationButtons(){
    call.setEnabled(false);
    listing.setEnabled(false);
    redo.setEnabled(false);
    save.setEnabled(false);
    saveas.setEnabled(false);
    consult.setEnabled(false);
    reconsult.setEnabled(false);
    query.setEnabled(false);
  }

  /**
   * Covers the five stepping actions (step, skip, leap, find port, find clause), which are off
   * whenever no query is being debugged.
   */
  public void enableDebugButtons(){
   step.setEnabled(true);
   skip.setEnabled(true);
   leap.setEnabled(true);
   findport.setEnabled(true);
   findclause.setEnabled(true);
  }

  public void disableDebugButtons(){
   step.setEnabled(false);
   skip.setEnabled(false);
   leap.setEnabled(false);
   findport.setEnabled(false);
   findclause.setEnabled(false);
  }


  public void enableOperationButtons(){
    query.setEnabled(true);
    call.setEnabled(true);
    listing.setEnabled(true);
    redo.setEnabled(true);
    save.setEnabled(true);
    saveas.setEnabled(true);
    consult.setEnabled(true);
    reconsult.setEnabled(true);
  }

  public DebugView getResultsWindow(){
    return editor;
  }

  /**
   * Acts only on QUERY_FINISHED, whose state must be a Boolean telling whether the query
   * succeeded; any other id is ignored. The query text ends up fully selected, so the next typed
   * query replaces it.
   */
  public void handleEvent(DebugEvent de){
    if (de.getId()==Events.QUERY_FINISHED){

      enableOperationButtons();
      disableDebugButtons();
      showresults((Boolean)de.getState());
      threadstate.clear();
      query.grabFocus();
      query.setSelectionStart(0);
      query.setSelectionEnd(query.getText().length());
    }

  }



  //Main method
  static final public void main(String[] args) {
    // Starts at 640 by 480 pixels.
    DebuggerGUI d = new DebuggerGUI();
    d.setSize(640,480);
    d.setVisible(true);
  }


 //Exit when the window is closed
  void this_windowClosing(WindowEvent e) {
    exit();
  }

 //File | Exit action performed
  void exit_actionPerformed(ActionEvent e) {
    exit();
  }

  /**
   * A cancelled dialog writes nothing, even with a file highlighted. Write errors are shown
   * in a dialog and printed.
   */
  protected void saveSession(){
   // Opens in currentdir; any result other than APPROVE_OPTION returns before a file is opened.
   JFileChooser j=new JFileChooser(currentdir);
   if (j.showSaveDialog(this)!=JFileChooser.APPROVE_OPTION) return;
   File f=j.getSelectedFile();

   if (f!=null){
   try{
   deb.saveSession(new FileOutputStream(f));
  }catch(IOException ioe){
   // The dialog shows the exception's message under the title "Error writing file".
   JOptionPane.showMessageDialog(this,
    ioe.getMessage(),"Error writing file",JOptionPane.INFORMATION_MESSAGE);
    ioe.printStackTrace();
  }
 }
 }

  //Help | Help topics action performed
  void helptopics_actionPerformed(ActionEvent e) {
    // Added to the frame's layered pane at PALETTE_LAYER, so the help browser floats above the
    // window's content inside the same frame.
    HtmlBrowser hb=new HtmlBrowser();
    getLayeredPane().add(hb,JLayeredPane.PALETTE_LAYER);
    hb.setVisible(true);
  }

 //Exits the application
  protected void exit() {
    // Both the window close button and File | Exit end up here, ending the JVM with status 0.
    System.exit(0);
  }

  public String getQuery(){
    return query.getText();
  }





  public Debugger getDebugger(){
   return deb;
  }


  /**
   * First moves all buffered engine output into the view and empties the buffer by setting its
   * length to 0, so the next query starts clean. If the main engine has a goal, it prints the
   * verdict and then any bindings. For example, a success whose state holds X bound to 1 appends
   * "- Yes -" and then the Hashtable text {X=1}.
   */
  protected void showresults(Boolean suc){

   editor.append(buffer.toString());
   buffer.getBuffer().setLength(0);
   if (deb.mainEngine().goal()!=null) {
    if (suc.booleanValue())
        editor.append("- Yes -\n");
    else
        editor.append("- No -\n");
    Hashtable state=deb.mainEngine().goal().state();
    if (state.size()>0) editor.append(state.toString()+'\n');
   }
   // Moving the caret to the end scrolls the view to the newest output.
   editor.setCaretPosition(editor.getText().length());
  }

   /**
    * Adding spypoints and groups is allowed only while a HotpointsGroup node is selected.
    */
   void enableActions(TreeSelectionEvent e)
   {

     // The last component of the selection path is the node just selected. A group enables the add
     // actions and both add submenus; any other node disables them.
     Object o=e.getPath().getLastPathComponent();

     if (o instanceof HotpointsGroup){
       addfunctor.setEnabled(true);
       addfunctorarity.setEnabled(true);
       adds.setEnabled(true);
       addspop.setEnabled(true);
       addgroup.setEnabled(true);
     }
     else {

       addgroup.setEnabled(false);
       addfunctor.setEnabled(false);
       addspop.setEnabled(false);
       adds.setEnabled(false);
       addfunctorarity.setEnabled(false);
     }


   }
   /**
    * With a known file, it runs the goal save('path') on the main engine through eCall. For
    * example, /home/u/a.pl gives save('/home/u/a.pl'). Without one, it asks for a file through
    * putFile.
    */
   public void saveFile(){
   if (currentfile!=null){
    String clause=new String("save('"+currentfile+"').");
    deb.mainEngine().eCall(clause);
  } else putFile();
 }

 /**
  * Records the chosen file as currentfile (absolute path) and sets currentdir to the selected
  * file's own path before running save through call. A cancelled or empty choice leaves both
  * unchanged.
  */
 public void putFile(){
  JFileChooser jfc=new JFileChooser(currentdir);
  jfc.setFileFilter(new PrologFileFilter());
  jfc.setDialogTitle("Save a Prolog program");
  if (jfc.showSaveDialog(this)!=JFileChooser.APPROVE_OPTION) return;
  if (jfc.getSelectedFile()!=null){
  currentfile=jfc.getSelectedFile().getAbsolutePath();
  currentdir=jfc.getSelectedFile().getPath();
  String clause=new String("save('"+currentfile+"').");
  try{
    deb.mainEngine().call(clause);
  }catch(PlException ple){
   // A PlException from the save goal is only printed to standard output, and the window shows
   // nothing.
   System.out.println(ple.getMessage());
  }
 }
}

  public void setCurrentDir(String dir){
   currentdir=dir;
  }

  public void setCurrentFile(String file){
   currentfile=file;
  }

  public String getCurrentDir(){
   return currentdir;
  }

  public ThreadsStateView getThreadsView(){
   return threadstate;
  }

  /**
   * Runs after Swing has toggled the checkbox, so isSelected already holds the new state. The
   * other three port handlers follow the same pattern.
   */
  void callport_actionPerformed(ActionEvent e) {
    if (callport.isSelected())
      deb.getHotpointsManager().setCallPort();
    else  deb.getHotpointsManager().unsetCallPort();
  }

  void redoport_actionPerformed(ActionEvent e) {
    if (redoport.isSelected())
      deb.getHotpointsManager().setRedoPort();
    else  deb.getHotpointsManager().unsetRedoPort();
  }

  void failport_actionPerformed(ActionEvent e) {
    if (failport.isSelected())
      deb.getHotpointsManager().setFailPort();
    else  deb.getHotpointsManager().unsetFailPort();
  }

  void exitport_actionPerformed(ActionEvent e) {
    if (exitport.isSelected())
      deb.getHotpointsManager().setExitPort();
    else  deb.getHotpointsManager().unsetExitPort();
  }
}
