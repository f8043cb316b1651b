/*
 * Viewer model of one remote host: the brainlets created there, keyed by brainlet id, and its
 * capabilities, keyed by capability id. The constructor loads the capability list through the
 * host's messenger and turns on suspend-on-moving there. handleEvent reacts only to events from
 * this host's address: it adds brainlets on creation, removes them on finalization when that
 * option is on, and adds or removes capabilities. Each child is registered with the dispatcher
 * when added and unregistered on removal or disconnect; observers get UpdatingObject values for
 * additions and strings for removals.
 */
package JavaLog.mobility.viewer.model;

import JavaLog.communication.BrainletId;
import JavaLog.mobility.viewer.dispatcher.EventDispatcher;
import JavaLog.mobility.viewer.dispatcher.EventListener;
import JavaLog.mobility.viewer.events.BrainletCreated;
import JavaLog.mobility.viewer.events.BrainletEventState;
import JavaLog.mobility.viewer.events.Event;
import JavaLog.mobility.viewer.events.EventIdentifiers;
import JavaLog.mobility.viewer.ui.UpdatingObject;

import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Vector;

public class Host extends Observable implements EventListener
{
  
  private Hashtable capabilities;
  private Hashtable brainlets;
  private HostInfo info;
  private long delay;
  /**
   * Local copy of the host's setting, so suspendAgentsOnMoving messages the host only when the
   * value changes.
   */
  private boolean suspendOnMoving;
  /**
   * When true, a finalized brainlet is removed from this host; false by default.
   */
  private boolean removeOnFinalize;

  public Host(HostInfo info)
  {
    delay = 0L;
    capabilities = new Hashtable();
    this.info = info;
    removeOnFinalize = false;
    brainlets = new Hashtable();
    // This makes messenger calls, so building a Host contacts the remote host.
    update();
  }


  protected void addBrainlet(BrainletCreated brainlet)
  {
    BrainletInfo brain = new BrainletInfo(brainlet.getBrainletId(),
					  this,
					  brainlet.getProtocols(),
					  brainlet.getFetch(),
					  brainlet.getQuery());
    EventDispatcher disp = EventDispatcher.getInstance();
    // The new BrainletInfo listens for all five brainlet event types and filters by its own id in
    // handleEvent.
    disp.addListener(brain,
		     new Integer(EventIdentifiers.BRAINLET_SUSPENDED));
    disp.addListener(brain,
		     new Integer(EventIdentifiers.BRAINLET_RESUMED));
    disp.addListener(brain,
		     new Integer(EventIdentifiers.BRAINLET_FINALIZED));
    disp.addListener(brain,
		     new Integer(EventIdentifiers.BRAINLET_MOVED));
    disp.addListener(brain,
		     new Integer(EventIdentifiers.BRAINLET_SENT_FAILED));

    // Stored before observers are told, so they can already find it through brainlets().
    brainlets.put(brain.getId(), brain);
    setChanged();
    notifyObservers(new UpdatingObject(UpdatingObject.CREATE_OP, brain));
  }


  public void removeBrainlet(BrainletId brainlet)
  {
    if(brainlets.containsKey(brainlet))
    {
      brainlets.remove(brainlet);      
      setChanged();
      notifyObservers("brainlet removed");
    }
  }


  public String toString()
  {
    // E.g. a host with 3 capabilities and 2 brainlets shows as its name followed by "  (3/2)".
    return info.getName() + "  (" + capabilities.size() + "/" + brainlets.size() + ")";
  }  
    
  
  public InetAddress getAddress()
  {
    return info.getAddress();
  }
  
  
  public boolean equals(Object o)
  {
    if(o instanceof Host)
    {
      // Two hosts are equal when their addresses are equal, whatever their other state.
      return ((Host) o).getAddress().equals(info.getAddress());
    }
    else
    {
      return false;
    }
  }

 
  public void removeBrainletsOnFinalize(boolean remove)
  {
      removeOnFinalize = remove;
  } 

  public HostInfo getInfo()
  {
    return info;
  }
  
  
  public void handleEvent(Event e)
  {
    // Events from other hosts are ignored, so each Host reacts only to events built at its own
    // address.
    if(e.getSource().equals(info.getAddress()))
    {
      if(e.getId() == EventIdentifiers.BRAINLET_CREATED)
      {
	addBrainlet((BrainletCreated) e.getState());
      }
      if(e.getId() == EventIdentifiers.BRAINLET_FINALIZED)
      {
	finalizeBrainlet(((BrainletEventState) e.getState()).getBrainletId());
      }
      if(e.getId() == EventIdentifiers.CAPABILITY_ADDED)
      {
	// For capability events the state object is the capability id itself.
	Capability cap = new Capability(e.getState(), info);
	addCapability(cap);
      }
      if(e.getId() == EventIdentifiers.CAPABILITY_REMOVED)
      {
	if(capabilities.containsKey(e.getState()))
	{
	  removeCapability(e.getState());
	}
      }
    }
  }
  
  
  /**
   * Both Host and BrainletInfo receive BRAINLET_FINALIZED. If this handler runs first, the
   * brainlet is not yet Finalized, so removeFromOwner only flags it and BrainletInfo removes it
   * later; if this handler runs after, the removal happens at once.
   */
  private void finalizeBrainlet(BrainletId brainlet)
  {
      // Nothing happens for a brainlet this host never recorded.
      BrainletId localid = getBrainletId(brainlet);
      if(localid == null)
      {
	  return;
      }
      if(brainlets.containsKey(localid))
      {
	  BrainletInfo brainl = (BrainletInfo) brainlets.get(localid);
	  if(removeOnFinalize)
	  {
	      brainl.removeFromOwner();
	  }
      }
  }


