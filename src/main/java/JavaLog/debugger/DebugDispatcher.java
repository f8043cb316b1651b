/*
 * Delivers debug events asynchronously. sendEvent queues an event and wakes a thread started in
 * the constructor. That thread's run loop waits until the queue is non-empty, pops one event and
 * passes it to every listener registered for the event's id. Listeners are kept in a table from
 * Integer id to a Vector, so registrations are separate for each id.
 */
package JavaLog.debugger;

import JavaLog.debugger.events.DebugEvent;

import com.objectspace.jgl.Queue;

import java.util.Hashtable;
import java.util.Vector;

public class DebugDispatcher implements Runnable
{
        protected boolean stop=false;
	protected Hashtable eventTable;
	protected Queue eventQueue;

	public DebugDispatcher()
	{
	        eventTable=new Hashtable();
	        eventQueue=new Queue();
		// The delivery thread starts before the constructor returns, so events sent right after
		// construction are already handled.
		Thread t=new Thread(this);
		t.setName("DebugDispatcher-0");
		t.start();
 	}

	public void finalize()
	{
	        eventTable=null;
	        eventQueue=null;
	        // Setting stop and then notifying lets run leave its wait and end its loop.
	        stop=true;
		synchronized(this){
			this.notify();
		}

	}

	/**
	 * Synchronized so that notify is legal and reaches the dispatch thread waiting on this same
	 * monitor.
	 */
	public synchronized void sendEvent(DebugEvent de)
	{
		eventQueue.add(de);
		this.notify();
	}

	protected void multicastEvent()
	{
		DebugEvent d;

		if(eventQueue.size()!=0){
			synchronized(this){
				// The pop happens under the lock so it cannot interleave with sendEvent. Listeners
				// are then called outside the lock, on the dispatch thread, one after another in
				// registration order.
				d=(DebugEvent) eventQueue.pop();
			}
			if(eventTable.containsKey(d.getId())){
				Vector v=(Vector) eventTable.get(d.getId());
				for(int i=0;i<v.size();i++){
					((EventListener) v.elementAt(i)).handleEvent(d);
				}
			}
		}
	}

	public void run()
	{
		while(!stop){
			while((eventQueue.size()==0)&&!stop){
				synchronized(this){
					try{
						// Checked again while holding the lock, so a notify from sendEvent between
						// the outer test and wait is not lost.
						if((eventQueue.size()==0)&&!stop)
							this.wait();
					}catch(InterruptedException e){
						System.out.println("Problems with thread\n");
					}
				}
			}
			if(eventQueue.size()!=0&&!stop)
				multicastEvent();
		}
	}

	public boolean addListener(EventListener listener,Integer eventid)
	{
		// A second registration of the same listener for one id is ignored, and both branches
		// return true.
		if(eventTable.containsKey(eventid)){
			Vector v=(Vector) eventTable.get(eventid);
			if(!v.contains(listener))
			       v.add(listener);
			return true;
		}
		else{
			Vector v=new Vector();
			v.add(listener);
			eventTable.put(eventid,v);
			return true;
		}
	}

	public boolean removeListener(EventListener listener,Integer eventid)
	{
		if(eventTable.containsKey(eventid)){
			Vector v=(Vector) eventTable.get(eventid);
			// Returns false when the listener was not registered for that id.
			return v.remove(listener);
		}
		return false;
	}


}
