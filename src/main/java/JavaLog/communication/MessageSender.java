package JavaLog.communication;

/**
 * This class describes the mechanisms to send a message using the communication interface of the MARlet system.
 */
public interface MessageSender {
	/**
	 * In CommunicationManager this blocks for the reply, returning null when sending failed.
	 */
	public MovilogMessage sendMessage(MovilogMessage mess, String to);
	/**
	 * Returns whether the message was handed off, without waiting for any reply.
	 */
	public boolean sendOneWayMessage(MovilogMessage mess, String to);
}
