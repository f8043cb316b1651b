package JavaLog.communication;

import JavaLog.PlEngine;
import JavaLog.mobility.BrainLet;

import java.util.Vector;

/**
 * Routes each queued message either to a brainlet running here or to another host. A single thread
 * drains the queue in arrival order.
 */
public class MessageDispatcher implements Runnable, MovilogMessageListener {

	protected Vector messages;

	protected CommunicationManager comManager;

	protected PlEngine engine;

	public MessageDispatcher(CommunicationManager comManager) {
		this.comManager = comManager;
		messages = new Vector();
		// One engine serves every brainlet, and its database is swapped before each handled
		// message.
		engine = new PlEngine();

		Thread dispatcher = new Thread(this);
		// The thread starts inside the constructor and loops forever.
		dispatcher.start();
	}

	public void run() {
		while (true) {
			MovilogMessage mess;
			synchronized (messages) {
				try {
					while (messages.isEmpty()) {
						messages.wait();
					}
				}
				catch (InterruptedException e) {}
				mess = (MovilogMessage) messages.firstElement();
				// Taking and removing happen under the same lock, so each message is taken at most
				// once.
				messages.remove(mess);
			}
			dispatchMessage(mess);
		}
	}

	protected void dispatchMessage(MovilogMessage message) {
		BrainletId id = (BrainletId) message.getDestinatary();
		if (comManager.isExecutingLocally(id)) {
			directDispatch(message);
		}
		else {
			// A brainlet not running here is assumed to be at its home host, unless that home is
			// this host.
			String redirectTo = id.getSourceHost();
			if (comManager.isLocal(id)) {
				//If the interest brain has left this host, a redirect is performed to its
				//current location.
				BrainletProxy proxy = comManager.getProxyFor(id);
				if (proxy == null) {
					//The message is dropped because the local brain is gone.
					return;
				}
				// The proxy holds the last location reported by mobility events.
				redirectTo = proxy.getCurrentLocation();
			}
			comManager.sendOneWayMessage(message, redirectTo);
		}
	}

	/**
	 * Handles the message to the local brainlet. If the brainlet's message lock allows
	 * handling, a thread is launched to execute the prolog clause handleMessage over the
	 * brainlet database and the dispatcher waits until it finishes. Otherwise, or when the
	 * brainlet is not found, the message is returned to the common list.
	 */
	protected void directDispatch(MovilogMessage message) {
		BrainletId id = (BrainletId) message.getDestinatary();
		BrainLet brainlet = comManager.getBrainlet(id);
		if (brainlet != null) {
			MessageLock lock = brainlet.getMessageLock();
			boolean messageHandled = false;
			// The brainlet's lock is held for the whole handling, so enableHandling waits until
			// the current message is finished.
			synchronized (lock.getLock()) {
				if (lock.isHandling()) {
					engine.setDB(brainlet.database());
					MessageHandleThread thr = new MessageHandleThread(engine, id, message);
					thr.start();
					while (thr.isAlive()) { //Wait until it finished
						try {
							// Checks every 500 ms until the handler thread ends, so messages are
							// handled one at a time.
							Thread.sleep(500);
						}
						catch (InterruptedException ex) {}
					}
					System.out.println("Message handled:\n" + message.toString() + "\nValor:" + thr.getHandlingStatus());
					messageHandled = true;
				}
			}
			if (!messageHandled) {
				// A message whose brainlet is blocked or missing goes back to the tail of the
				// queue and is tried again later.
				addNewMessage(message);
			}
		}
		else {
			addNewMessage(message);
		}
	}

	public void messageReceived(MovilogMessageEvent evt) {
		MovilogMessage message = evt.getMessage();
		addNewMessage(message);
	}

	public void messageSent(MovilogMessageEvent evt) {}

	private void addNewMessage(MovilogMessage message) {
		synchronized (messages) {
			messages.addElement(message);
			// notify is enough because only the one dispatcher thread waits on this queue.
			messages.notify();
		}
	}

}
