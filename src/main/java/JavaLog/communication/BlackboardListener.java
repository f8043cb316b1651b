package JavaLog.communication;

/**
 * Listener for blackboard events.
 */
public interface BlackboardListener {

	/**
	 * Handle a messagePut event.
	 * 
	 * @param evt The Blackboard event to be handled
	 */
	public void messagePut(BlackboardEvent evt);

	/**
	 * Handles a message read event.
	 * 
	 * @param evt
	 */
	public void messageRead(BlackboardEvent evt);

	/**
	 * Handles a message removed event.
	 * 
	 * @param evt
	 */
	public void messageRemoved(BlackboardEvent evt);
}
