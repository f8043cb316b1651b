package JavaLog.debugger.gui;

import JavaLog.PlEngine;
import JavaLog.debugger.DebugThreadState;
import JavaLog.debugger.ThreadStateEvent;
import JavaLog.debugger.ThreadStateListener;

import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

/**
* Structure to store the currently tracing/spying Prolog
* engines. Every engine is a tree node and the
* root node is the main engine. Thus the
* tree structure mimics that of the engines.
 * This is used to maintain the GUI for the JavaLog debugger
*/

public class EngineThreadsTree extends DefaultTreeModel implements ThreadStateListener{
   /**
    * The constructor stores the root engine against its state. threadStateChanged stores each
    * started state against its tree node.
    */
   Hashtable nodes=new Hashtable();

   /**
    * Constructs a tree with root debugstate
    * @param ts the debug state of the root engine
   */


  public EngineThreadsTree(DebugThreadState ts)
   {
      super(new DefaultMutableTreeNode(ts));
      nodes.put(ts.engine(),ts);
   }



   /**
    * Started states are appended as direct children of the root, so the tree is one level deep.
    * Finished states are removed. Every event ends in a full reload(), which rebuilds the
    * displayed tree.
    */
   public void threadStateChanged(ThreadStateEvent tse)
   {

      MutableTreeNode parent=(MutableTreeNode)getRoot();
      // NEW_THREAD: a thread state started, THREAD_DEAD: a thread state finished
      if (tse.getId()==ThreadStateEvent.NEW_THREAD)
       {
        DefaultMutableTreeNode nnode=new DefaultMutableTreeNode(tse.getState());
        nodes.put(tse.getState(),nnode);
        parent.insert(nnode,parent.getChildCount());
       }
      else if (tse.getId()==ThreadStateEvent.THREAD_DEAD)
        {
           DefaultMutableTreeNode nnode=
            (DefaultMutableTreeNode)nodes.get(tse.getState());
           nodes.remove(tse.getState());
           // For a state that was never started, nnode is null and DefaultMutableTreeNode.remove
           // throws IllegalArgumentException.
           parent.remove(nnode);
         }
        reload();
   }




   /**
    * Only the constructor stores an entry keyed by an engine, so this finds the root engine's
    * state; other engines give null.
    */
   public DebugThreadState getCurrentState(PlEngine engine)
   {
     return (DebugThreadState)nodes.get(engine);
   }

}
