package JavaLog.communication;

import JavaLog.mobility.BrainLet;
import JavaLog.mobility.LogicalNetworkInfo;
import JavaLog.mobility.MarletMessenger;
import JavaLog.mobility.MobileBrainEngine;
import JavaLog.mobility.ProtocolNameServer;

/**
 * This class handles all the communication tasks related to brainlets and their
 * actions inside an active brain in a host. In summary, this class has two
 * distinguished functionalities. The first is to handle the access to the brain
 * blackboard in order to provide a way for assertion and matching operations
 * from Prolog blackboard managers. The second operation handled by this class is
 * to handle the messages exchanged between different brainlets in an active
 * reactive agent.
 * 
 * Messages are forwarded to remote hosts when the brain that is handling the
 * message does not belong to the active host.
 * 
 */

public class CommunicationManager extends MovilogEventHandler implements MessageSender {

	/**
	 * Handles the access to the local blackboard
	 */
	protected Blackboard blackboard;

	/**
	 * Holds a reference to this brain engine.
	 */
	protected MobileBrainEngine engine;

	/**
	 * Holds the information related to the resources available in the 
	 * logical network
	 */
	protected LogicalNetworkInfo info;
	
	/**
	 * Keeps all the proxies associated with the local brain.
	 */
	protected BrainletRegistry proxies;

	/**
	 * Holds a message pool used to wait for the responses to messages.
	 */
	protected MessageWaitingPool waitingPool;
	
	/**
	 * Holds the role manager used to handle the roles present in the local brain.
	 */
	protected RoleManager roleManager;

	/**
	 * Creates a new CommunicationManager.
	 * 
	 * @param info The logical network configuration.
	 */
	public CommunicationManager(LogicalNetworkInfo info) {
		// setBrainEngine must be called before any method that uses the engine, the blackboard or
		// the role manager, since they stay null until then.
		this.info = info;
		proxies = new BrainletRegistry("Proxies");
		waitingPool = new MessageWaitingPool();
		// Both listeners receive message events. The pool matches responses for sendMessage, and
		// the dispatcher routes messages to brainlets.
		this.addMessageListener(waitingPool);
		this.addMessageListener(new MessageDispatcher(this));
	}

	public void setBrainEngine(MobileBrainEngine engine) {
		this.engine = engine;
		// Both objects are built here rather than in the constructor because they need the engine.
		this.roleManager = new RoleManager(info, engine.getPNS());
		this.blackboard = new Blackboard(this.engine, this);
	}

	/**
	 * Returns a reference to the local blackboard.
	 * 
	 * @return The local blackboard of the local brain.
	 */
	public Blackboard getLocalBlackboard() {
		return blackboard;
	}

	/**
	 * Checks if the brainlet with id <i>id</i> was created in the present host.
	 * 
	 * @param id The identifier of the remote brainlet
	 * @return true if the brainlet's source host is the present host, false otherwise.
	 */
	public boolean isLocal(BrainletId id) {
		// Tells where the brainlet was created, not where it runs now; compare isExecutingLocally.
		return id.getSourceHost().equals(ProtocolNameServer.getLocalAddress());
	}

	/**
	 * Checks if the referenced brainlet <i>id</i> is in the local host and is
	 * already executing.
	 * 
	 * @param id Check if the Brainlet the identifier correspond to a Brainlet already running on this host.
	 */
	public boolean isExecutingLocally(BrainletId id) {
		BrainletRegistry reg = engine.getBrainletRegistry();
		// True only while the engine's registry on this host holds the brainlet.
		return reg.hasBrainlet(id);
	}

	/**
	 * Returns the local representation of the remote brainlet id.
	 * 
	 * @return The local of the BrainletProxy
	 */
	public BrainletProxy getProxyFor(BrainletId id) {
		return (BrainletProxy) proxies.getBrainletData(id);
	}
	
	/**
	 * Returns the logical network information.
	 */
	public LogicalNetworkInfo getNetworkInfo() {
		return this.info;
	}

