package JavaLog.debugger.hotpoints;

import JavaLog.debugger.Debugger;
import JavaLog.debugger.EventListener;
import JavaLog.debugger.PlDebugEngine;
import JavaLog.debugger.events.DebugEvent;
import JavaLog.debugger.events.EngineState;
import JavaLog.debugger.events.Events;
import JavaLog.debugger.events.HotpointChangedListener;

import java.io.Serializable;
import java.util.Vector;

/** Keeps tracks of all the hotpoints.
 *  It is registered as a listener on the port events.
 *  It has a root Hotpoint (HotpointsGroup) as a special root node in the
 *  hotpoints tree. Each hotpoint in this group receives all the
 *  port events of the active ports.
 */


public class HotpointsManager implements EventListener ,Serializable {
	Debugger deb;
	HotpointsGroup rootnode;
	EventListener state = null;
	Vector listeners;
	protected boolean exit_port;
	protected boolean call_port;
	protected boolean fail_port;
	protected boolean redo_port;

	public HotpointsManager(Debugger deb) {
		this.deb = deb;
		// All four ports start enabled.
		redo_port = true;		
		fail_port = true;	
		call_port = true;
		exit_port = true;
		listeners  = new Vector();
		// Root of the hotpoint tree shown in the GUI; events reach user spypoints through it.
		rootnode = new HotpointsGroup(deb.getDispatcher(),"Spypoints");
		registerOnPorts(this);
		
	}
	
	
	public HotpointsGroup getRoot() {
		return rootnode;
	}
	
	public void handleEvent (DebugEvent de) {
		boolean processed = false; // true when some hotpoint stopped on the event
                
		if ( Events.isPortEvent(de.getId()) ) {			
			EngineState ee = (EngineState) de.getState();

			// Events on a disabled port resume the engine without reaching any hotpoint or the
			// state listener.
			if ( isActivePort (de.getId())) {
                                /* events of the current thread go only to the
                                 * state listener, if one is set
                                 */
                         	if ((ee.getEngine() != deb.threadsState().currentThread())  || (state == null)) 
					processed = rootnode.processEvent(de);
				// If nothing stopped, the state listener decides what happens; without one the
				// engine simply continues.
				if (!processed )  {
                                       if (state != null) 
					  state.handleEvent(de);
                                       else ((PlDebugEngine)ee.getEngine()).resume();
                                }
				
			}
			else {
				((PlDebugEngine)ee.getEngine()).resume();		    
			}
			
		}	
		else if (de.getId().equals(Events.QUERY_FINISHED)){
			// Restores counters and initial activation throughout the tree for the next query.
			rootnode.reset();
		}
			
	}	
	
	/**
	 * Adds the functor point to the hotpoint group
	 **/
	public void addFunctorPoint(Hotpoint source,String functor,boolean active,boolean stops) {
		// The stops flag is inverted into the resume flag: stops false means report and continue.
		FunctorPoint fp = new FunctorPoint(deb.getDispatcher(),!stops,functor);
		if (!active) fp.deactivate();
		// Appended as the last child of source.
		source.insert(fp,source.getChildCount());
		fireHotpointsChanged(fp);		
	}

	/**
	 * Adds the functor point to the hotpoint group
	 **/
	public void addFunctorArityPoint(Hotpoint source,String functor,int arity,boolean active,boolean stops) {
		FunctorArityPoint fp = new FunctorArityPoint(deb.getDispatcher(),!stops,functor,arity);
		if (!active) fp.deactivate();
		source.insert(fp,source.getChildCount()); 
		fireHotpointsChanged(fp);
	}	
	
	/**
	 * Adds a new group of hotpoints to the given hotpoint group
	 **/
	public void addGroup(Hotpoint source,String name,boolean active) {
		HotpointsGroup hp = new HotpointsGroup(deb.getDispatcher(),name,active);
		// Appended as the last child of source.
		source.insert(hp,source.getChildCount());
		fireHotpointsChanged(hp);
	}
	
	/**
	 * Activates all the hotpoints in the hotpoints root group
	 **/
	public void activateSpypoints() {
		rootnode.activate();
	}

	/**
	 * Deactivates all the hotpoints in the hotpoints root group
	 **/	
	public void deactivateSpypoints() {
		rootnode.deactivate();
	}
	
	
	/** Sets the listener handling the port events not stopped by a hotpoint.
	 * @param state the listener
	 */
	public void setState (EventListener state) {
		// While set, events of the current thread skip the spypoint tree and go straight to this
		// listener.
		this.state = state;
	}
	/** 
	 * Returns the current state listener
	 */
	public EventListener getState () {
		return state;
	}


	/**
	 * Listeners are called in registration order and must be HotpointChangedListener instances.
	 */
	protected void fireHotpointsChanged(Hotpoint hp) {
		for (int i=0;i<listeners.size();i++) {
			((HotpointChangedListener)listeners.elementAt(i)).valueChanged(hp);
		}
	}
	
	public void addHotpointChangedListener (HotpointChangedListener lis) {
		listeners.add(lis);
	}

	public void removeHotpointChangedListener (HotpointChangedListener lis) {
		listeners.remove(lis);
	}

	
	public void setExitPort() {
		exit_port = true;
	}

	public void unsetExitPort() {
		exit_port = false;
	}

	public void setCallPort() {
		call_port = true;
	}

	public void unsetCallPort() {
		call_port = false;
	}

	public void setRedoPort() {
		redo_port = true;
	}

	public void unsetRedoPort() {
		redo_port = false;
	}

	public void setFailPort() {
		fail_port = true;
	}

	public void unsetFailPort() {
		fail_port = false;
	}
	
	public boolean getFailPortState () {
		return fail_port;
	}

	public boolean getRedoPortState () {
		return redo_port;
	}

	public boolean getCallPortState () {
		return call_port;
	}

	public boolean getExitPortState () {
		return exit_port;
	}

	
	/**
	 * Only the four port events are subscribed here.
	 */
	protected synchronized void registerOnPorts(EventListener hp) {
		deb.getDispatcher().addListener(hp,Events.EXIT_PORT);	
		deb.getDispatcher().addListener(hp,Events.CALL_PORT);	
		deb.getDispatcher().addListener(hp,Events.FAIL_PORT);	
		deb.getDispatcher().addListener(hp,Events.REDO_PORT);
	}
				
	/**
	 * Any id that is not one of the four ports counts as inactive.
	 */
	protected boolean isActivePort(Integer port) {
		if (port.equals(Events.CALL_PORT)) {
			if (call_port) return true;
		}
		else if (port.equals(Events.EXIT_PORT))	{
			if (exit_port) return true;
		}
		else if (port.equals(Events.REDO_PORT)) {
			if (redo_port) return true;
		}
		else if (port.equals(Events.FAIL_PORT)) {
			if (fail_port) return true;
		}
		return false;
		
	}
	
}
