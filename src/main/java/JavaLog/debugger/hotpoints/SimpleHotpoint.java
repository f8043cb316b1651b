package JavaLog.debugger.hotpoints;

import JavaLog.debugger.DebugDispatcher;
import JavaLog.debugger.events.DebugEvent;

import java.util.Enumeration;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Is the superclass of all the spypoints which
 * are really set by the user on different 
 * predicates. It is like a leaf in the Hotpoints view
 * tree
 *
 **/

public abstract class SimpleHotpoint extends Hotpoint {
	/**
	 * When false, every match stops; when true, stopping waits until counter reaches maxcount.
	 */
	boolean count=false;
	int counter;
	int maxcount;
	public SimpleHotpoint(DebugDispatcher disp,boolean shouldresume) {
		super(disp,shouldresume);
		counter = 0;
		maxcount = 0;
	}
	
	/**
	 * Leaf node: child queries report no children and tree mutators do nothing.
	 */
	public final Enumeration children() {return null;}
	public final boolean getAllowsChildren() { return false;}
	public final TreeNode getChildAt(int index) { return null;}
	public final int getChildCount() { return 0;}
	public final int getIndex(TreeNode child) { return 0;}
	public final boolean isLeaf() {return true; }
	
	public final void insert(MutableTreeNode hp,int index) { }
	public final void remove(int index) { }
	public final void remove(MutableTreeNode hp) { }
	public final void setUserObject (Object o) {}
	
	public final synchronized void enableCounting() { count = true; }
	public final synchronized void disableCounting() { count = false ;}
    /**
     * Sets the threshold only; enableCounting must also be called for it to apply.
     */
    public final synchronized void setCounting(int count) { maxcount = count; }

	/**
	 * The inner else pairs with the count check, so the counter grows only while below the
	 * threshold. With maxcount 3, matches one to three raise the counter to 3 and the fourth and
	 * every later match stops, until reset. With maxcount 0 the first match stops.
	 */
	public boolean meetConditions(DebugEvent de) {
		if (shouldStop(de)) {			
			if (count) 
				if (counter == maxcount) {
					performAction(de);
					if (!shouldResume())
						return true;					
				}
			else counter ++;												
			else {
				performAction(de);
				if (!shouldResume())
					return true;
			}
		}
		return false;
	}
	
	/**
	 *  Resets the spypoint, i.e. resets the count, sets the activation
	 *  according to the active state it had when set
	 */
	public void reset() {		
		if (wasActive())  
			activate();
		else
			deactivate();
		// Counting starts over from zero after a reset.
		counter = 0;				
	}	
		
		
	/**
	 * Checks whether the spypoint condition is met
	 *
	 */
	protected abstract boolean shouldStop(DebugEvent de);	
}
