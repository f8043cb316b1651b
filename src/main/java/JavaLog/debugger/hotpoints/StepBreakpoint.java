/*
 * Listener used while stepping. A port event whose engine is the threads state's current thread is
 * reported as SPY_REACHED; port events from other engines are resumed.
 */
package JavaLog.debugger.hotpoints;

import JavaLog.debugger.DebugThreadsState;
import JavaLog.debugger.PlDebugEngine;
import JavaLog.debugger.events.DebugEvent;
import JavaLog.debugger.events.EngineState;
import JavaLog.debugger.events.Events;
import JavaLog.debugger.events.SpypointState;

/**
 * Spypoint used if debugger is in step. 
 */

public class StepBreakpoint extends RootHotpoint {
	
	public StepBreakpoint(DebugThreadsState tstate) {
		super(tstate);
	}
	
	public void handleEvent (DebugEvent de) {
		// Events that are not port events are ignored: they are neither reported nor resumed.
		if ( Events.isPortEvent(de.getId()) ) {			
			EngineState ee = (EngineState) de.getState();
			SpypointState sp = new SpypointState (ee,de.getId());
			if (ee.getEngine()==ts.currentThread()) {
				ts.getDispatcher().sendEvent(new DebugEvent (Events.SPY_REACHED , sp));
			}
			else ((PlDebugEngine)ee.getEngine()).resume();			
		}
	}
}
