/*
 * Serializable envelope handed to EventListener.handleEvent: a numeric id from EventIdentifiers,
 * an untyped state object whose type depends on that id, the building host's address, two flags
 * and a creation time in milliseconds. Listeners test the id and source and then cast the state,
 * e.g. BRAINLET_CREATED carries a BrainletCreated.
 */
package JavaLog.mobility.viewer.events;

import JavaLog.mobility.ProtocolNameServer;

import java.io.Serializable;
import java.net.InetAddress;

public class Event implements Serializable
{
    private Object state;
    private InetAddress source;
    private Integer id;
    private Boolean restricted;
    private Boolean remote;
    private Long timestamp;
    

    /**
     * Builds a local, unrestricted event: both flags default to false.
     */
    public Event(int id, Object state)
    {
	this(id, state, false, false);
    }


    public Event(int id, Object state, boolean remote,
		 boolean restricted) 
    {
	// The source is the host that builds the event, by the address a host's MARlet is bound to,
	// and listeners filter on it.
	source = ProtocolNameServer.getLocalInetAddress();
	
	this.id = new Integer(id);
	this.state = state;
	this.remote = new Boolean(remote);
	this.restricted = new Boolean(restricted);
	timestamp = new Long(System.currentTimeMillis());
    }
    
    public boolean isRemote()
    {
	return remote.booleanValue();
    }


    public boolean isLocallyRestricted()
    {
	return restricted.booleanValue();
    }
    
    
    public InetAddress getSource()
    {
	return source;
    }
    

    public Object getState()
    {
	return state;
    }


    public int getId()
    {
	return id.intValue();
    }


    public long getTimeStamp()
    {
	return timestamp.longValue();
    }


    /**
     * Only ever sets the flag to true; nothing in this class clears it again.
     */
    public void markAsRemote()
    {
	remote = new Boolean(true);
    }

 
}
