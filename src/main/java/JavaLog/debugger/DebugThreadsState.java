/*
 * Keeps the debugger's view of all engine threads. A table from engine to DebugThreadState is
 * filled on THREAD_CREATED and emptied on THREAD_DESTROYED. The object also records the engine
 * currently being stepped. Every change goes as a ThreadStateEvent to a list of
 * ThreadStateListeners. The root engine has its own DebugThreadState but is not put in the table.
 */
package JavaLog.debugger;

import JavaLog.EngineThread;
import JavaLog.PlEngine;
import JavaLog.debugger.events.DebugEvent;
import JavaLog.debugger.events.EngineThreadState;
import JavaLog.debugger.events.Events;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DebugThreadsState implements EventListener
{

	Hashtable threads;
	DebugDispatcher disp;
	PlEngine current;
	Vector listeners;
	DebugThreadState root;


	public DebugThreadsState(DebugDispatcher disp,PlEngine plroot)
	{
	 	threads=new Hashtable();
		// The root state stays out of the table, so threads() never lists it, and
		// currentThreadState returns null while the root engine is current.
		root=new DebugThreadState("Prolog-1",plroot,this,disp);
		current=plroot;
		this.disp=disp;
		listeners=new Vector();
		disp.addListener(this,Events.THREAD_CREATED);
		disp.addListener(this,Events.THREAD_DESTROYED);
	}

	public String getStacktrace(PlDebugEngine et)
	{
		return et.stackTrace().toString();
	}

	public Enumeration threads()
	{
		return threads.elements();
	}

	public PlEngine currentThread()
	{
		return current;
	}

	public void setCurrentThread(PlEngine current)
	{
	        // Listeners receive STEP_THREAD before the field changes, so during the callback
	        // currentThread still returns the previous engine.
	        sendStateChangedEvent(ThreadStateEvent.STEP_THREAD,current);
		this.current=current;
	}

	public void handleEvent(DebugEvent de)
	{
	        EngineThreadState ets=(EngineThreadState) de.getState();
	        // Both handled events carry an EngineThreadState whose getNew is the engine thread,
	        // and the table is keyed by that thread's engine.
	        EngineThread newt=(EngineThread) ets.getNew();
		if(de.getId().equals(Events.THREAD_CREATED)){
			DebugThreadState ts;
			ts=new DebugThreadState(newt.getName(),newt.engine(),this,disp);
			threads.put(newt.engine(),ts);
			sendStateChangedEvent(ThreadStateEvent.NEW_THREAD,ts);
		}
		else if(de.getId().equals(Events.THREAD_DESTROYED)){
			DebugThreadState ts=(DebugThreadState) threads.get(newt.engine());
			// Listeners are told before the entry is removed. If no state was recorded for the
			// engine, the event carries null.
			sendStateChangedEvent(ThreadStateEvent.THREAD_DEAD,ts);
			threads.remove(newt.engine());

		}
	}

	public void resumeExecution()
	{
		((PlDebugEngine)current).resume();
	}

	public DebugDispatcher getDispatcher()
	{
	        return disp;
	}

	public void addStateChangedListener(ThreadStateListener lis)
	{
		listeners.add(lis);
	}

	public void removeStateChangedListener(ThreadStateListener lis)
	{
		listeners.remove(lis);
	}

	protected void sendStateChangedEvent(int type,Object ts)
	{
		ThreadStateListener tsl;
		ThreadStateEvent tse=new ThreadStateEvent(type,ts);
		for(int i=0;i<listeners.size();i++){
			tsl=(ThreadStateListener) listeners.elementAt(i);
			tsl.threadStateChanged(tse);
		}
	}

	public void hasChanged(DebugThreadState ts)
	{
		// The waiting flag decides the kind: true sends LOCKED_THREAD, false sends RUNNING_THREAD.
		if(ts.isWaiting())
			sendStateChangedEvent(ThreadStateEvent.LOCKED_THREAD,ts);
		else
			sendStateChangedEvent(ThreadStateEvent.RUNNING_THREAD,ts);
	}

	public DebugThreadState rootThread()
	{
		return root;
	}

	public DebugThreadState currentThreadState()
	{
		return (DebugThreadState)threads.get(current);
	}
}
