package JavaLog.communication;

import java.util.Vector;

/**
 * This class represents a simple FCFS policy. The events are treated 
 * according to their arrival order.
 */
public class FCFSEventHandling extends EventHandlingPolicy {

	public AbstractEvent nextEvent(Vector eventList) {
		// Picks the oldest event without removing it from the list.
		return (AbstractEvent) eventList.firstElement();
	}
}
