/*
 * Runs an engine thread while reporting its lifetime to a dispatcher. A THREAD_CREATED event goes
 * out before the inherited run, and a THREAD_DESTROYED event after it. Each event carries the
 * running thread and this object.
 */
package JavaLog.debugger;

import JavaLog.EngineThread;
import JavaLog.NotifierLogicModule;
import JavaLog.PlEngine;
import JavaLog.debugger.events.DebugEvent;
import JavaLog.debugger.events.EngineThreadState;
import JavaLog.debugger.events.Events;

import java.util.Vector;

public class DebugEngineThread extends EngineThread
{

	DebugDispatcher disp;

	public DebugEngineThread(PlEngine ple,String goal,String name,Vector vars,NotifierLogicModule nlm,DebugDispatcher disp)
	{
		super(ple,goal,vars,nlm);
		this.disp=disp;
		this.setName(name);
	}

	public void run()
	{
		DebugEvent de;
		DebugEvent nde;
		EngineThreadState tc = new EngineThreadState(Thread.currentThread(),this);
		de=new DebugEvent(Events.THREAD_CREATED,tc);
		disp.sendEvent(de);
		super.run();
		// Reached only if super.run returns normally. If it throws, no THREAD_DESTROYED event is
		// sent.
		tc= new EngineThreadState(Thread.currentThread(),this);
		nde=new DebugEvent(Events.THREAD_DESTROYED,tc);
		disp.sendEvent(nde);
	}


}
