/*
 * Stands for one remote host by address and port and owns the remote listeners that forward local
 * events to it, at most one per event id. addNewListener registers a listener with the
 * EventDispatcher singleton and records it; deregister takes every recorded listener off the
 * dispatcher, and finalize calls deregister.
 */
package JavaLog.mobility.viewer.dispatcher;

import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Cada uno de los remotos a los que la consola manda y recibe eventos distribuidos.
 * 
 */

public class Peer {

    private DistributionManager manager;
    private InetAddress address;
    private int port;
    private Hashtable remotelisteners;

    public Peer(DistributionManager manager, InetAddress address, int port) {
        this.address = address;
        this.port = port;
        remotelisteners = new Hashtable();
        this.manager = manager;
    }

    protected void finalize() throws Throwable {
        deregister();
        remotelisteners = null;
        address = null;
        super.finalize();
    }

    public InetAddress getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public RemoteEventListener getListenerFor(Integer eventid) {
        return (RemoteEventListener) remotelisteners.get(eventid);
    }

    /**
     * A listener whose event id is already recorded is dropped without registering, whatever its
     * address. Owner and dispatcher are set before recording, because removeFromDispatcher uses
     * the dispatcher set here.
     */
    public void addNewListener(RemoteEventListener listener) {
        if (!remotelisteners.containsKey(listener.getEventSuscriptedTo())) {
            EventDispatcher dispatcher = EventDispatcher.getInstance();
            dispatcher.addListener(listener, listener.getEventSuscriptedTo());
            listener.setOwner(this);
            listener.setDispatcher(dispatcher);
            remotelisteners.put(listener.getEventSuscriptedTo(), listener);
        }
    }

    /**
     * Removes the listeners from the dispatcher but keeps them in the map, so getListenerFor still
     * returns them and a later addNewListener for the same id is skipped.
     */
    public void deregister() {
        Enumeration e = remotelisteners.elements();
        while (e.hasMoreElements()) {
            RemoteEventListener l = (RemoteEventListener) e.nextElement();
            l.removeFromDispatcher();
        }
    }
}
