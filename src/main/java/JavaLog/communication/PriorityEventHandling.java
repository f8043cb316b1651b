/*
 * Picks the queued event with the highest priority. The list must not be empty, because
 * firstElement throws on an empty vector.
 */
package JavaLog.communication;

import java.util.Vector;

public class PriorityEventHandling extends EventHandlingPolicy {

    public AbstractEvent nextEvent(Vector eventList) {
        AbstractEvent current = (AbstractEvent) eventList.firstElement();
        if (eventList.size() == 1)
            return current;

        for (int index = 1; index < eventList.size(); index++) {
            AbstractEvent evt = (AbstractEvent)eventList.elementAt(index);
            // The strict comparison keeps the earliest of equal priorities: with priorities 2, 5,
            // 5, the event at index 1 wins.
            if (evt.getPriority() > current.getPriority())
                current = evt;
        }

        return current;
    }
}
