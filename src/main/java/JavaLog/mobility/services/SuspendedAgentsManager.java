package JavaLog.mobility.services;

import JavaLog.LogicModule;
import JavaLog.communication.BrainletId;
import JavaLog.mobility.BrainLet;
import JavaLog.mobility.WrapperDatabase;
import JavaLog.mobility.viewer.dispatcher.EventDispatcher;
import JavaLog.mobility.viewer.dispatcher.EventListener;
import JavaLog.mobility.viewer.events.BrainletEventState;
import JavaLog.mobility.viewer.events.Event;
import JavaLog.mobility.viewer.events.EventIdentifiers;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

/**
*	This entity manages the set of agents that are suspended after they move.
*	There are two basic behaviours for the execution of the agents:
*	<ul>
*		<li> Resume the agents execution after their migration.
*		<li> Suspend the agents after their migration.
*	</ul>
*	While an agent is suspended, its databases and execution stack can be queried.
* <br>
*	Unless told otherwise, this class applies the more basic behaviour (resume the
*	agents execution).
*
*	<br>
*	This class registers itself as listener of the events:
*	<ul>
*		<li><code>1000</code> : For processing of the incoming agents.
*		<li><code>201</code> : To resume all the suspended agents.
*	</ul>
**/

public class SuspendedAgentsManager implements EventListener{


	/**
	*	The constructor
	**/
	public SuspendedAgentsManager(EventDispatcher dispatcher, boolean suspend){
		suspendAgentsOnMoving = suspend;
		suspendedAgents = new Hashtable();
		this.dispatcher = dispatcher;
		//Registering the listener for agent arrivals
		dispatcher.addListener(this, new Integer(EventIdentifiers.BRAINLET_LOCALLY_SUSPENDED));
		dispatcher.addListener(this,new Integer(EventIdentifiers.HOST_DOWN) );
	}

	public SuspendedAgentsManager(EventDispatcher dispatcher){
		this(dispatcher, false);
	}

	/**
	*	Stablishes whether the suspension policy for agents must be activated.
	* 	@param value a boolean value:<code>true</code> for activating the suspension of the agents , or
	*	<code>false</code> otherwise.
	**/
	public void suspendAgents(boolean value){
		suspendAgentsOnMoving = value;
	}

	public boolean getSuspendState(){
		return suspendAgentsOnMoving;
	}

	/**
	*	Process the event that passes to the system.
	*	An arriving agent is either suspended or resumed, depending on the suspension policy.
	**/
	public synchronized void handleEvent(Event event){
		System.out.println("evento recivido " + event.getId());
		if(event.getId() == EventIdentifiers.BRAINLET_LOCALLY_SUSPENDED){
			if(suspendAgentsOnMoving){
				BrainLet b = (BrainLet)event.getState();
				BrainletId id = new BrainletId(b.getHomeVariable(), b.getBrainNumber());
				suspendedAgents.put(id, b);
				if(dispatcher.isActive()){
					Event newevent = new Event(EventIdentifiers.BRAINLET_SUSPENDED,new BrainletEventState(id));
					dispatcher.sendEvent(newevent);
				}
				else{
					//Removing it from the hashtable since resume has not been posible to process
					suspendedAgents.remove(id);
					b.resumeExecution();
				}
			}
			else{
				BrainLet b = (BrainLet)event.getState();
				b.resumeExecution();
			}
		}
		else if(event.getId() == EventIdentifiers.HOST_DOWN){
			System.out.println("Removiendo todos los agentes");
			suspendAgents(false);
			resumeAllAgents();
		}
	}

	public boolean resumeExecution(BrainletId id){
		BrainLet brainlet = getBrainlet(id);
		System.out.println("buscando " + id + " " + brainlet);
		System.out.println(suspendedAgents.keys().toString());
		if(brainlet != null){
			System.out.println("se movio");
			dispatcher.sendEvent(new Event(EventIdentifiers.BRAINLET_RESUMED, id));
			suspendedAgents.values().remove(brainlet);
			brainlet.resumeExecution();
			return true;
		}
		return false;
	}

  private synchronized void resumeAllAgents(){
    //Resuming the agents left over
    Enumeration ids = suspendedAgents.keys();
    while(ids.hasMoreElements()){
      resumeExecution((BrainletId)ids.nextElement());
    }
  }

  public boolean isDoingRedo(BrainletId id){
    BrainLet brainlet = getBrainlet(id);
    if(brainlet!= null)
      return brainlet.getBrainState().getRedo();
    else
      return false;
  }

  public LogicModule getBrainletSharedDatabase(BrainletId id){
    BrainLet brainlet = getBrainlet(id);
    if(brainlet != null){
      WrapperDatabase db  = (WrapperDatabase)brainlet.database();
      return db.getSharedDatabase();
    }
    else
      return null;
  }

  public LogicModule getBrainletPrivateDatabase(BrainletId id){
    BrainLet brainlet = getBrainlet(id);
    if(brainlet != null){
      WrapperDatabase db  = (WrapperDatabase)brainlet.database();
      return db.getPrivateDatabase();
    }
    else
      return null;
  }

  public Stack getBrainletStack(BrainletId id){
    BrainLet brainlet = getBrainlet(id);
    if(brainlet!= null)
      return brainlet.getBrainState().getStack();
    else
      return null;
  }

  private BrainLet getBrainlet(BrainletId id){
    Enumeration e = suspendedAgents.keys();
    BrainletId key;
    while(e.hasMoreElements()){
      key= (BrainletId)e.nextElement();
      if(key.equals(id)){
        return(BrainLet)suspendedAgents.get(key);
      }
    }
    return null;
  }

	private boolean suspendAgentsOnMoving;
	private Hashtable suspendedAgents;
	private EventDispatcher dispatcher;
}
