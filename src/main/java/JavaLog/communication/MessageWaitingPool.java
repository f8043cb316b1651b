package JavaLog.communication;

import java.util.Hashtable;

/**
 * Lets a thread block until the reply to a message it sent arrives. Both maps are keyed first by
 * the original receiver's id string, then by the original sender's id string, so only one wait per
 * sender/receiver pair can be pending.
 */
public class MessageWaitingPool implements MovilogMessageListener {

    /**
     * Two minutes: 1000 ms * 60 * 2 = 120000 ms.
     */
    public static final long WAIT_TIME_OUT = 1000*60*2;

    Hashtable waitings;
    Hashtable responses;

    public MessageWaitingPool() {
      waitings = new Hashtable();
      responses = new Hashtable();
    }

    /**
     * Registers the wait object for the reply to <i>message</i>. It is called before the message
     * is sent, so that messageReceived can find it and notify it even when the reply comes back
     * at once.
     */
    public Object expectResponseFor(MovilogMessage message) {
        Object forWait = new Object();
        BrainletId sender =  (BrainletId) message.getSource();
        BrainletId receiver = (BrainletId) message.getDestinatary();
        putAssociation(waitings, sender, receiver, forWait);
        return forWait;
    }

    public void waitResponseFor(MovilogMessage message, Object forWait) {
        BrainletId sender =  (BrainletId) message.getSource();
        BrainletId receiver = (BrainletId) message.getDestinatary();
        synchronized (forWait) {
            try {
                // A reply stored before this point has already been notified, so it is not
                // waited for. Otherwise this waits until the reply is stored or the timeout has
                // passed; in both cases the caller goes on to getResponseFor, which gives null if
                // no reply was stored.
                long end = System.currentTimeMillis() + WAIT_TIME_OUT;
                long left = WAIT_TIME_OUT;
                while (left > 0 && !hasAssociation(responses, sender, receiver)) {
                    forWait.wait(left);
                    left = end - System.currentTimeMillis();
                }
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public MovilogMessage getResponseFor(MovilogMessage message) {
        BrainletId sender =  (BrainletId) message.getSource();
        BrainletId receiver = (BrainletId) message.getDestinatary();
        // Removes the stored reply, so a second call for the same pair returns null.
        return (MovilogMessage) cleanAssociation(responses, sender, receiver);
    }

    private Object cleanAssociation(
        Hashtable hash,
        BrainletId sender,
        BrainletId receiver) {
        synchronized (hash) {
            // Returns null when nothing is stored for the receiver. The inner map is dropped once
            // it is empty, so the outer map keeps no empty entries.
            Hashtable senders = (Hashtable) hash.get(receiver.toString());
            if (senders == null) {
                return null;
            }
            Object objValue = senders.remove(sender.toString());
            if (senders.isEmpty())
                hash.remove(receiver.toString());
            return objValue;
         }
    }

    private boolean hasAssociation(
        Hashtable hash,
        BrainletId sender,
        BrainletId receiver) {
        synchronized (hash) {
            Hashtable senders = (Hashtable) hash.get(receiver.toString());
            return senders != null && senders.get(sender.toString()) != null;
         }
    }

    private void putAssociation(
        Hashtable hash,
        BrainletId sender,
        BrainletId receiver,
        Object objValue) {
        synchronized (hash) {
            // A later put for the same pair replaces the earlier value.
            if (hash.get(receiver.toString()) == null)
                hash.put(receiver.toString(), new Hashtable());
            Hashtable senders = (Hashtable) hash.get(receiver.toString());
            senders.put(sender.toString(), objValue);
         }
    }

    public void messageReceived(MovilogMessageEvent evt) {
        MovilogMessage message = evt.getMessage();
        if (message.isReply()) {
            BrainletId remoteSender = (BrainletId) message.getSource();
            BrainletId localReceiver = (BrainletId) message.getDestinatary();
            // A reply travels in the opposite direction to the request, so its destinatary and
            // source are passed in swapped order. This matches the key order used in
            // waitResponseFor.
            Object forWait = cleanAssociation(waitings,localReceiver, remoteSender);
            if (forWait != null) {
                // Consumed only when a waiter exists, so later listeners never see this reply.
                // Unmatched replies pass through to them.
                evt.consume();
                // The response is stored before notify, so the woken thread finds it.
                putAssociation(responses,localReceiver, remoteSender, message);
                synchronized (forWait) {
                    forWait.notify();
                }
            }
        }
    }

    public void messageSent(MovilogMessageEvent evt) {
    }

}
