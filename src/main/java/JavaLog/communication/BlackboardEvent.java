package JavaLog.communication;

/**
 * Event raised for blackboard operations, with WRITE_EVENT, READ_EVENT or REMOVE_EVENT as its
 * kind.
 */
public class BlackboardEvent extends AbstractEvent {

	/**
	 * Event that indicates the write of a new element to the Blackboard
	 */
	public static final int WRITE_EVENT = 1;

	/**
	 * Event that indicates the read from the Blackboard
	 */
	public static final int READ_EVENT = 2;

	/**
	 * Indicates the removal of any blackboard element
	 */
	public static final int REMOVE_EVENT = 3;

	protected BlackboardMessage message;

	protected Blackboard localBlackboard = null;

	public BlackboardEvent(BlackboardMessage message, int kind) {
		this(message, MEDIUM_PRIORITY, kind);
	}

	public BlackboardEvent(BlackboardMessage message, int priority, int kind) {
		// The event's source is the message's source, not the blackboard. A null message throws
		// here.
		super(message.getSource(), priority, kind);
		this.message = message;
	}

	public BlackboardMessage getBlackboardMessage() {
		return message;
	}

	public void setLocalBlackboard(Blackboard blackboard) {
		localBlackboard = blackboard;
	}

	public Blackboard getLocalBlackboard() {
		return localBlackboard;
	}

}
