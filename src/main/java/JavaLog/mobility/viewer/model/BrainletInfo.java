/*
 * Tracks one brainlet created on a host and reports its changes to observers. Host builds it and
 * registers it for five brainlet events. handleEvent then swaps the execution state between
 * Running, Suspended and Finalized objects, counts failed sends, and sends a string or a
 * SentFailed notification for each change. Database, stack, redo and result queries are delegated
 * to the current state. A removal asked for before the brainlet has finished is remembered and
 * carried out when the finalized event arrives.
 */
package JavaLog.mobility.viewer.model;

import JavaLog.LogicModule;
import JavaLog.PlLogicModule;
import JavaLog.communication.BrainletId;
import JavaLog.mobility.viewer.dispatcher.EventDispatcher;
import JavaLog.mobility.viewer.dispatcher.EventListener;
import JavaLog.mobility.viewer.events.BrainletEventState;
import JavaLog.mobility.viewer.events.BrainletMoved;
import JavaLog.mobility.viewer.events.Event;
import JavaLog.mobility.viewer.events.EventIdentifiers;
import JavaLog.mobility.viewer.events.QueryResolved;
import JavaLog.mobility.viewer.events.SentFailedState;
import JavaLog.mobility.viewer.ui.SentFailed;

import java.util.Observable;
import java.util.Stack;

public class BrainletInfo extends Observable implements EventListener
{

    private BrainletId id;
    private PlLogicModule fetched;
    private PlLogicModule protocols;
    private String query;
    /**
     * Replaced by a new object on each transition; starts as Running at the owning host's
     * location.
     */
    private BrainletExecutionState currentstate;
    private Host localHost;
    /**
     * Set by a suspended event; cleared by a resume, move or finalize event or by a successful
     * resumeExecution.
     */
    private boolean canResumeExecution;
    private boolean remove;
    /**
     * Number of failed sends since the last suspend, move or finalize event.
     */
    private int retries;
  
    public BrainletInfo(BrainletId id, Host localto, PlLogicModule proto, 
			PlLogicModule fetch, String query)
    {
	this.id = id;
	this.localHost = localto;
	this.fetched = fetch;
	this.protocols = proto;
	this.query = query;
	retries = 0;
	currentstate = new Running(localHost.getInfo());
	remove = false;
    }
  
    
    public PlLogicModule fetchingClauses()
    {
      return fetched;
    }
    
    
    public PlLogicModule protocols()
    {
      return protocols;
    }

    
    /**
     * The state is cast to BrainletEventState before the id check, so every event delivered here
     * must carry that type; events for other brainlets are ignored. The id tests are not chained
     * with else, but an event has one id, so at most one branch runs.
     */
    public synchronized void handleEvent(Event event)
    {
	if(((BrainletEventState) event.getState()).getBrainletId().equals(id))
	{
	    if(event.getId() == EventIdentifiers.BRAINLET_SUSPENDED)
	    {
		currentstate = new Suspended(currentstate.getCurrentLocation(),
					     id);
		retries = 0;
		setChanged();
		notifyObservers("suspended");
		canResumeExecution = true;
		
	    }

	    if(event.getId() == EventIdentifiers.BRAINLET_RESUMED)
	    {
		currentstate = new Running(currentstate.getCurrentLocation());
		setChanged();
		notifyObservers("running");
		canResumeExecution = false;
	    }
	
	    if(event.getId() == EventIdentifiers.BRAINLET_MOVED)
	    {
		currentstate = new Running(((BrainletMoved) 
					    event.getState()).getDestination());
		setChanged();
		notifyObservers("moved");
		retries = 0;
		canResumeExecution = false;
	    }

	    if(event.getId() == EventIdentifiers.BRAINLET_SENT_FAILED)
	    {
		// E.g. two failed sends notify SentFailed(1, host) and then SentFailed(2, host); a later
		// move resets the count to 0.
		retries++;
		setChanged();
		String host = 
		    ((SentFailedState) event.getState()).getHost();
		notifyObservers(new SentFailed(retries, host));
	    }

	    if(event.getId() == EventIdentifiers.BRAINLET_FINALIZED)
	    {
	    	currentstate = 
		    new Finalized(currentstate.getCurrentLocation());
		// The finalized event's state must be a QueryResolved; its result then becomes readable
		// through queryResult().
		currentstate.setQueryResult(((QueryResolved) 
				event.getState()).getResult());
		retries = 0;
		canResumeExecution = false;
		// Unregisters the suspend, resume, finalize and move listeners before any removal happens.
		disconnect();
		// a removal requested while still running is carried out now
		if(remove)
		{
		    // The state is now Finalized, so this removes the brainlet from its host and observers
		    // hear "removed" instead of "finalized".
		    removeFromOwner();
		}
		else
		{
		    setChanged();
		    notifyObservers("finalized");
		}
	    }
	
	}
    }

    
    /**
     * Delegates to the current state; once finalized this returns null, as queryStack does, and
     * doingRedo returns false.
     */
    public LogicModule database()
    {
	return currentstate.database();
    }
    
    
    public Stack queryStack()
    {
      return currentstate.queryStack();
    }
    
    
    public boolean doingRedo()
    {
	return currentstate.doingRedo();
    }


