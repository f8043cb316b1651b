package JavaLog.communication;

import java.io.Serializable;

/**
 * Generic abstract definition of a system event.
 */
public abstract class AbstractEvent implements Serializable {

	/**
	 * Events with low priority (10)
	 */
	public static final int LOW_PRIORITY = 10;

	/**
	 * Events with medium priority (5)
	 */
	public static final int MEDIUM_PRIORITY = 5;

	/**
	 * Events with high priority (1)
	 */
	public static final int HIGH_PRIORITY = 1;

	/**
	 * Holds the source (generator) of the event.
	 * 
	 */
	protected Object source = null;

	/**
	 * Kind of event
	 */
	protected int kind;

	/**
	 * Indicates if the event was consumed. By default all events are set
	 * unconsumed.
	 */
	protected boolean consumed = false;

	/**
	 * Specifies the priority of the event.
	 * 
	 * @see #LOW_PRIORITY
	 * @see #MEDIUM_PRIORITY
	 * @see #HIGH_PRIORITY
	 */
	protected int priority;

	/**
	 * Creates an event with default priority (MEDIUM_PRIORITY).
	 * 
	 * @param s The source of tte event
	 * @see #MEDIUM_PRIORITY
	 */
	public AbstractEvent(Object s, int kind) {
		// The kind passes through unchanged; only the priority gets a default, MEDIUM_PRIORITY
		// (5). Smaller numbers mean higher priority, so 1 is the highest and 10 the lowest.
		this(s, MEDIUM_PRIORITY, kind);
	}

	/**
	 * Creates an event with a specified priority.
	 * 
	 * @param s The source of the event
	 * @param pri The priority of the event.
	 * @see #LOW_PRIORITY
	 * @see #MEDIUM_PRIORITY
	 * @see #HIGH_PRIORITY
	 */
	public AbstractEvent(Object s, int pri, int kind) {
		// Nothing here checks the source, so it may be null, and every new event starts
		// unconsumed.
		source = s;
		priority = pri;
		this.kind = kind;
	}

	/**
	 * Consumes the event.
	 * 
	 */
	public void consume() {
		// Consumption is one-way, because no method sets the flag back to false.
		consumed = true;
	}

	/**
	 * Indicates if the event was consumed.
	 * 
	 * @return Returns true if the event was consumed, false otherwise.
	 */
	public boolean isConsumed() {
		return consumed;
	}

	/**
	 * Returns the priority of the event.
	 * 
	 * @see #LOW_PRIORITY
	 * @see #MEDIUM_PRIORITY
	 * @see #HIGH_PRIORITY
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * Returns the source (generator) of the event.
	 * 
	 * @return Object
	 */
	public Object getSource() {
		return source;
	}

	/**
	 * Returns the kind of event.
	 * 
	 * @return int
	 */
	public int getKind() {
		return kind;
	}

}
