/*
 * Queues events from any thread and delivers them on one dispatcher thread that the constructor
 * starts. handleEvent appends to the shared events vector and wakes run. run asks the handling
 * policy for the next event, removes it, and routes it by class to the mobility, blackboard or
 * message listeners, calling the listener method that matches the event kind. Delivery stops once
 * a listener consumes the event, so registration order decides which listeners see it. Events of
 * any other class are taken off the queue and reach no listener.
 */
package JavaLog.communication;

import java.util.Enumeration;
import java.util.Vector;

public class MovilogEventHandler implements Runnable {

    protected Vector mobilityListeners;
    protected Vector blackboardListeners;
    protected Vector messageListeners;
    protected Vector events;

    protected EventHandlingPolicy policy;


    /**
     * Starts the single dispatcher, so every listener callback from this handler runs on that
     * thread, one event at a time.
     */
    public MovilogEventHandler() {
        mobilityListeners = new Vector();
        blackboardListeners = new Vector();
        messageListeners = new Vector();
        events = new Vector();
        Thread dispatcher = new Thread(this);
        dispatcher.start();
    }

    public void setEventHandlingPolicy(EventHandlingPolicy policy) {
        this.policy = policy;
    }

    /**
     * Falls back to FCFSEventHandling when no policy has been set and keeps that instance, so
     * later calls reuse it.
     */
    public EventHandlingPolicy getEventHandlingPolicy() {
        if (policy == null)
            policy = new FCFSEventHandling();
        return policy;
    }

    public void addMobilityListener(MobilityListener listener) {
        internalAddListener(mobilityListeners, listener);
    }

    public void removeMobilityListener(MobilityListener listener) {
        internalRemoveListener(mobilityListeners, listener);
    }

    public void addBlackboardListener(BlackboardListener listener) {
        internalAddListener(blackboardListeners, listener);
    }

    public void removeBlackboardListener(BlackboardListener listener) {
        internalRemoveListener(blackboardListeners, listener);
    }

    public void addMessageListener(MovilogMessageListener listener) {
        internalAddListener(messageListeners, listener);
    }

    public void removeMessageListener(MovilogMessageListener listener) {
        internalRemoveListener(messageListeners, listener);
    }

    /**
     * A listener already present (by equals) is not added again, so registering twice does not
     * deliver events twice.
     */
    private void internalAddListener(Vector listeners, Object listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener))
                listeners.addElement(listener);
        }
    }

    private void internalRemoveListener(Vector listeners, Object listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

     /**
      * Producers call this from any thread; notify wakes the dispatcher if it is waiting in run on
      * an empty queue.
      */
     public void handleEvent(AbstractEvent evt) {
         synchronized (events) {
             events.addElement(evt);
             events.notify();
         }
     }

     public void run() {
         while (true) {
             AbstractEvent evt;
             synchronized(events) {
                 try {
                     // The emptiness check is inside a loop, so a wakeup with nothing queued goes
                     // back to waiting.
                     while (events.isEmpty())
                         events.wait();
                 } catch (InterruptedException e) {}
                 // Choosing and removing the event happen under the same lock, so no handleEvent
                 // call can get in between. The event is then handled outside the lock, so
                 // producers are not held up by slow listeners.
                 evt = getEventHandlingPolicy().getNextEvent(events);
                 events.remove(evt);
             }
             internalHandleEvent(evt);
         }
     }

     /**
      * Routes by runtime class: MovilogMobilityEvent extends MobilityEvent, so it takes the first
      * branch.
      */
     private void internalHandleEvent(AbstractEvent evt) {
         if (evt instanceof MobilityEvent) {
             notifyMobilityEvent((MobilityEvent) evt);
         } else if (evt instanceof BlackboardEvent) {
             notifyBlackboardEvent((BlackboardEvent) evt);
         } else if (evt instanceof MovilogMessageEvent) {
             notifyMessageEvent((MovilogMessageEvent) evt);
         }
     }

     private void notifyMobilityEvent(final MobilityEvent evt) {
         // The listener vector stays locked for the whole delivery, so another thread adding or
         // removing a listener waits until delivery ends. An exception from one listener is
         // printed, and the remaining listeners are skipped for this event.
         synchronized (mobilityListeners) {
             if (mobilityListeners.size() > 0) {
                 try {
                     Enumeration e = mobilityListeners.elements();
                     // Consumption is checked before each listener. For example,
                     // MessageWaitingPool consumes a reply it was waiting for, so listeners after
                     // it never see that reply.
                     while (e.hasMoreElements() && !evt.isConsumed())
                         processMobilityEventKind(
                             (MobilityListener) e.nextElement(),
                             evt);
                 }
                 catch (Exception e) {
                    e.printStackTrace();
                  }
             }
         }
     }

     private void notifyBlackboardEvent(final BlackboardEvent evt) {
         synchronized (blackboardListeners) {
             if (blackboardListeners.size() > 0) {
                 try {
                     Enumeration e = blackboardListeners.elements();
                     while (e.hasMoreElements() && !evt.isConsumed())
                         processBlackboardEventKind(
                             (BlackboardListener) e.nextElement(),
                             evt);
                 }
                 catch (Exception e) {
                    e.printStackTrace();
                  }
             }
         }
     }

     private void notifyMessageEvent(final MovilogMessageEvent evt) {
         synchronized (messageListeners) {
             if (messageListeners.size() > 0) {
                 try {
                     Enumeration e = messageListeners.elements();
                     while (e.hasMoreElements() && !evt.isConsumed())
                         processMessageEventKind(
                             (MovilogMessageListener) e.nextElement(),
                             evt);
                 }
                 catch (Exception e) {
                    e.printStackTrace();
                  }
             }
         }
     }

     /**
      * Maps the event kind to one callback; a kind outside the four topics calls nothing.
      */
     private void processMobilityEventKind(MobilityListener ml, MobilityEvent evt) {
         switch(evt.getKind()) {
             case MobilityEvent.ON_MOVE_TOPIC:
                 ml.onMove(evt);
                 break;
             case MobilityEvent.ON_MOVING_TOPIC:
                 ml.onMoving(evt);
                 break;
             case MobilityEvent.ON_MOVED_TOPIC:
                 ml.onMoved(evt);
                 break;
             case MobilityEvent.ON_ARRIVAL_TOPIC:
                 ml.onArrive(evt);
                 break;
             default:
                 break;
         }
     }

     private void processBlackboardEventKind(BlackboardListener bl, BlackboardEvent be) {
         switch (be.getKind()) {
            case BlackboardEvent.WRITE_EVENT:
                 bl.messagePut(be);
                 break;
            case BlackboardEvent.READ_EVENT:
                 bl.messageRead(be);
                 break;
            case BlackboardEvent.REMOVE_EVENT:
                 bl.messageRemoved(be);
                 break;
            default:
                 break;
         }
     }

     /**
      * A message event whose kind is neither SEND_EVENT nor RECEIVE_EVENT reaches no listener.
      */
     private void processMessageEventKind(MovilogMessageListener ml, MovilogMessageEvent me) {
         switch (me.getKind()) {
             case MovilogMessageEvent.SEND_EVENT:
                 ml.messageSent(me);
                 break;
             case MovilogMessageEvent.RECEIVE_EVENT:
                 ml.messageReceived(me);
                 break;
             default:
                 break;
         }
     }

}