  // Returns the stored key equal to the given id, or null if none.
  private BrainletId getBrainletId(BrainletId id)
  {
      Enumeration e = brainlets.keys();
      while(e.hasMoreElements())
      {
	  BrainletId nid = (BrainletId) e.nextElement();
	  if(nid.equals(id))
	  {
	      return nid;
	  }
      }
      return null;
  }


  /**
   * Observers hear "removed" first. Then each brainlet is dropped with runFinalization, each
   * capability is disconnected, the capability map is cleared, and this host stops listening for
   * four event types.
   */
  public void disconnect()
  {
      setChanged();
      notifyObservers("removed");
      Enumeration enumeration = brainlets.elements();
      while(enumeration.hasMoreElements())
      {
	  BrainletInfo brain = (BrainletInfo) enumeration.nextElement();
	  brain.runFinalization();
      }
      enumeration = capabilities.elements();
      while(enumeration.hasMoreElements())
      {
	  Capability cap = (Capability) enumeration.nextElement();
	  cap.disconect();
      }
      capabilities.clear();
      EventDispatcher disp = EventDispatcher.getInstance();
      disp.removeListener(this,
			  new Integer(EventIdentifiers.BRAINLET_CREATED));
      disp.removeListener(this,
			  new Integer(EventIdentifiers.BRAINLET_FINALIZED));
      disp.removeListener(this,
			  new Integer(EventIdentifiers.CAPABILITY_REMOVED));
      disp.removeListener(this,
			  new Integer(EventIdentifiers.CAPABILITY_ADDED));
  }
  
  protected void update()
  {
      ExtendedMarletMessenger messenger = MessengersPool.getInstance().getMessengerFor(info);

      // A refresh always turns suspension on, both at the host and in the local copy.
      suspendOnMoving = true;
      messenger.suspendAgentsOnMoving(true);

      Vector caps = messenger.getCapabilities();
      // A null list leaves the host with no capabilities loaded.
      if(caps == null)
      {
	  return;
      }
      
      Enumeration enumeration = caps.elements();
      while(enumeration.hasMoreElements())
      {
	  CapabilityInfo cap = (CapabilityInfo) enumeration.nextElement();
	  Capability c = new Capability(cap.getId(), info);
	  // The initial active flag comes from the snapshot and is set without notifying observers.
	  c.activate(cap.isActive());
	  addCapability(c);
      }
  }

  public Enumeration brainlets()
  {
    return brainlets.elements();
  }
  
  public Enumeration capabilities()
  {
    return capabilities.elements();
  }
  
  protected void addCapability(Capability cap)
  {
	  EventDispatcher disp = EventDispatcher.getInstance();
	  disp.addListener(cap, new Integer(EventIdentifiers.CAPABILITY_ACTIVATED));
	  disp.addListener(cap, new Integer(EventIdentifiers.CAPABILITY_DEACTIVATED));
	  disp.addListener(cap, new Integer(EventIdentifiers.CAPABILITY_CONTENT_CHANGED));
	  // Observers are notified before the capability is put in the map, so it is not yet counted
	  // during ADD_OP. A capability with an id already present replaces the stored one.
	  setChanged();
	  notifyObservers(new UpdatingObject(UpdatingObject.ADD_OP, cap));
	  capabilities.put(cap.getId(), cap); 
  }
  
  protected void removeCapability(Object id)
  {
	  setChanged();
      // The id must be present, as handleEvent checks with containsKey first; a missing id gives a
      // null capability here.
      notifyObservers("capability removed");
      EventDispatcher.getInstance();
      Capability cap = (Capability) capabilities.get(id);
      cap.disconect();
      capabilities.remove(id);
  }

  public void setDelay(long del)
  {
    delay = del;
  }
  
  public long getDelay()
  {
    return delay;
  }
  
  public void suspendAgentsOnMoving(boolean suspend)
  {
    // Skips the remote call when the setting already has the requested value.
    if(suspend != suspendOnMoving)
    {
      suspendOnMoving = suspend;
      ExtendedMarletMessenger messenger = MessengersPool.getInstance().
                                          getMessengerFor(info);
      messenger.suspendAgentsOnMoving(suspend);
    }
  }
  
  public boolean suspendOnMoving()
  {
    return suspendOnMoving;
  }
  
  public int brainletsCount()
  {
        return brainlets.size();
  }
  
  public int capabilitiesCount()
  {
    return capabilities.size();
  }

  public boolean isRemovingOnFinalize()
  {
      return removeOnFinalize;
  }


  /**
   * Each finalized brainlet goes through removeFromOwner, which takes it out of the map because
   * its state is Finalized; the other brainlets stay.
   */
  public void removeFinalizedBrainlets()
  {
    Enumeration brains = brainlets.elements();
    while(brains.hasMoreElements())
    {
      BrainletInfo brain = (BrainletInfo) brains.nextElement();
      if(brain.getExecutionState() instanceof Finalized)
      {
	brain.removeFromOwner();
      }
    } 
  }
  

}
