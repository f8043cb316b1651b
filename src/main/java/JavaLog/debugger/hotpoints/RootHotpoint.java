package JavaLog.debugger.hotpoints;

import JavaLog.debugger.DebugThreadsState;
import JavaLog.debugger.EventListener;

 /**
  * These Hotpoint are used by the debugger engine to provide some of the low level
  * capabilities of the Debugger, i.e. step and skip.
  * 
  */


public abstract class RootHotpoint implements EventListener {	
	/**
	 * Supplies the dispatcher and the current thread these listeners compare against.
	 */
	DebugThreadsState ts;

	public RootHotpoint(DebugThreadsState tstate) {
	  ts =  tstate;
	}
}
