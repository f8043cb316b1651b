package JavaLog.mobility.viewer.dispatcher.host;

import JavaLog.mobility.LogicalNetworkInfo;
import JavaLog.mobility.viewer.dispatcher.DistributionManager;
import JavaLog.mobility.viewer.dispatcher.EventDispatcher;
import JavaLog.mobility.viewer.dispatcher.Peer;
import JavaLog.mobility.viewer.dispatcher.RemoteEventListener;
import JavaLog.mobility.viewer.events.Event;
import JavaLog.mobility.viewer.events.EventIdentifiers;
import JavaLog.mobility.viewer.model.HostInfo;

import java.net.InetAddress;

/**
 * This class is a subclass of DistributionManager and is a class which
 *is responsible for handshaking with viewers, maintaining a list of 
 *running viewer and managing them using appropriate listenerS.
 *<P> This abstract class will be extended
 *with a class which implements getListenerInstance
 */

public abstract class HostDistributionManager extends DistributionManager
{
/**
 * Creates a new HostDistributionManager instance
 * @param netinfo The LogicalNetworkInfo that this responsible for
 */
	public HostDistributionManager(LogicalNetworkInfo netinfo)
	{
		super(netinfo);
	}
	
	/**This methods handles the handshacking of a viewer with
	 *this Thread. It activates the local EventDispatcher.
	 * <P>This will get the Peer and register a number of 
     *RemoteEventListener corresponding to all the required viewers at
	 *startup (these should be implemented by getListenerInstance)*/
	 
	protected synchronized void initHost(HostInfo host)
	{
		//Activate the EventDispatcher
		getDispatcher().activate();
		
		//Create a RemoteEventListener of each kind
		RemoteEventListener capabilityRemoved = getListenerInstance(host.getAddress(),host.getDispatcherPort(),EventIdentifiers.CAPABILITY_REMOVED);
		RemoteEventListener capabilityAdded = getListenerInstance(host.getAddress(),host.getDispatcherPort(),EventIdentifiers.CAPABILITY_ADDED);
		RemoteEventListener brainletCreated = getListenerInstance(host.getAddress(),host.getDispatcherPort(),EventIdentifiers.BRAINLET_CREATED);
		RemoteEventListener brainletSuspended = getListenerInstance(host.getAddress(),host.getDispatcherPort(),EventIdentifiers.BRAINLET_SUSPENDED);
		RemoteEventListener brainletFinalized = getListenerInstance(host.getAddress(),host.getDispatcherPort(),EventIdentifiers.BRAINLET_FINALIZED);
		RemoteEventListener capabilityActivated = getListenerInstance(host.getAddress(),host.getDispatcherPort(),EventIdentifiers.CAPABILITY_ACTIVATED);
		RemoteEventListener capabilityDeactivated = getListenerInstance(host.getAddress(),host.getDispatcherPort(),EventIdentifiers.CAPABILITY_DEACTIVATED);
		RemoteEventListener brainletMoved = getListenerInstance(host.getAddress(),host.getDispatcherPort(),EventIdentifiers.BRAINLET_MOVED);
		RemoteEventListener brainletSentFailed = getListenerInstance(host.getAddress(),host.getDispatcherPort(),EventIdentifiers.BRAINLET_SENT_FAILED);
		//Get the peer
		Peer peer = getPeer(host.getAddress());
		//add listeners
		peer.addNewListener(capabilityRemoved);
		peer.addNewListener(capabilityAdded);
		peer.addNewListener(brainletCreated);
		peer.addNewListener(brainletSuspended);
		peer.addNewListener(brainletFinalized);
		peer.addNewListener(capabilityActivated);
		peer.addNewListener(capabilityDeactivated);
		peer.addNewListener(brainletMoved);
		peer.addNewListener(brainletSentFailed);
	}

	/**This is called when a Peer goes down. The Peer is deregistered
	 *and removed, an event is sent to the local EventDispatcher and the
	 *dispatcher is deactivated if no peers remain.*/
	 
	public synchronized void removeHost(InetAddress address)
	{
		//Get the Peer and deregister it
		Peer peer = getPeer(address);
		//A goodbye from a viewer this host does not know changes nothing
		if(peer==null)
			return;
		peer.deregister();
		
		//Remove the Peer from the list
		getPeers().remove(peer);
		
		//Send the event for the removed host
		EventDispatcher.getInstance().sendEvent(new Event(EventIdentifiers.HOST_DOWN,address,false,true));
	
		//Deactivate the dispatcher if empty
		if(getPeers().size()==0)
			getDispatcher().deactivate();
	}
	
	/**These methods creates the RemoteEventListener instances.
	 *<P> Information on how to obtain an instance of 
	 *RemoteEventListener should be here*/
	 
	protected abstract RemoteEventListener getListenerInstance(InetAddress address, int port,
		int eventid);	

}
