package JavaLog.debugger.hotpoints;

import JavaLog.debugger.DebugDispatcher;
import JavaLog.debugger.events.DebugEvent;

import java.io.Serializable;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Hotpoint is a object largely used in the Debugger . Being
 * a tree node that processes the debugger's events,
 * it is a key element of it's functionality
 * 
 **/
public abstract class Hotpoint implements MutableTreeNode,Serializable {
	private boolean active;
	/**
	 * Activation chosen at construction; reset restores it after a query finishes.
	 */
	private boolean wasactive;
	private boolean resume;
	private MutableTreeNode parent;
	private DebugDispatcher disp;

	/**
	 * Constructor.
	 */
	public Hotpoint(DebugDispatcher disp) {
		// Active and not resuming, so it stops on a match.
		this(disp,true,false);
	}
	/**
	 * Constructor.
	 */	
	public Hotpoint(DebugDispatcher disp,boolean shouldresume) {
		// Always starts active; only the resume behaviour is chosen.
		this(disp,true,shouldresume);		
	}
	/**
	 * Constructor.
	 */	
	public Hotpoint(DebugDispatcher disp,boolean active,boolean shouldresume) {
		wasactive = active;
		this.active = active;
		resume = shouldresume;
		this.disp = disp;
	}
	/**
	 * Activates the Hotponit, so it can respond to events
	 */	
	public final synchronized void activate() {
		active = true;
	}
	
	/**
	 * Deactivates the hotpoint, so it does not respond to events
	 */
	public final synchronized void deactivate() {
		active = false;
	}
	
	/**
	 * Handles the debug event.
	 * @param de Debug Event
	 * @return true in case the hotpoint stopped on the event,
	 * false otherwise
	 */
	public boolean processEvent(DebugEvent de) {
		// Checking active first keeps an inactive hotpoint from running meetConditions, whose
		// subclasses send events. A hotpoint flagged to resume still runs its conditions but never
		// reports a stop.
		if (active && meetConditions(de) && !resume)
  			return true;
  		else 
  			return false;  		
	}
	
	/**
	 * Checks the conditions of the Hotpoint 
	 * @param de event
	 * @return true in case the hotpoint stops on the event
	 */
	protected abstract boolean meetConditions(DebugEvent de);
 
	/**
	 * Checks if the Hotpoint is active
	 * @return true if the Hotpoint is active,false otherwise
	 */
	public final boolean isActive() { return active;}

	/**
	 * Checks if the Hotpoint should resume after meeting the conditions
	 */
	public final boolean shouldResume() { return resume;}
	
	/**
	 * Event that should be performed by the Hpotpoint in case it meets the conditions 
	 */
	protected void performAction(DebugEvent de) {	}
	
	/**
	 * Resets the Hotpoint
	 */
	
	public abstract void reset();
 
	
	/**
	 * Was the Hotpoint active when it was created
	 * @return true in case the hotpoint was active
	 */
 
	public boolean wasActive() {
		return wasactive;
	}
 
	/**
	 * Gets the DebugDispatcher of the Hotpoint 
	 * @return the dispatcher
	 */
	protected final DebugDispatcher dispatcher() {
		return disp;
	}
 
	/**
	 * Sets the cnode's parent
	 * @see javax.swing.tree.TreeNode
	 * @param parent
	 */
	public final void setParent(MutableTreeNode parent) {
		this.parent = parent;
	}
 
	/**
	 * Removes the cnode from it'sparent
	 * @see javax.swing.tree.MutableTreeNode
	 */
	public void removeFromParent() {
		// Detaching needs a parent that is a MutableTreeNode; with no parent this does nothing.
		if (getParent() != null) 
			((MutableTreeNode) getParent()).remove(this);
	}
 
 	/**
 	 * Gets the cnode's parent
 	 * @see javax.swing.tree.TreeNode
 	 */
	public final TreeNode getParent() {
		return parent;
	}

	
}
