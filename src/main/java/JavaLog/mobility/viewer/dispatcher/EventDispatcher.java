package JavaLog.mobility.viewer.dispatcher;

import JavaLog.mobility.viewer.events.Event;

import com.objectspace.jgl.Queue;

import java.util.Hashtable;
import java.util.Vector;

/**
 * "Almacen" centralizado de eventos distribuidos para la consola.
 * <br>La distribución de eventos (broadcast) obedece un algoritmo
 * determinado por la "<code> EventSelectionPolicy </code>" que indica
 * de qué modo los eventos son seleccionados para ser distribuidos a los diferentes
 * componentes escuchadores.<br>
 * 
 */

public class EventDispatcher implements Runnable {
    private static EventDispatcher instance = null;
    private boolean active = false;
    private boolean stop = false;
    private Hashtable eventTable = new Hashtable();
    private Queue eventQueue = new Queue();
    private EventSelectionPolicy queueingpolicy;
    private boolean wait;

    /**
     * Starts the single delivery thread as soon as the instance exists. The default selection
     * policy is FIFO.
     */
    private EventDispatcher() {
        Thread t = new Thread(this);
        active = false;
        wait = false;
        queueingpolicy = new FIFOPolicy();
        t.setName("MobilityEventDispatcher-0");
        instance = this;
        t.start();
    }

    protected void finalize() throws Throwable {
        eventTable = null;
        eventQueue = null;
        stop = true;
        synchronized (this) {
            wait = false;
        }
        super.finalize();
    }

    /**
     * Queues the event for the delivery thread. The caller does not wait for listeners to run.
     */
    public synchronized void sendEvent(Event de) {
        eventQueue.add(de);
        wait = false;
        notify();
    }

    /**
     * Takes one event per call, chosen by the policy. An event whose id has no listener entry is
     * consumed and dropped. Listeners run in the order of a copy of the id's list, so one that
     * removes listeners meanwhile makes none of the others miss the event. Listeners run while
     * this object's lock is held, so sendEvent callers wait for them. A remote listener that
     * fails all three tries holds the lock for about 3 s (3 x 1000 ms).
     */
    protected synchronized void multicastEvent() {
        if (eventQueue.size() != 0) {
            Event d = queueingpolicy.nextEvent(eventQueue);
            Vector v;
            Integer eventid = new Integer(d.getId());
            if (eventTable.containsKey(eventid))
                v = (Vector) ((Vector) eventTable.get(eventid)).clone();
            else return;
            for (int i = 0; i < v.size(); i++) {
                ((EventListener) v.elementAt(i)).handleEvent(d);
            }
        }
    }

    /**
     * Loops until stop is set, delivering at most one event per pass and sleeping while no event
     * is queued.
     */
    public void run() {
        while (!stop) {
            synchronized (this) {
                wait = eventQueue.size() == 0;
                while (wait && !stop) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
            if (eventQueue.size() != 0 && !stop)
                multicastEvent();
        }
    }

    /**
     * A listener is registered at most once per event id. The first registration for an id creates
     * that id's list.
     */
    public void addListener(EventListener listener, Integer eventid) {
        if (eventTable.containsKey(eventid)) {
            Vector v = (Vector) eventTable.get(eventid);
            if (!v.contains(listener)) {
                v.add(listener);
            }
        } else {
            Vector v = new Vector();
            v.add(listener);
            eventTable.put(eventid, v);
        }
    }

    /**
     * Unknown ids and unregistered listeners are ignored. Vector.remove matches with equals, which
     * for remote listeners compares address and event id.
     */
    public void removeListener(EventListener listener, Integer eventid) {
        if (eventTable.containsKey(eventid)) {
            Vector v = (Vector) eventTable.get(eventid);
            v.remove(listener);
        }
    }

    /**
     * Devuelve el dispatcher actual, creándolo si no está disponible aún.
     * 
     */
    public final static EventDispatcher getInstance() {
        if (instance == null) instance = new EventDispatcher();
        return instance;
    }

    /**
     * The active flag is only stored and read here, and delivery does not check it.
     */
    public void activate() {
        active = true;
    }

    public void deactivate() {
        active = false;
    }

    public boolean isActive() {
        return active;
    }

}
