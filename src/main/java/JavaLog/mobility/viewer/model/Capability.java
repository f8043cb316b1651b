/*
 * Viewer model of one capability on one host, identified by an arbitrary id object. Host creates
 * it and registers it for activation, deactivation and content-change events. handleEvent updates
 * the active flag or marks the content stale and notifies observers with a string. getContent
 * fetches the logic module through the host's messenger lazily, only on the first call or after a
 * content change.
 */
package JavaLog.mobility.viewer.model;

import JavaLog.LogicModule;
import JavaLog.mobility.viewer.dispatcher.EventDispatcher;
import JavaLog.mobility.viewer.dispatcher.EventListener;
import JavaLog.mobility.viewer.events.Event;
import JavaLog.mobility.viewer.events.EventIdentifiers;

import java.util.Observable;

public class Capability extends Observable implements EventListener
{
    /**
     * Starts true so that the first getContent call fetches; a content-changed event sets it
     * again.
     */
    private boolean needReload;
    private Object id;
    private LogicModule content;
    private HostInfo host;
    private boolean active;


    public Capability(Object id, HostInfo host)
    {
	this.id = id;
	content = null;
	this.host = host;
	needReload = true;
	active = false;
    }


    /**
     * The content is fetched again only after a change event. A Boolean reply from the messenger
     * yields null, and that null is kept until the next change.
     */
    public LogicModule getContent()
    {
	if(needReload)
	{
	    ExtendedMarletMessenger messenger = 
		MessengersPool.getInstance().getMessengerFor(host);
	    content = messenger.getCapabilityContent(id);
	    needReload = false;
	}
	return content;
    }


    public void handleEvent(Event e)
    {
	// Handles only events from this capability's host whose state equals its id; e.g. the same id
	// reported by another host is ignored.
	if(e.getSource().equals(host.getAddress()))
	{
	    if(e.getState().equals(id))
	    {
		if(e.getId() == EventIdentifiers.CAPABILITY_ACTIVATED)
		{
		    active = true;
		    setChanged();
		    notifyObservers("activated");
		}
		if(e.getId() == EventIdentifiers.CAPABILITY_DEACTIVATED)
		{
		    active = false;
		    setChanged();
		    notifyObservers("deactivated");
		}
		if(e.getId() == EventIdentifiers.CAPABILITY_CONTENT_CHANGED)
		{
		    needReload = true;
		    setChanged();
		    notifyObservers("changed");
		}
	    }
	}
    }


    /**
     * Sets the flag without notifying observers; Host.update uses it to apply the initial state.
     */
    public void activate(boolean act)
    {
	active = act;
    }


    public Object getId()
    {
	return id;
    }
    
	
    public boolean isActive()
    {
	return active;
    }


    public String toString()
    {
	return id.toString();
    }


    public HostInfo getHostInfo()
    {
	return host;
    }


    /**
     * Overload, not an override: matches on an equal id and an equal host info.
     */
    public boolean equals(Capability c)
    {
	if(id.equals(c.getId()))
	{
	    if(host.equals(c.getHostInfo()))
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

    /**
     * Observers hear "removed" before the three listeners are unregistered.
     */
    public void disconect()
    {
	setChanged();
	notifyObservers("removed");
	EventDispatcher disp = EventDispatcher.getInstance();
	disp.removeListener(this, 
			    new Integer(EventIdentifiers.CAPABILITY_ACTIVATED));
	disp.removeListener(this, 
			    new Integer(EventIdentifiers.CAPABILITY_DEACTIVATED));
	disp.removeListener(this,
			    new Integer(EventIdentifiers.CAPABILITY_CONTENT_CHANGED));
	
    }

}
