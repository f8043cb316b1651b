/*
 * A Prolog engine that can pause at each port. Every CALL, EXIT, REDO and FAIL goes through
 * sendEvent, which clears resumed, posts an EngineState to the dispatcher and blocks in suspend
 * until resume sets resumed. The one-argument constructor starts a thread whose run loop waits
 * until call(PlStruct) or redo sets started. That thread runs the query, clears both flags and
 * sends QUERY_FINISHED with the result. run and suspend wait on the same monitor, so start and
 * resume notifications share it.
 */
package JavaLog.debugger;

import JavaLog.LogicModule;
import JavaLog.PlAtom;
import JavaLog.PlBuiltInClause;
import JavaLog.PlClause;
import JavaLog.PlEngine;
import JavaLog.PlOpTable;
import JavaLog.PlStackElement;
import JavaLog.PlStruct;
import JavaLog.PlUVar;
import JavaLog.debugger.events.DebugEvent;
import JavaLog.debugger.events.EngineState;
import JavaLog.debugger.events.Events;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

public class PlDebugEngine extends PlEngine implements Runnable
{

	protected boolean stop=false;
        protected Thread t;
	protected DebugDispatcher disp;
	protected boolean resumed;
	protected boolean started;

	protected void finalize() throws Throwable
	{
	        stop=true;
	        synchronized(this){
		        this.notify();
		}
		super.finalize();
	}

	public PlDebugEngine(DebugDispatcher disp)
	{
		super();
		this.disp=disp;
		debug=true;
	        // Only this constructor creates a thread. The five-argument constructor starts none
	        // and sets started to true at once, so its ports pause as soon as they fire.
	        t=new Thread(this);
		t.setName("Prolog-1");
		resumed=false;
		started=false;
		t.start();
	}

	public void run()
	{
		boolean result;

		while(!stop){
			while((!started)&&!stop){
				try{
					synchronized(this){
					    // Checked again under the lock so a notify sent between the outer test and
					    // wait is not lost.
					    if((!started)&&!stop)
						    wait();
					}
				}catch(InterruptedException ie){
					ie.printStackTrace();
				}
			}
			if(started&&!stop){
				result=call(true);
				while(instances.size()>=1){

				}
				// Clearing both flags under the lock returns the engine to waiting for the next
				// query and makes resume do nothing until then.
				synchronized(this){
					resumed=false;
					started=false;
				}
				disp.sendEvent(new DebugEvent(Events.QUERY_FINISHED,new Boolean(result)));
			}
		}
	}

	public synchronized void suspend()
	{
		// The loop means a notify that wakes this wait before resume has set the flag does not let
		// the engine continue.
		while(!resumed){
			try{
				this.wait();
			}catch(InterruptedException ie){
				ie.printStackTrace();
			}

		}
	}

	public synchronized void resume()
	{
		// Before a query has started, resume does nothing, so the flag cannot be set ahead of
		// time.
		if(started){
			resumed=true;
			this.notify();
		}
    	}

	public PlDebugEngine(DebugDispatcher disp,Writer o)
	{
	        this(disp);
		setOutput(o);
	}

	public PlDebugEngine(PrintWriter output,LogicModule plDB,PlOpTable operators,PlBuiltInClause[] plBuiltIns,DebugDispatcher disp)
	{
		super(output,plDB,operators,plBuiltIns);
		this.disp=disp;
		debug=true;
		resumed=false;
		started=true;
	}

	public boolean call(PlStruct pls)
	{
	  redo=false;
	  // Wraps the goal in a clause headed by a query atom numbered with number, keeps the goal's
	  // variables, and makes it the only entry of a fresh stack with base at that entry.
	  PlAtom qAtom=new PlAtom(PlClause.QUERY_ATOM.toString()+Integer.toString(number));
	  Enumeration dbe=null;
	  PlUVar[] variables=pls.variables();

	  pls=parser().mkPlStructArgs(PlClause.CLAUSE_FUNCTOR,qAtom,pls);

	  pls.setVars(variables);

	  Vector query=new Vector();
	  query.add(pls);

	  dbe=query.elements();
	  state.removeAllElements();
	  current.clear();
	  state.push(new PlStackElement(current,dbe));
	  currentPos=(PlStackElement) state.peek();
	  base=(PlStackElement) state.peek();
	  currentPos.unFreeze(current);
	  // Wakes the run thread, which runs call(true). This method returns true immediately, without
	  // waiting for the answer.
	  synchronized(this){
		  started=true;
		  this.notify();
	  }
	  return true;
	}

