/*
 * Leaf spypoint that fires when the current clause head has both a given functor and a given
 * arity. SimpleHotpoint calls shouldStop, then applies counting and the resume flag.
 */
package JavaLog.debugger.hotpoints;

import JavaLog.debugger.DebugDispatcher;
import JavaLog.debugger.events.DebugEvent;
import JavaLog.debugger.events.EngineState;
import JavaLog.debugger.events.Events;
import JavaLog.debugger.events.SpypointState;

/**
 *  Simple spypoint. Spypoint is set on some predicate's definition.
 */

public class FunctorArityPoint extends SimpleHotpoint {
	private String functor;
	private int arity;
	

	
	/**
	 *  Constructor.
	 */
	public FunctorArityPoint (DebugDispatcher disp,boolean shouldresume,String functor,int arity) {
		super(disp,shouldresume);
		this.functor = functor;
		this.arity = arity;
	}

	protected boolean shouldStop(DebugEvent de) {
		EngineState ee = (EngineState) de.getState();
		
		// Both values must match, so a point on foo/2 ignores foo/1 and foo/3. SPY_REACHED is sent
		// here on every match, before the base class decides whether to stop.
		if (ee.getStackElement().clause().head().functor().equals(functor) && ((ee.getStackElement().clause().head().arity() == arity )))	{
			dispatcher().sendEvent(new DebugEvent (Events.SPY_REACHED , new SpypointState (ee,de.getId())));
			return true;
		}		
		return false;
	}
	
	public String toString () {
		// Renders as functor/arity, for example "append/3".
		return new String (functor + "/" + (new Integer(arity)).toString());		
	}
}
