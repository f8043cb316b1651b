/*
 * Front end of the debugger. It owns the dispatcher, the main PlDebugEngine, the hotpoints manager
 * and the thread state. It turns step, skip, leap and find commands into a hotpoint state plus a
 * spypoint setting, then resumes the current engine. As a listener it records the stack element
 * and engine of each reached spypoint. It moves the current thread back to the main engine when a
 * query finishes or the current engine's thread is destroyed.
 */
package JavaLog.debugger;

import JavaLog.EngineThread;
import JavaLog.PlEngine;
import JavaLog.PlStackElement;
import JavaLog.debugger.events.DebugEvent;
import JavaLog.debugger.events.EngineState;
import JavaLog.debugger.events.EngineThreadState;
import JavaLog.debugger.events.Events;
import JavaLog.debugger.events.SpypointState;
import JavaLog.debugger.hotpoints.FindClause;
import JavaLog.debugger.hotpoints.FindPort;
import JavaLog.debugger.hotpoints.HotpointsManager;
import JavaLog.debugger.hotpoints.SkipBreakpoint;
import JavaLog.debugger.hotpoints.StepBreakpoint;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class Debugger implements EventListener,Serializable
{
	/**
	 * Field initializers run before the constructor body, so the dispatcher and hotpoints manager
	 * already exist when the main engine and thread state are built from them.
	 */
	protected DebugDispatcher dispatcher=new DebugDispatcher();
	PlDebugEngine cengine;
	protected boolean debug=false;
	protected PlDebugEngine prologengine;
	protected HotpointsManager hpmanager=new HotpointsManager(this);
	protected DebugThreadsState threads;
	PlStackElement currentplstack;

public Debugger(){
	prologengine=new PlDebugEngine(dispatcher);
	threads=new DebugThreadsState(dispatcher,prologengine);
	dispatcher.addListener(this,Events.SPY_REACHED);
	dispatcher.addListener(this,Events.QUERY_FINISHED);
	dispatcher.addListener(this,Events.THREAD_DESTROYED);
}

public synchronized void step()
{
	hpmanager.activateSpypoints();
	// Only step and leap keep spypoints active. Skip and the find commands deactivate them before
	// installing their own state.
	StepBreakpoint sb=new StepBreakpoint(threads);
	hpmanager.setState(sb);
	resumeExecution();
}

public synchronized void skip()
{
	hpmanager.deactivateSpypoints();
	// Uses the stack element recorded at the last SPY_REACHED event, which is null before any
	// spypoint has been reached.
	SkipBreakpoint sb=new SkipBreakpoint(threads,currentplstack);
	hpmanager.setState(sb);
	resumeExecution();
}

public synchronized void findPort(Integer port)
{
	// Searches by port alone, passing a null functor.
	findClauseAndPort(null,port);
}

public synchronized void leap()
{
	hpmanager.activateSpypoints();
	hpmanager.setState(null);
	resumeExecution();
}

public synchronized boolean findClause(String functor)
{
	hpmanager.deactivateSpypoints();
	FindClause fc= new FindClause(threads,functor);
	hpmanager.setState(fc);
	resumeExecution();
	return true;

}

public void findClauseAndPort(String functor,Integer port)
{
	hpmanager.deactivateSpypoints();
	FindPort fp=new FindPort(threads,functor,port);
	hpmanager.setState(fp);
	resumeExecution();
}

public DebugDispatcher getDispatcher(){
	return dispatcher;
}

public boolean isDebugging(){
	return debug;
}

public void saveSession(OutputStream out) throws IOException{
	ObjectOutputStream o=new ObjectOutputStream(out);
	o.writeObject(hpmanager);
	// Closing the object stream already closes out, so the second close acts on a closed stream.
	o.close();
	out.close();
}

public void handleEvent(DebugEvent de)
{
	if(de.getId().equals(Events.SPY_REACHED)){
		SpypointState sp=(SpypointState) de.getState();
		currentplstack=((EngineState)sp.engineState()).getStackElement();
		threads.setCurrentThread(((EngineState)sp.engineState()).getEngine());
	}
	else if(de.getId().equals(Events.QUERY_FINISHED)){
		threads.setCurrentThread(prologengine);
		// After a query ends the hotpoint state is cleared and spypoints are reactivated, the same
		// setting leap installs.
		hpmanager.setState(null);
		hpmanager.activateSpypoints();
	}
	else if(de.getId().equals(Events.THREAD_DESTROYED)){
		EngineThreadState t=(EngineThreadState) de.getState();
		// Compares the dying thread's engine by identity with the current one, so destroying any
		// other thread leaves the current thread unchanged.
		if(((EngineThread)t.getCurrent()).engine()==threads.currentThread()){
			threads.setCurrentThread(prologengine);
		}
	}
}

public PlDebugEngine getCurrentEngine()
{
	return cengine;
}

public HotpointsManager getHotpointsManager()
{
	return hpmanager;
}

public void resumeExecution()
{
	threads.resumeExecution();
}

public PlEngine mainEngine()
{
	return prologengine;
}

public DebugThreadsState threadsState()
{
	return threads;
}
}
