/*
 * Tracks one engine's debugger status by listening for spy, wait, resume and query-finished
 * events. It keeps current and waiting flags for its own engine. Each change of the waiting flag
 * is reported to the shared DebugThreadsState through hasChanged.
 */
package JavaLog.debugger;

import JavaLog.PlEngine;
import JavaLog.debugger.events.DebugEvent;
import JavaLog.debugger.events.EngineState;
import JavaLog.debugger.events.Events;
import JavaLog.debugger.events.SpypointState;

public class DebugThreadState implements EventListener{

	protected PlEngine pld;
	protected boolean waiting;
	protected DebugThreadsState ts;
	protected String name;
	protected boolean current;
	protected boolean trace;
	protected StringBuffer tracing;

	public DebugThreadState(String name,PlEngine pld,DebugThreadsState ts,DebugDispatcher disp)
	{
		this.pld=pld;
		this.ts=ts;
		this.name=name;
		this.trace=true;
		// Every instance registers for all four events, so each event reaches every thread state,
		// and each one filters by comparing the event's engine with its own by identity.
		disp.addListener(this,Events.SPY_REACHED);
		disp.addListener(this,Events.THREAD_WAITING);

		disp.addListener(this,Events.THREAD_RESUMING);
		disp.addListener(this,Events.QUERY_FINISHED);
	}

	public String stackTrace()
	{
		// The engine must be a PlDebugEngine; otherwise the cast throws.
		return ((PlDebugEngine)pld).stackTrace().toString();
	}

	public void handleEvent(DebugEvent de)
	{
		if(de.getId().equals(Events.QUERY_FINISHED)){
			waiting=false;
			current=false;
		}
		else if(de.getId().equals(Events.SPY_REACHED)){
			SpypointState ee=(SpypointState) de.getState();
			EngineState es=(EngineState) ee.engineState();
			// A spypoint reached by this engine makes it the current thread in the shared state.
			if(es.getEngine()==pld){
				current=true;
			        ts.setCurrentThread(es.getEngine());
			}
			else{
				current=false;
				// Another engine reached the spypoint. If this engine's resumed flag is set,
				// resume is called again; that notifies it only while it is started.
				if(((PlDebugEngine)pld).getResumed())
					((PlDebugEngine)pld).resume();
			}
		}
		else if(de.getId().equals(Events.THREAD_WAITING)){
		        // For THREAD_WAITING and THREAD_RESUMING the event state is the engine itself, not
		        // a wrapper.
		        PlEngine ple=(PlEngine) de.getState();
		        if(ple==pld){
			        synchronized(this){
				        waiting=true;
					ts.hasChanged(this);
				}
			}
		}
		else if(de.getId().equals(Events.THREAD_RESUMING)){
			PlEngine ple=(PlEngine) de.getState();
			if(ple==pld){
				synchronized(this){
					waiting=false;
					ts.hasChanged(this);
				}
			}
		}
	}

	public boolean isCurrentThread()
	{
		return current;
	}

	public PlEngine engine()
	{
		return pld;
	}

	public String toString()
	{
		return name;
	}

	public boolean isWaiting()
	{
		return waiting;
	}
}
