package JavaLog.mobility.viewer.dispatcher;

import JavaLog.mobility.viewer.events.Event;

import com.objectspace.jgl.Queue;

/**
 * Política bastante simple para seleccionar el siguiente evento. El primero
 * que entra es el primero en salir.
 * 
 */

public class FIFOPolicy extends EventSelectionPolicy {
    /**
     * Removes and returns the oldest event. The dispatcher calls this only when the queue is
     * non-empty.
     */
    public synchronized Event nextEvent(Queue eventQueue) {
        return (Event) eventQueue.pop();
    }
}