	/**
	 * Registers a new brainlet in the brain.
	 * 
	 * @param brainlet The brainlet to be registered.
	 */
	public synchronized void registerBrainlet(BrainLet brainlet) {
		BrainletId id = new BrainletId(brainlet.getHomeVariable(), brainlet.getBrainNumber());
		// Only brainlets created on this host get a proxy, and an id already registered is
		// skipped. Each brainlet therefore has at most one proxy and one listener.
		if (!proxies.hasBrainlet(id) && isLocal(id)) {
			BrainletProxy proxy = new BrainletProxy(id);
			proxies.addBrainletData(id, proxy);
			// The proxy follows moves through mobility events, which is how redirected messages
			// reach a brainlet that has left.
			addMobilityListener(proxy);
		}
	}

	/**
	 * Removes a brainlet from the brain.
	 * 
	 * @param brainlet The Brainlet to be removed
	 */
	public synchronized void unregisterBrainlet(BrainLet brainlet) {
		BrainletId id = new BrainletId(brainlet.getHomeVariable(), brainlet.getBrainNumber());
		BrainletProxy proxy = (BrainletProxy) proxies.getBrainletData(id);
		if (proxy != null) {
			// The listener is removed before the entry, so the dropped proxy stops tracking moves.
			this.removeMobilityListener(proxy);
			proxies.removeBrainletData(id);
		}
	}

	/**
	 * Returns the brainlet referenced by the identifier <i>id</i>.
	 * 
	 * @param id The identifier of the brainlet
	 * @return The brainlet associated with <i>id</id>
	 */
	public BrainLet getBrainlet(BrainletId id) {
		BrainletRegistry reg = engine.getBrainletRegistry();
		return (BrainLet) reg.getBrainletData(id);
	}

	/**
	 * Sends a One-way message to the host <i>to</i>.
	 * 
	 * @param mess The message to be sent
	 * @param to The host of the recipient of the message.
	 * @return True if the message was delivered, false otherwise.
	 */
	public boolean sendOneWayMessage(MovilogMessage mess, String to) {
		// Whitespace around the target is ignored. A local target skips the network and raises the
		// kind 2 message event here.
		if (ProtocolNameServer.getLocalAddress().equals(to.trim())) {
			MovilogMessageEvent evt = new MovilogMessageEvent(mess, MovilogMessageEvent.RECEIVE_EVENT);
			handleEvent(evt);
			return true;
		}
		//Proceed to send a remote message
		MarletMessenger marlet = new MarletMessenger(to, info.getComunicationPort(), info.getPathString());
		// The remote host receives the kind 2 event. The local handler gets a kind 1 event only
		// after the send reports success.
		MovilogMessageEvent remoteEvt = new MovilogMessageEvent(mess, MovilogMessageEvent.RECEIVE_EVENT);
		if (marlet.sendObjectToMARlet(remoteEvt)) {
			handleEvent(new MovilogMessageEvent(mess, MovilogMessageEvent.SEND_EVENT));
			return true;
		}
		else {
			// A failed send is neither retried nor queued; the caller only sees false.
			return false;
		}
	}

	/**
	 * Sends a synchronized message to the host <i>to</i>
	 * 
	 * @param mess The message to be sent.
	 * @param to The host destination of the message
	 * @return The response to the message.
	 */
	public MovilogMessage sendMessage(MovilogMessage mess, String to) {
		// setAnswered is applied before sending, so the mark travels with the message.
		mess.setAnswered();
		Object forWait = waitingPool.expectResponseFor(mess);
		if (!sendOneWayMessage(mess, to)) {
			// Null means the message never left. Otherwise this blocks in the pool until a
			// response is registered for the message.
			return null;
		}
		waitingPool.waitResponseFor(mess, forWait);
		return waitingPool.getResponseFor(mess);
	}
	
	/**
	 * Tells the home host of the brainlet <i>id</i> that it has moved to the host <i>to</i>, so
	 * that the brainlet's proxy there forwards its messages to the new location.
	 * 
	 * @param id The identifier of the brainlet that moved
	 * @param to The host the brainlet moved to.
	 */
	public void brainletMoved(BrainletId id, String to) {
		MovilogMobilityEvent evt = new MovilogMobilityEvent(id, MobilityEvent.ON_MOVED_TOPIC, to);
		if (isLocal(id)) {
			handleEvent(evt);
		}
		else {
			new MarletMessenger(id.getSourceHost(), info.getComunicationPort(), info.getPathString()).sendObjectToMARlet(evt);
		}
	}

	public RoleManager getRoleManager() {
		return this.roleManager;
	}
}
