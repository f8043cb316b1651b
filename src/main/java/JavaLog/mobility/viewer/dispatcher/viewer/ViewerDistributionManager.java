package JavaLog.mobility.viewer.dispatcher.viewer;

import JavaLog.mobility.LogicalNetworkInfo;
import JavaLog.mobility.viewer.dispatcher.DistributionManager;
import JavaLog.mobility.viewer.events.Event;
import JavaLog.mobility.viewer.events.EventIdentifiers;
import JavaLog.mobility.viewer.model.HostInfo;

import java.net.InetAddress;

/**
 * This class is a subclass of DistributionManager and is a class which
 *is responsible for handshaking with host, maintaining a list of 
 *running hosts and managing them using appropriate listenerS.
 *<P>This abstract class will be extended with a class which implements 
 *the methods to comunicate with the hosts and be able to receive events
 *executed on hosts.
 */

public abstract class ViewerDistributionManager extends DistributionManager
{
	
	/**
	 * Creates a new ViewerDistributionManager instance
	 * @param netinfo The LogicalNetworkInfo that this responsible for
     */
	 
	public ViewerDistributionManager(LogicalNetworkInfo netinfo)
	{
		super(netinfo);
	}
	
	/**Starts the comunication with the hosts
	 */
	 
	protected abstract void init();
	
	/**
	 * This method will deactivate the EventDispacther and launch
	 * communicateFinalize() in the subclass
	 */
	
	public void runFinalization()
	{
		getDispatcher().deactivate();
		//Comunicate that you are closing the viewer
		communicateFinalize();
	}
	
	/**
	 * This is implemented by subclasses and is responsible for
	 * sending the goodbye messages to hosts*/
	 
	protected abstract void communicateFinalize();


	/**This methods handles the handshaking of a viewer with
	 *this Thread. It sends a new host event to the local
	 *EventDispatcher.<P>
	 *This is invoked from addHost in DistributionManager
	 * @see JavaLog.mobility.viewer.dispatcher.DistributionManager*/
	 
	protected final void initHost(HostInfo info)
	{
		Event e = new Event(EventIdentifiers.NEW_HOST,info);
		
		//Send into the local dispatcher
		super.getDispatcher().sendEvent(e);
	}

	/**
	 * This removes the Peer of the given address from the list
	 *of peers*/
	
	public void removeHost(InetAddress address)
	{
		//Deregister the Peer
		getPeers().remove(getPeer(address));

	}
	
}
