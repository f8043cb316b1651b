/*
 * Panel showing one brainlet inside its owning BrainletJTabbedPane. A header shows the current
 * location, a move-failure line and a redo indicator, above inner tabs with the query and its
 * details. buildView fills the tabs once from the state at construction. update, called as an
 * observer of the brainlet, redraws them and the outer tab icon whenever the brainlet reports a
 * SentFailed or a state name. Suspended panes show query, fetch clauses, protocols, database and
 * stack trace, while finalized panes show query and result.
 */
package JavaLog.mobility.viewer.ui;

import JavaLog.PlStackElement;
import JavaLog.mobility.viewer.ViewerResources;
import JavaLog.mobility.viewer.model.BrainletInfo;
import JavaLog.mobility.viewer.model.Finalized;
import JavaLog.mobility.viewer.model.Running;
import JavaLog.mobility.viewer.model.Suspended;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class BrainletPane extends JPanel implements Observer {
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel idPanel = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JLabel idLabel = new JLabel();
  JLabel locationLabel = new JLabel();
  JPopupMenu menu=null;
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  BrainletJTabbedPane parent;
  BrainletInfo agent;
  JLabel retry = new JLabel();
  JLabel redo=new JLabel();

  public BrainletPane() {
    this(null, null);
    }

  /**
   * Exceptions while building the view are printed and swallowed, leaving a partly built pane.
   */
  public BrainletPane(BrainletJTabbedPane owner, BrainletInfo b) {
    agent=b;
    parent=owner;
    try {
      jbInit();
      }
    catch(Exception e) {
      e.printStackTrace();
      }
    }
  
  private void jbInit() throws Exception {
    setLayout(borderLayout1);
    idPanel.setLayout(borderLayout2);
    agent.addObserver(this);
    redo.setHorizontalAlignment(SwingConstants.LEFT);
    redo.setText("Redo");
    redo.setIcon(ViewerResources.getInstance().getIcon("NO_REDO"));

    add(idPanel, BorderLayout.NORTH);
    idPanel.add(locationLabel, BorderLayout.NORTH);
    idPanel.add(retry, BorderLayout.CENTER);
    idPanel.add(redo, BorderLayout.EAST);
    idLabel.setText(agent.getId().toString());
    locationLabel.setText("Current location: " + agent.getExecutionState().getCurrentLocation().getAddress().toString());
    add(jTabbedPane1, BorderLayout.CENTER);

    buildView();
    }


  public void update(Observable o, Object arg) {
    // The redo icon is refreshed on every notification, whatever its argument.
    if (agent.doingRedo())
      redo.setIcon(ViewerResources.getInstance().getIcon("REDO"));
    else
      redo.setIcon(ViewerResources.getInstance().getIcon("NO_REDO"));
    // A SentFailed argument reports a failed move with its retry count; the location and inner
    // tabs are left as they were.
    if (arg instanceof SentFailed) {
      SentFailed s = (SentFailed)arg;
      retry.setText("move to " + s.getHost() + " failed - " + s.getCounter() + " retry");
      retry.setForeground(Color.red);
      parent.setIconAt(parent.indexOfComponent(this), ViewerResources.getInstance().getIcon("SENT_FAILED"));
      }
    else {
      retry.setText("");
      // Any other argument is cast to a state name; strings other than the four checked below only
      // clear the retry text and refresh the location.
      String op=(String)arg;
      locationLabel.setText("Current location: " + agent.getExecutionState().getCurrentLocation().getAddress().toString());
      // The Fetch Clauses and Protocols tabs must already exist, as buildView creates them for a
      // suspended brainlet; a missing one gives index -1, and getComponentAt throws.
      if (op.equals("suspended")) {
        parent.setIconAt(parent.indexOfComponent(this), ViewerResources.getInstance().getIcon("BRAINLET_SUSPENDED"));
        int index=0;
        ShowPane comp=null;
        index=jTabbedPane1.indexOfTab("Fetch Clauses");
        comp=(ShowPane)jTabbedPane1.getComponentAt(index);
        comp.setContent(agent.fetchingClauses().toString());
        index=jTabbedPane1.indexOfTab("Protocols");
        comp=(ShowPane)jTabbedPane1.getComponentAt(index);
        comp.setContent(agent.protocols().toString());
        index=jTabbedPane1.indexOfTab("Database");
        // Database and Stack Trace are recreated at the end when an earlier running update removed
        // them.
        if (index==-1) {
          comp=new ShowPane();
          jTabbedPane1.insertTab("Database", null, comp, null, jTabbedPane1.getTabCount());
          }
        else
          comp=(ShowPane)jTabbedPane1.getComponentAt(index);
        comp.setContent(agent.database().toString());
        index=jTabbedPane1.indexOfTab("Stack Trace");
        StackTracePane comp1=null;
        if (index==-1) {
          comp1=new StackTracePane();
          jTabbedPane1.insertTab("Stack Trace", null, comp1, null, jTabbedPane1.getTabCount());
          }
        else
          comp1=(StackTracePane)jTabbedPane1.getComponentAt(index);
        Vector body=buildStack();
        // An empty stack still yields one empty line, so the pane always gets some content.
        if (body.size()==0) {
          body.addElement("");
          }
        comp1.addContent(body);

        }
      else if (op.equals("running")) {
        parent.setIconAt(parent.indexOfComponent(this), ViewerResources.getInstance().getIcon("BRAINLET_RUNNING"));
        // Running.database() and queryStack() return null, so the tabs that depend on them are
        // dropped until the next suspension.
        int ind=jTabbedPane1.indexOfTab("Database");
        if (ind>=0)
          jTabbedPane1.removeTabAt(ind);
        ind=jTabbedPane1.indexOfTab("Stack Trace");
        if (ind>=0)
          jTabbedPane1.removeTabAt(ind);
        }
      else if (op.equals("finalized")) {
        parent.setIconAt(parent.indexOfComponent(this), ViewerResources.getInstance().getIcon("BRAINLET_FINALIZED"));
        // Removes the header as well, leaving only the new Query and Query Result tabs; revalidate
        // is needed because the component tree changed.
        removeAll();
        jTabbedPane1 = new JTabbedPane();
        ShowPane sp = new ShowPane();
        sp.setContent(agent.getQuery());
        jTabbedPane1.addTab("Query", sp);
        sp = new ShowPane();
        // Relies on the finalized state returning a non-null query result with a variable table.
        String info=agent.getExecutionState().queryResult().getQueryResult() + "\n" +
                               agent.getExecutionState().queryResult().getVars().toString();
        sp.setContent(info);
        jTabbedPane1.addTab("Query Result", sp);
        add(jTabbedPane1, BorderLayout.CENTER);
        revalidate();
        }
      else if (op.equals("removed")) {
        // Stops observing first, so no later notification reaches a pane that is no longer shown.
        agent.deleteObserver(this);
        parent.remove(this);
        }
      }
    repaint();    
    }

  public void insertTab() {
    ImageIcon ii=null;
    // A state of none of the three kinds leaves the icon null, and the tab is added without one.
    if ( agent.getExecutionState() instanceof Running )
      ii = ViewerResources.getInstance().getIcon("BRAINLET_RUNNING");
    else if ( agent.getExecutionState() instanceof Suspended )
      ii = ViewerResources.getInstance().getIcon("BRAINLET_SUSPENDED");
    else if ( agent.getExecutionState() instanceof Finalized )
      ii = ViewerResources.getInstance().getIcon("BRAINLET_FINALIZED");
    parent.addTab(agent.getId().toString(), ii, this);
    }

  public BrainletInfo getBrainlet() {
    return agent;
    }

  /**
   * Two panes match when their brainlets are equal.
   */
  public boolean equals(BrainletPane bp) {
    if (agent.equals(bp.getBrainlet()))
      return true;
    return false;
    }

  private void buildView() {
    // Any state that is not Suspended gets the finalized layout, which reads the query result;
    // verifyInsert only admits suspended or finalized brainlets.
    if (agent.getExecutionState() instanceof Suspended) {
      ShowPane sp = new ShowPane();
      sp.setContent(agent.getQuery());
      jTabbedPane1.addTab("Query", sp);
      sp = new ShowPane();
      sp.setContent(agent.fetchingClauses().toString());
      jTabbedPane1.addTab("Fetch Clauses", sp);
      sp = new ShowPane();
      sp.setContent(agent.protocols().toString());
      jTabbedPane1.addTab("Protocols", sp);
      sp = new ShowPane();
      sp.setContent(agent.database().toString());
      jTabbedPane1.addTab("Database", sp);
      StackTracePane stp = new StackTracePane();
      Vector body=buildStack();
      if (body.size()==0) {
        body.addElement("");
        }
      stp.addContent(body);
      jTabbedPane1.addTab("Stack Trace", stp);
      }
    else {
      ShowPane sp = new ShowPane();
      sp.setContent(agent.getQuery());
      jTabbedPane1.addTab("Query", sp);
      sp = new ShowPane();
      String info=agent.getExecutionState().queryResult().getQueryResult() + "\n" +
                                 agent.getExecutionState().queryResult().getVars().toString();
      sp.setContent(info);
      jTabbedPane1.addTab("Query Result", sp);
      }
    }

  public Vector buildStack() {
    // Pushing every element and then popping reverses the stack's iteration order: iterating a, b,
    // c gives lines for c, b, a.
    Stack stack=new Stack();
    Vector info=new Vector();
    Iterator itr=agent.getExecutionState().queryStack().iterator();
    while ( itr.hasNext() ) {
      Object it = itr.next();
      stack.push(it);
      }

    while ( !stack.empty() ) {
      Object popObj = stack.pop();
      // Null entries are skipped; every other entry must be a PlStackElement, and its clause
      // becomes one line ending in a newline.
      if (popObj!=null) {
        info.add(((PlStackElement) popObj).clause().toString() + "\n");
        }
      }
    return info;
    }

  public void removeFromOwner() {
    // Same detach-then-remove order as the removed notification.
    agent.deleteObserver(this);
    parent.remove(this);
    }
  
}
