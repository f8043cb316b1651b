package JavaLog.debugger.hotpoints;

import JavaLog.debugger.DebugDispatcher;
import JavaLog.debugger.events.DebugEvent;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Represents nodes that basically groups other nodes. It represents
 * the internal node of the Hotpoint's hierarchy in the Hotpoints view
 * of the Debugger gui.
 *
 */


public class HotpointsGroup extends Hotpoint {
	String name;
	/**
	 * Holds Hotpoint children; reset and processEvent cast each element to Hotpoint.
	 */
	Vector childs;
	
	/**
	 * Constructor
	 */
	public HotpointsGroup (DebugDispatcher disp,String name) {
		this(disp,name,true);
	}

	/**
	 * Constructor
	 */
	public HotpointsGroup (DebugDispatcher disp, String name,boolean active) {
		// Groups are built with resume set, so they never stop by themselves; only children stop.
		super(disp,active,true);
		this.name = name;
		childs = new Vector();
	}

	/**
	 * @see javax.swing.tree.MutableTreeNode
	 */	
	public void insert(MutableTreeNode hp, int index) {
		// Vector insert shifts later children; an index beyond the child count throws.
		childs.add(index,hp);
		hp.setParent(this);
	}

	/**
	 * @see javax.swing.tree.MutableTreeNode
	 */
	public void remove(int index) {
		childs.remove(index);
	}

	/**
	 * @see javax.swing.tree.MutableTreeNode
	 */
	public void remove (MutableTreeNode hp) {
		childs.remove(hp);
	}

	/**
	 * @see javax.swing.tree.MutableTreeNode
	 */
	public void setUserObject (Object o) {
	}

	/**
	 * @see javax.swing.tree.TreeNode
	 */
	public Enumeration children() {
		return childs.elements();
	}

	/**
	 * @see javax.swing.tree.TreeNode
	 */
	public final boolean getAllowsChildren() {
		return true;
	}

	/**
	 * @see javax.swing.tree.TreeNode
	 */
	public final TreeNode getChildAt(int index) {
		return (TreeNode) childs.elementAt(index);
	}

	/**
	 * @see javax.swing.tree.TreeNode
	 */
	public final int getChildCount() {
		return childs.size();
	}

	/**
	 * @see javax.swing.tree.TreeNode
	 */
	public final int getIndex(TreeNode tn) {
		return childs.indexOf(tn);
	}

	/**
	 * @see javax.swing.tree.TreeNode
	 */
	public final boolean isLeaf() {
		return false;
	}

	/**
	 * Resets the HotpointsGroup and all it's children
	 */
	public final void reset() {
		// Children are reset before the group restores its own activation.
		for (int i=0;i<childs.size();i++) 
			((Hotpoint)childs.elementAt(i)).reset();		
		if (wasActive())
			activate();
		else 
			deactivate();

	}

	/**
	 * Handles the debug event, checks the Hotpoints on its level, calls
	 * their processEvent method and forwards the event to its children
	 */
	public boolean processEvent(DebugEvent de) {
		boolean processed = false; // true when some child hotpoint stopped on the event
		boolean tmp = false;
		// if the group is active check the conditions of all the child hotpoints 
		if (isActive() )  {
			// meetConditions always returns false here, so a plain group never runs performAction.
			if (meetConditions(de)) 
				performAction(de);				
			// No early exit: every child sees the event even after one has stopped, so all
			// matching spypoints report.
			for (int i=0;i<childs.size();i++ ) {
				tmp = ((Hotpoint)childs.elementAt(i)).processEvent(de);
				if (tmp)
					processed = true;				
			}
			return processed;		
		}
		else return processed; // false when not active
	}
	
	protected boolean meetConditions(DebugEvent de) {return false;}
	
	public String toString() {
		return name;		
	}
}
