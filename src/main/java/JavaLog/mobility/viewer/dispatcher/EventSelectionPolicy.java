/*
 * Chooses the next event to deliver from the dispatcher's queue.
 */
package JavaLog.mobility.viewer.dispatcher;

import JavaLog.mobility.viewer.events.Event;

import com.objectspace.jgl.Queue;

public abstract class EventSelectionPolicy {
    public abstract Event nextEvent(Queue eventQueue);
}
