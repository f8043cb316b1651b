package JavaLog.mobility.viewer.events;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * An event passed through the dispatcher. The id is one of EventIdentifiers, and the type of state
 * depends on that id.
 */
public class Event implements Serializable
{
    private Object state;
    private InetAddress source;
    private Integer id;
    private Boolean restricted;
    private Boolean remote;
    private Long timestamp;
    

    public Event(int id, Object state)
    {
	this(id, state, false, false);
    }


    public Event(int id, Object state, boolean remote,
		 boolean restricted) 
    {
	try
	{
	    // The source is the host that builds the event, and listeners filter on it. If the lookup
	    // fails, source stays null.
	    source = InetAddress.getLocalHost();
	}
	catch(UnknownHostException uhe)
	{
	    System.err.println("There is a problem getting host address");
	}
	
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


    public void markAsRemote()
    {
	remote = new Boolean(true);
    }

 
}