    public QueryResult queryResult()
    {
	return currentstate.queryResult();
    }


    public BrainletId getId()
    {
      return id;
    }
    

    /**
     * The remote call is made without holding the lock, so events can still be handled while the
     * host answers; only the state update afterwards is synchronized. Nothing happens if resuming
     * is not allowed or the host answers false.
     */
    public void resumeExecution()
    {
	if(canResumeExecution)
	{
	    BrainletExecutionState resumed = currentstate;
	    // The messenger is chosen by the brainlet's current location, so after a move the request
	    // goes to the destination host.
	    ExtendedMarletMessenger m = MessengersPool.getInstance().
		getMessengerFor(currentstate.getCurrentLocation());
	    if(m.resumeBrainletExecution(id))
	    {
		synchronized(this)
		{
		    // A state that an event set while the host answered (finalized, or suspended again
		    // elsewhere) stays.
		    if(currentstate != resumed)
			return;
		    canResumeExecution = false;
		    currentstate = 
			new Running(currentstate.getCurrentLocation());
		    setChanged();
		    notifyObservers("running");
		}
	    }
	}
    }


    public Host getHost()
    {
	return localHost;
    }


    public String getQuery()
    {
	return query;
    }


    /**
     * Overloads rather than overrides Object.equals: two infos match when both the brainlet id and
     * the owning host are equal, but code that calls equals(Object) still compares by identity.
     */
    public boolean equals(BrainletInfo b)
    {
	BrainletId ident = b.getId();
	if(ident.equals(getId()))
	{
	    Host h= b.getHost();
	    if(h.equals(getHost()))
	    {

		return true;
	    }
	    else
	    {
		return false;
	    }
	}
	else
	{
	    return false;
	}
    }


    public String toString()
    {
	return id.toString();
    }


    public boolean canResumeExecution()
    {
	return canResumeExecution;
    }


    /**
     * Only a finished brainlet may be removed.
     */
    public boolean canRemove()
    {
	if(currentstate instanceof Finalized)
	{
	    return true;
	}
	return false;
    }


    public void disconnect()
    {
	EventDispatcher disp = EventDispatcher.getInstance();
	disp.removeListener(this, 
			    new Integer(EventIdentifiers.BRAINLET_SUSPENDED));
	disp.removeListener(this, 
			    new Integer(EventIdentifiers.BRAINLET_RESUMED));
	disp.removeListener(this, 
			    new Integer(EventIdentifiers.BRAINLET_FINALIZED));
	
	disp.removeListener(this, 
			    new Integer(EventIdentifiers.BRAINLET_MOVED));
	
    }


    public BrainletExecutionState getExecutionState()
    {
	return currentstate;
    }
    

    /**
     * Before finalization the request is only recorded; handleEvent carries it out on
     * BRAINLET_FINALIZED.
     */
    public void removeFromOwner()
    {
	if(currentstate instanceof Finalized)
	{
	    localHost.removeBrainlet(id);
	    setChanged();
	    notifyObservers("removed");
	}
	else
	{
	    remove = true;
	}
	
    }
    

    /**
     * True after at least one failed send that no suspend, move or finalize event has followed.
     */
    public boolean isRetrying()
    {
	if(retries > 0)
	{
	    return true;
	}
	return false;
    }


    /**
     * Unlike removeFromOwner, this removes the brainlet whatever its state; Host.disconnect uses
     * it for every brainlet.
     */
    public void runFinalization()
    {
	localHost.removeBrainlet(id);
	setChanged();
	notifyObservers("removed");
    }
}
