/*
 * Leaf spypoint that fires on any clause whose head has a given functor, whatever its arity. A
 * match sends SPY_REACHED, and SimpleHotpoint decides whether to stop.
 */
package JavaLog.debugger.hotpoints;

import JavaLog.debugger.DebugDispatcher;
import JavaLog.debugger.events.DebugEvent;
import JavaLog.debugger.events.EngineState;
import JavaLog.debugger.events.Events;
import JavaLog.debugger.events.SpypointState;

/**
 * Spypoint on functor. 
 */

public class FunctorPoint extends SimpleHotpoint {
	String functor;

	/**
	 *  Constructor.
	 */ 
	public FunctorPoint (DebugDispatcher disp, boolean shouldresume, String functor) {
			super(disp,shouldresume);
			this.functor = functor;
	}
	
	
	protected boolean shouldStop(DebugEvent de) {
		EngineState ee = (EngineState) de.getState();
		// Arity is not checked, so a point on foo matches foo/0, foo/2 and so on.
		if (ee.getStackElement().clause().head().functor().equals(functor)) {
			SpypointState sp = new SpypointState (ee,de.getId());
			dispatcher().sendEvent(new DebugEvent (Events.SPY_REACHED , sp));
			return true;
		}
		else return false;
	}
	
	public String toString () {
		return new String (functor);
	}
}
