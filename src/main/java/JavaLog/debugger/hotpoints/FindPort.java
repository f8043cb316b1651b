package JavaLog.debugger.hotpoints;

import JavaLog.debugger.DebugThreadsState;
import JavaLog.debugger.PlDebugEngine;
import JavaLog.debugger.events.DebugEvent;
import JavaLog.debugger.events.EngineState;
import JavaLog.debugger.events.Events;
import JavaLog.debugger.events.SpypointState;

/**
 *  Is used to find some port, of any clause or of the clauses of a functor
 */


public class FindPort extends RootHotpoint {
	/**
	 * Compared against the head functor of each clause the engine reaches; null matches any.
	 */
	String functor;
	Integer port;
	
	public FindPort (DebugThreadsState tstate,String functor,Integer port) {
		super(tstate);
		this.functor = functor;
		this.port = port;
	}
	
	/**
	 * On a match the engine is left paused and SPY_REACHED is sent; any other port resumes it at
	 * once.
	 */
	public void handleEvent (DebugEvent de) {
		EngineState ee = (EngineState) de.getState();		
		if (de.getId().equals(port) && (functor == null || ee.getStackElement().clause().head().functor().equals(functor)))
			ts.getDispatcher().sendEvent(new DebugEvent (Events.SPY_REACHED , new SpypointState (ee,de.getId())));
		else
			((PlDebugEngine)ee.getEngine()).resume();			
		
	}
}
