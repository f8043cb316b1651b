package JavaLog.debugger.gui;

import JavaLog.debugger.events.HotpointChangedListener;
import JavaLog.debugger.hotpoints.Hotpoint;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
* Tree of hotpoints that reloads its model whenever a hotpoint changes.
* @see Hotpoint
*/

public class HotpointsTree extends JTree implements HotpointChangedListener{

   public HotpointsTree(TreeNode tn){
   super(tn);
   }

   /**
    * Any hotpoint change reloads the whole model, so hp is not used. The cast holds because
    * JTree(TreeNode) creates a DefaultTreeModel.
    */
   public void valueChanged(Hotpoint hp){
    DefaultTreeModel dtm=(DefaultTreeModel)this.getModel();
    dtm.reload();
   }
 }
