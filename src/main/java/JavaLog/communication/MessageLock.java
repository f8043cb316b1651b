package JavaLog.communication;

/**
 * This class handles a lock for a brainlet to be able to receive a message. 
 */
public class MessageLock {
	
	/**
	 * Indicates that the message will be handled by the brainlet. When is true
	 * handleMessage is executed for the corresponding brainlet.
	 * When is false, incoming messages are not handled for the moment.
	 */
	private boolean handling = true;
	
	/**
	 * An opaque object to synchronize. 
	 */
	private Object forLock = new Object();
	
	/**
	 * Handling starts enabled, so a new brainlet accepts messages at once.
	 */
	public MessageLock() {}
	
	public Object getLock() {
		return forLock;
	}
	
	public boolean isHandling() {
		return handling;
	}	
	
	public void enableHandling(boolean value) {
		// Taking the lock makes this wait while the dispatcher is handling a message for the
		// brainlet.
		synchronized(forLock) {
			handling = value;
		}
	}
}
