/*
 * Listener that lets execution run until it reaches a clause whose head has a given functor. It
 * then reports SPY_REACHED through the dispatcher of the shared threads state.
 */
package JavaLog.debugger.hotpoints;

import JavaLog.debugger.DebugThreadsState;
import JavaLog.debugger.PlDebugEngine;
import JavaLog.debugger.events.DebugEvent;
import JavaLog.debugger.events.EngineState;
import JavaLog.debugger.events.Events;
import JavaLog.debugger.events.SpypointState;

/**
 *  Is used to find some clause
 */


public class FindClause extends RootHotpoint {
	String functor;
	
	public FindClause (DebugThreadsState tstate,String functor) {
		super(tstate);
		this.functor = functor;
	}
	
	public void handleEvent (DebugEvent de) {
		EngineState ee = (EngineState) de.getState();		
		// Only the functor is compared, so a clause of any arity matches. On a miss the engine is
		// resumed; on a match it is not resumed here.
		if (ee.getStackElement().clause().head().functor().equals(functor))			
			ts.getDispatcher().sendEvent(new DebugEvent (Events.SPY_REACHED , new SpypointState (ee,de.getId())));
		else
			((PlDebugEngine)ee.getEngine()).resume();			
		
	}
}
