package JavaLog.communication;

import JavaLog.mobility.BrainLet;
import JavaLog.mobility.ProtocolNameServer;

/**
 * This class represents a proxy for a brainlet created in the local host. The
 * proxy keeps track of the current location of the brainlet by listening to
 * mobility events, so messages can be forwarded to it.
 * 
 */
public class BrainletProxy implements MobilityListener {

	/**
	 * The id of the remote brainlet
	 */
	private BrainletId identifier;

	/**
	 * The current location of the brain
	 */
	private String currentLocation;

	/**
	 * Creates a new proxy for the BrainLet <i>brainlet</i> specified.
	 * 
	 * @param brainlet The remote brainlet.
	 */
	public BrainletProxy(BrainLet brainlet) {
		// The id is built from the home variable and number, the same way the registries build it,
		// so equals matches their keys.
		this(new BrainletId(brainlet.getHomeVariable(), brainlet.getBrainNumber()));
	}

	/**
	 * Creates a new BrainletProxy for a brainlet identified by the remote
	 * identifier <i>identifier</i>.
	 * 
	 * @param identifier The remote identifier.
	 */
	public BrainletProxy(BrainletId identifier) {
		this.identifier = identifier;
		// Until a mobility event arrives, the brainlet is taken to be at its home host.
		currentLocation = identifier.getSourceHost();
	}

	/**
	 * Returns the remote location identifier of the brainlet.
	 * 
	 * @return The remote BrainletId.
	 */
	public BrainletId getBrainletId() {
		return identifier;
	}

	/**
	 * Returns the current location of the brainlet.
	 * 
	 * @return A string representing the current address of the remote brainlet.
	 */
	public String getCurrentLocation() {
		return currentLocation;
	}

	/**
	 * Checks if the referenced Brainlet is in the local host.
	 * 
	 * @return True if the current location of the brainlet is the local address.
	 */
	public boolean isInLocalHost() {
		String localDir = ProtocolNameServer.getLocalAddress();
		// This is a plain string comparison, so the same host written another way is not treated
		// as local.
		return currentLocation.equals(localDir);
	}

	/**
	 * Checks if the event <i>evt</i> is directed to the brainlet.
	 * 
	 * @param evt The event to be tested
	 */
	public boolean checkHandleEvent(MobilityEvent evt) {
		// Every mobility event reaching this proxy must carry a BrainletId as its source, or the
		// cast throws ClassCastException. The handlers below ignore events for other brainlets.
		BrainletId id = (BrainletId) evt.getSource();
		return identifier.equals(id);
	}

	/**
	 * Handles a brainlet arrival event. In this case, the current location
	 * becomes the local address.
	 * 
	 * @param evt The BrainletArrivedEvent to be handled.
	 */
	public void onArrive(MobilityEvent evt) {
		if (checkHandleEvent(evt)) {
			// The arrival is seen on the host the brainlet reached, so the local address becomes
			// its location.
			currentLocation = ProtocolNameServer.getLocalAddress();
		}
	}

	/**
	 * Handles a BrainletMoved event. The new arrival location of the brainlet
	 * is extracted from the event and stored in the proxy.
	 * 
	 * @param evt The BrainletMovedEvent event.
	 */
	public void onMoved(MobilityEvent evt) {
		if (checkHandleEvent(evt)) {
			// Records where the brainlet went, so later messages can be redirected there.
			currentLocation = evt.getDestinationHost();
		}
	}

	/**
	 * Handles a Brainlet moving event. Nothing is done at the moment.
	 */
	public void onMove(MobilityEvent evt) {}

	/**
	 * Handles a Moving event. Nothing is done at the moment.
	 */
	public void onMoving(MobilityEvent evt) {}
}