	public boolean call(boolean firstexec)
	{

	  PlStruct plst;
	  Thread threadid;

	  threadid=Thread.currentThread();

	  int stacksize;

	  stacksize=state.size();

	  // Only a first run that is not a redo fires CALL for the base goal; a redo goes straight to
	  // the redo branch from currentPos.
	  if (!redo&&firstexec)
		{
	  	currentPos.clause();
		if(disp!=null)
			sendEvent(Events.CALL_PORT,threadid,currentPos,this,stacksize);

	  	if (!call(base)){
			if(disp!=null)
				sendEvent(Events.FAIL_PORT,threadid,currentPos,this,stacksize);
			return false;
	  	}
	  	else
	  		currentPos=(PlStackElement) state.peek();
		}

	  while (true)
		{
		if (!redo)
	    	{
		  if(finishExecution)
			  return true;
		  if (currentPos.isTrue())
		  	{
		    	currentPos.clause().head();

			if(disp!=null)
				sendEvent(Events.EXIT_PORT,threadid,currentPos,this,stacksize);

		    	// EXIT at the base element means the whole query succeeded.
		    	if (currentPos==base)
		      		return true;
		    	else
		      	currentPos=currentPos.linkDown();
		  	}
		  	else
				{
				currentPos.currentTerm();
					if(disp!=null)
						sendEvent(Events.CALL_PORT,threadid,currentPos,this,stacksize);
					if (call(currentPos))
					currentPos=(PlStackElement) state.peek();
		  		else
					{
					if(disp!=null)
	  				sendEvent(Events.FAIL_PORT,threadid,currentPos,this,stacksize);
					redo=true;
			      }
			}
		 }
		else
		{
		  plst=currentPos.clause().head();
			if(disp!=null)
				sendEvent(Events.REDO_PORT,threadid,currentPos,this,stacksize);

		  if (redo(currentPos))
		    {
			if(disp!=null)
				sendEvent(Events.EXIT_PORT,threadid,currentPos,this,stacksize);
		      currentPos=currentPos.linkUp();
		      redo=false;
		    } // if
		  else
		    {
		      plst=currentPos.currentTerm();
		      if(disp!=null)
		      	sendEvent(Events.FAIL_PORT,threadid,currentPos,this,stacksize);
		      // When the failed element is the stack top or has nothing above it, the search moves
		      // to its parent. Failing at the base ends the query with false.
		      if ((currentPos==((PlStackElement) state.peek()))||(currentPos.linkUp()==null))
			{
					if(currentPos==base)
						return false;
					currentPos=currentPos.linkDad();
				}
		      else if (state.empty())
			  	return false;
		    } // else
		} // else
	} // while
	}

	public boolean redo()
	{
		// With fewer than two stack entries there is nothing to retry, so QUERY_FINISHED with
		// false is sent here and the run thread stays asleep.
		if(state.size()<2){
			disp.sendEvent(new DebugEvent(Events.QUERY_FINISHED,new Boolean(false)));
			return false;
		}
	        redo=true;
		// Retrying starts from the parent of the top element. The woken run loop calls call(true)
		// with redo set, so the initial CALL is skipped.
		currentPos=((PlStackElement) state.peek()).linkDad();
		synchronized(this){
			started=true;
			this.notify();
		}
		return true;
	}

	public StringBuffer stackTrace()
	{
		StringBuffer tmp=new StringBuffer();
		PlStackElement pointer=null;

		// Follows linkDad from the current position, writing one clause per line, innermost first.
		for(pointer=currentPos;pointer!=null;pointer=pointer.linkDad()){
			tmp.append(pointer.clause());
			tmp.append("\n");
		}

		return tmp;
	}

	public void setDispatcher(DebugDispatcher disp)
	{
	        this.disp=disp;
	}

	public DebugDispatcher getDispatcher()
	{
	        return disp;
	}

	protected void sendEvent(Integer event,Thread t,PlStackElement pls,PlEngine ple,int stacksize)
	{
		// Events are sent, and the calling engine suspended, only while a query is started. The
		// wait inside suspend releases this monitor so resume can acquire it.
		if(started)
			synchronized(this){
				resumed=false;
				disp.sendEvent(new DebugEvent(event,new EngineState(t,pls,ple,state.size())));
				suspend();
		}
	}

	public synchronized boolean getResumed()
	{
		return resumed;
	}
}
