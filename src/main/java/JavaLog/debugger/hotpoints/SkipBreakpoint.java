/*
 * Listener used to skip a goal. It resumes every event except one from the exact stack frame
 * recorded at construction, which it reports as SPY_REACHED.
 */
package JavaLog.debugger.hotpoints;

import JavaLog.PlStackElement;
import JavaLog.debugger.DebugThreadsState;
import JavaLog.debugger.PlDebugEngine;
import JavaLog.debugger.events.DebugEvent;
import JavaLog.debugger.events.EngineState;
import JavaLog.debugger.events.Events;
import JavaLog.debugger.events.SpypointState;

/**
Is used when the skip option is used
*/
public class SkipBreakpoint extends RootHotpoint {
	PlStackElement stackelement;

	public SkipBreakpoint(DebugThreadsState tstate,PlStackElement ple) {
		super(tstate);
		stackelement = ple;
	}
	
	public void handleEvent (DebugEvent de) {
		EngineState ee = (EngineState) de.getState();

		// This is a reference comparison, so only that frame object matches, not another frame of
		// the same predicate.
		if (ee.getStackElement()==stackelement) {
			ts.getDispatcher().sendEvent(new DebugEvent (Events.SPY_REACHED , new SpypointState (ee,de.getId())));
		}
		else ((PlDebugEngine)ee.getEngine()).resume();			
		
	}
}
