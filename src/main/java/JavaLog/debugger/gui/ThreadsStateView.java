/*
 * Shows the stack trace of a debugged thread in a tabbed panel, next to a Debug tab that can be
 * switched on or off. It listens to selection in the engine threads tree and to thread state
 * events. A selection shows the DebugThreadState held by the selected node. A step event looks up
 * the engine's current state through the tree. Both paths end in showThreadState, which replaces
 * the stack text.
 */
package JavaLog.debugger.gui;

import JavaLog.PlEngine;
import JavaLog.debugger.DebugThreadState;
import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.ThreadStateEvent;
import JavaLog.debugger.ThreadStateListener;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class ThreadsStateView extends JPanel
  implements TreeSelectionListener,ThreadStateListener {

  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Holds the Stacktrace tab at index 0 and the Debug tab at index 1, in the order jbInit adds
   * them.
   */
  JTabbedPane states = new JTabbedPane();
  //debug
  JScrollPane debug = new JScrollPane();
  JScrollPane stacktrace = new JScrollPane();
  
  JTextArea debugview = new JTextArea();
  JTextArea stackview = new JTextArea();
  /**
   * Supplies the current DebugThreadState for an engine when a step event arrives.
   */
  EngineThreadsTree tree;
  
  public ThreadsStateView(EngineThreadsTree t) {
    tree = t;
    try {
      // Any exception while building the layout is only printed, so the constructor still returns
      // a panel that may lack some of its tabs.
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
   
  }

  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.add(states, BorderLayout.CENTER);
    // The Stacktrace tab must be added first, because enableTracingView and disableTracingView
    // address the Debug tab by index 1.
    states.addTab("Stacktrace",ResourceLoader.getResource(
          "resources/stacktrace.gif"),
      stacktrace,
      "Shows thread stacktrace");
    states.addTab("Debug",null,debug,"Shows thread tracing");
    debug.getViewport().add(debugview,null);
    stacktrace.getViewport().add(stackview,null);
    stackview.setEditable(false);
    debugview.setEditable(false);
  }

  public void valueChanged(TreeSelectionEvent e) {
    // The cast assumes every tree node holds a DebugThreadState as its user object; any other user
    // object throws ClassCastException.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.getPath().getLastPathComponent();
    DebugThreadState t = (DebugThreadState) node.getUserObject();
    showThreadState(t);
  }
  
  public void threadStateChanged(ThreadStateEvent tse) {
    // Only STEP_THREAD events are handled, and their state must be a PlEngine. An engine the tree
    // has no state for gives null and leaves the view unchanged.
    if(tse.getId() == ThreadStateEvent.STEP_THREAD) {
      PlEngine eng = (PlEngine)tse.getState();
      DebugThreadState dte = tree.getCurrentState(eng);
      if(dte != null)
        showThreadState(dte);    
    }
  }
  
  private void showThreadState(DebugThreadState dts) {
    // Clearing before the append means each shown state replaces the previous trace rather than
    // piling up after it.
    stackview.setText("");
    stackview.append(dts.stackTrace()+"\n");
  }
  
  public void enableTracingView() {
    // Index 1 is the Debug tab, the second one added in jbInit.
    states.setEnabledAt(1,true);
  }

  public void disableTracingView() {
    states.setEnabledAt(1, false);
  }

  public void clear() {
    // Empties both text areas, although only the stack view is written by this class.
    debugview.setText("");
    stackview.setText("");    
  }
}
