package JavaLog.communication;

import java.util.Vector;

/**
 * This class represents the policy to handle events from the internal event queue.
 */
public abstract class EventHandlingPolicy {
	
	/**
	 * Gets the next system event.
	 * 
	 * @param eventList The internal event list used to choose a new event.
	 * @return The next event to be handled.
	 */
	public AbstractEvent getNextEvent(Vector eventList) {
		// Subclasses are only called with a non-empty list, and an empty list yields null.
		if ( eventList.size() > 0 ) {
			return nextEvent(eventList);
		}
		else {
			return null;
		}
	}

	/**
	 * Retrieves the next event to be handled.
	 * 
	 * @param eventList The internal event list used to choose a new event.
	 * @return The next event from the list.
	 * 
	 */
	protected abstract AbstractEvent nextEvent(Vector eventList);
}
