/*
 * Base for keeping one logical network's set of remote peers, each a Peer built from a HostInfo's
 * address and dispatcher port, with every manager sharing the EventDispatcher singleton. addHost
 * adds a host at most once and then hands it to the subclass's initHost. Removing hosts and
 * cleanup are left to subclasses, and finalize runs runFinalization before dropping its
 * references.
 */
package JavaLog.mobility.viewer.dispatcher;

import JavaLog.mobility.LogicalNetworkInfo;
import JavaLog.mobility.viewer.model.HostInfo;

import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Vector;

public abstract class DistributionManager {

    private EventDispatcher dispatcher;
    private Vector peers;
    private LogicalNetworkInfo logicalnetwork;

    public DistributionManager(LogicalNetworkInfo belongsto) {
        logicalnetwork = belongsto;
        peers = new Vector();
        dispatcher = EventDispatcher.getInstance();
    }

    protected void finalize() throws Throwable {
        super.finalize();
        runFinalization();
        dispatcher = null;
        peers = null;
    }

    /**
     * Scans every peer for an equal address; a host already present is ignored and initHost is not
     * called again, so repeated calls for one host change nothing.
     */
    public synchronized final void addHost(HostInfo host) {
        boolean found = false;
        Peer newpeer;
        for (int j = 0; j < peers.size(); j++) {
            if (((Peer) peers.elementAt(j)).getAddress().equals(host.getAddress())) found = true;
        }
        if (!found) {
            newpeer = new Peer(this, host.getAddress(), host.getDispatcherPort());
            peers.add(newpeer);
            // Runs after the peer is in the list, so initHost can already find it with getPeer.
            initHost(host);
        }
    }

    protected abstract void initHost(HostInfo host);

    public EventDispatcher getDispatcher() {
        return dispatcher;
    }

    public Vector getPeers() {
        return peers;
    }

    public Peer getPeer(InetAddress address) {
        Enumeration e = peers.elements();
        while (e.hasMoreElements()) {
            Peer peer = (Peer) e.nextElement();
            if (peer.getAddress().equals(address)) return peer;
        }
        return null;
    }

    public LogicalNetworkInfo getNetworkInfo() {
        return logicalnetwork;
    }

    public abstract void removeHost(InetAddress host);

    public abstract void runFinalization();

}
