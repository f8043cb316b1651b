/*
 * Tests the mobility viewer against two MARletHost JVMs started through MobilityHostsTest. A
 * SocketViewerDistributionManager and a Session discover the hosts and mirror their brainlets and
 * capabilities in the model. Other tests feed hand-built Events straight to Host and BrainletInfo
 * objects, check the icons the tree renderer and the capability tabs draw, exchange raw UDP echo,
 * hello and howareyou datagrams, and check that EventDispatcher delivers events to socket
 * listeners. The helpers poll conditions, send and receive short datagrams and read one serialized
 * Event per connection. stopHosts also ends the shared EventDispatcher through reflection.
 */
package JavaLog.mobility.viewer;

import JavaLog.communication.BrainletId;
import JavaLog.mobility.BrainletTest;
import JavaLog.mobility.LogicalNetworkInfo;
import JavaLog.mobility.MarletMessenger;
import JavaLog.mobility.MobilityHostsTest;
import JavaLog.mobility.Pair;
import JavaLog.mobility.ProtocolNameServer;
import JavaLog.mobility.viewer.dispatcher.EventDispatcher;
import JavaLog.mobility.viewer.dispatcher.Peer;
import JavaLog.mobility.viewer.dispatcher.SocketEventListener;
import JavaLog.mobility.viewer.dispatcher.host.HostSocketDistributionManager;
import JavaLog.mobility.viewer.dispatcher.viewer.SocketViewerDistributionManager;
import JavaLog.mobility.viewer.events.BrainletCreated;
import JavaLog.mobility.viewer.events.BrainletEventState;
import JavaLog.mobility.viewer.events.BrainletMoved;
import JavaLog.mobility.viewer.events.Event;
import JavaLog.mobility.viewer.events.EventIdentifiers;
import JavaLog.mobility.viewer.events.QueryResolved;
import JavaLog.mobility.viewer.events.SentFailedState;
import JavaLog.mobility.viewer.model.BrainletInfo;
import JavaLog.mobility.viewer.model.Capability;
import JavaLog.mobility.viewer.model.ExtendedMarletMessenger;
import JavaLog.mobility.viewer.model.Finalized;
import JavaLog.mobility.viewer.model.Host;
import JavaLog.mobility.viewer.model.HostInfo;
import JavaLog.mobility.viewer.model.LogicalNetwork;
import JavaLog.mobility.viewer.model.MessengersPool;
import JavaLog.mobility.viewer.model.QueryResult;
import JavaLog.mobility.viewer.model.Session;
import JavaLog.mobility.viewer.model.Suspended;
import JavaLog.mobility.viewer.ui.BrainletTreeNode;
import JavaLog.mobility.viewer.ui.CapabilityJTabbedPane;
import JavaLog.mobility.viewer.ui.CapabilityTreeNode;
import JavaLog.mobility.viewer.ui.HostTreeNode;
import JavaLog.mobility.viewer.ui.LogicalNetworkTreeNode;
import JavaLog.mobility.viewer.ui.MovilogTreeCellRenderer;
import JavaLog.mobility.viewer.ui.OrdinaryTreeNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import static org.junit.Assert.*;

/** The viewer's model and trees against two hosts, each a MARletHost JVM: A on 127.0.0.1:8081 and B on 127.0.0.2:8081. */
public class ViewerTest {

    /**
     * No host runs at C; sockets bound there stand in for viewers or for a peer that is gone.
     */
    private static final String A = "127.0.0.1", B = "127.0.0.2", C = "127.0.0.3", PATH = "/servlet/MARlet";
    private static Process hostA, hostB;
    // Held until the hosts have stopped: a collected manager's finalizer would send them a second goodbye.
    private static SocketViewerDistributionManager dm;

    @Rule
    public Timeout timeout = Timeout.seconds(60);

    @BeforeClass
    public static void startHosts() throws Exception {
        // Events built here carry A as their source, as if host A had sent them.
        ProtocolNameServer.setLocalAddress(InetAddress.getByName(A));
        hostA = MobilityHostsTest.start(A, "viewer-marlet-");
        hostB = MobilityHostsTest.start(B, "viewer-marlet-");
        MobilityHostsTest.waitFor(A);
        MobilityHostsTest.waitFor(B);
    }

    /** Also stops the dispatcher thread the model started and lets a later user build a new one. */
    @AfterClass
    public static void stopHosts() throws Exception {
        // stop and instance are private, so reflection sets the dispatcher's stop flag and clears
        // its static instance, letting the next getInstance build a new dispatcher.
        Field stop = EventDispatcher.class.getDeclaredField("stop"), instance = EventDispatcher.class.getDeclaredField("instance");
        stop.setAccessible(true);
        stop.set(EventDispatcher.getInstance(), true);
        instance.setAccessible(true);
        instance.set(null, null);
        for (Process p : new Process[] { hostA, hostB })
            if (p != null) {
                p.destroy();
                // Each host gets 30 seconds to exit; a host still running then is killed and the
                // class fails.
                if (!p.waitFor(30, TimeUnit.SECONDS)) {
                    p.destroyForcibly();
                    fail("a host did not stop");
                }
            }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 100 ms against a 50 second deadline; an exception thrown by the condition
        // propagates.
        long end = System.currentTimeMillis() + 50000;
        while (!condition.call()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    private static MarletMessenger messenger(String host) {
        return new MarletMessenger(host, 8081, PATH);
    }

    private static Host host(LogicalNetwork net, String address) throws Exception {
        for (Enumeration e = net.hosts(); e.hasMoreElements(); ) {
            Host h = (Host) e.nextElement();
            // Addresses are compared as InetAddress values, not as strings.
            if (h.getAddress().equals(InetAddress.getByName(address)))
                return h;
        }
        return null;
    }

    private static Icon icon(String key) {
        return ViewerResources.getInstance().getIcon(key);
    }

    private static Icon drawn(JTree tree, Object node, boolean leaf) {
        // Renders the node at row 0, unselected, collapsed and without focus; the cast assumes the
        // renderer returns a JLabel.
        return ((JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false, leaf, 0, false)).getIcon();
    }

    private static void send(DatagramSocket s, String text, String host, int port) throws Exception {
        // text.length() is used as the byte count, which holds for the ASCII texts sent here.
        s.send(new DatagramPacket(text.getBytes(), text.length(), InetAddress.getByName(host), port));
    }

    /** The next datagram on s, or "" if none comes within its timeout. */
    private static String received(DatagramSocket s) throws Exception {
        // A datagram longer than 64 bytes is cut to 64 when it is received.
        DatagramPacket p = new DatagramPacket(new byte[64], 64);
        try {
            s.receive(p);
        } catch (SocketTimeoutException e) {
            return "";
        }
        return new String(p.getData(), 0, p.getLength());
    }

    /** A viewer at address:port that a host sends event id to. */
    private static void listen(InetAddress address, int port, int id) {
        new Peer(null, address, port).addNewListener(new SocketEventListener(address, port, id));
    }

    private static Event read(ServerSocket viewer) throws Exception {
        // accept waits up to the socket's timeout; one connection carries one Event, and both the
        // socket and the stream are closed afterwards.
        try (Socket s = viewer.accept(); ObjectInputStream in = new ObjectInputStream(s.getInputStream())) {
            return (Event) in.readObject();
        }
    }

    @Test
    public void viewerFollowsABrainletMovingToTheSecondHostAndBack() throws Exception {
        // The hello addresses name A and B before the manager is built.
        System.setProperty("mobility.helloAddresses", A + " " + B);
        dm = new SocketViewerDistributionManager(new LogicalNetworkInfo());
        Session session = new Session();
        // The session's first logical network is the one the manager fills with discovered hosts.
        LogicalNetwork net = (LogicalNetwork) session.nets().nextElement();
        Thread client = null;
        try {
            // Hello again until both answer: an answer that came before the manager's socket was bound is lost.
            waitFor(() -> { dm.init(); return host(net, A) != null && host(net, B) != null; });
            Host a = host(net, A), b = host(net, B);
            // A's count is recorded, so adding a capability on B can be shown to leave A
            // unchanged.
            int onA = a.capabilitiesCount();
            assertTrue(messenger(B).addCapability("sizes", "size(big).\n"));
            waitFor(() -> b.capabilitiesCount() == 1);
            assertEquals(onA, a.capabilitiesCount());

            Pair[] answer = new Pair[1];
            // doQuery blocks until the brainlet comes home, so it runs on its own thread; the
            // one-element array carries the result out of the lambda.
            client = new Thread(() -> answer[0] = messenger(A).doQuery("X = 1, moveTo('127.0.0.2'), Y = 2.", BrainletTest.DEFAULT_SOURCE));
            client.start();
            waitFor(() -> a.brainletsCount() == 1);
            BrainletInfo brainlet = (BrainletInfo) a.brainlets().nextElement();
            // canResumeExecution becomes true once the brainlet stops on arrival at B; by then its
            // database holds returnHome and its query stack is not empty.
            waitFor(brainlet::canResumeExecution);
            assertTrue(brainlet.getExecutionState() instanceof Suspended);
            assertEquals(InetAddress.getByName(B), brainlet.getExecutionState().getCurrentLocation().getAddress());
            assertTrue(brainlet.database().toString().contains("returnHome"));
            assertFalse(brainlet.queryStack().isEmpty());

            // The first resume lets it finish on B and move back, where it becomes resumable again
            // at A.
            brainlet.resumeExecution();
            waitFor(() -> brainlet.canResumeExecution() && brainlet.getExecutionState().getCurrentLocation().getAddress().equals(InetAddress.getByName(A)));
            // The second resume lets it finish, with X = 1 in both the viewer's result and the
            // client's answer.
            brainlet.resumeExecution();
            waitFor(() -> brainlet.getExecutionState() instanceof Finalized);
            assertTrue(brainlet.queryResult().getQueryResult());
            assertEquals("1", String.valueOf(brainlet.queryResult().getVars().get("X")));
            client.join();
            assertEquals(Boolean.TRUE, answer[0].getFirstElement());
        } finally {
            // Runs even if an assertion fails, then waits for the client thread.
            dm.runFinalization();
            if (client != null)
                client.join();
        }
    }

    @Test
    public void brainletCountsFailedSendsUntilItMovesAndLeavesItsHostWhenFinalizedIfAsked() throws Exception {
        // A Host built directly from a HostInfo, with no network; events are handed to it
        // directly.
        Host a = new Host(new HostInfo(InetAddress.getByName(A), 8081, PATH));
        BrainletId id = new BrainletId(A, 107);
        a.handleEvent(new Event(EventIdentifiers.BRAINLET_CREATED, new BrainletCreated(id, null, null, "q.")));
        BrainletInfo brainlet = (BrainletInfo) a.brainlets().nextElement();
        // A failed send to B marks the brainlet as retrying.
        brainlet.handleEvent(new Event(EventIdentifiers.BRAINLET_SENT_FAILED, new SentFailedState(id, B)));
        assertTrue(brainlet.isRetrying());
        // A move event for id 108 belongs to another brainlet and leaves this one retrying.
        brainlet.handleEvent(new Event(EventIdentifiers.BRAINLET_MOVED, new BrainletMoved(new BrainletId(A, 108), null)));
        assertTrue(brainlet.isRetrying());
        HostInfo there = new HostInfo(InetAddress.getByName(B), 8081, PATH);
        // Its own move event clears retrying and stores the very HostInfo object as its location.
        brainlet.handleEvent(new Event(EventIdentifiers.BRAINLET_MOVED, new BrainletMoved(id, there)));
        assertFalse(brainlet.isRetrying());
        assertSame(there, brainlet.getExecutionState().getCurrentLocation());

        // With removal on finalize, the host's own handling of the event keeps the brainlet; only
        // the brainlet's handling of it removes it from the host.
        a.removeBrainletsOnFinalize(true);
        Event done = new Event(EventIdentifiers.BRAINLET_FINALIZED, new QueryResolved(id, new QueryResult(true, new Hashtable())));
        a.handleEvent(done);
        assertEquals(1, a.brainletsCount());
        brainlet.handleEvent(done);
        assertEquals(0, a.brainletsCount());
    }

    @Test
    public void brainletThatFinishesWhileItIsResumedStaysFinalized() throws Exception {
        HostInfo info = new HostInfo(InetAddress.getByName(A), 8081, PATH);
        Host a = new Host(info);
        BrainletId id = new BrainletId(A, 110);
        a.handleEvent(new Event(EventIdentifiers.BRAINLET_CREATED, new BrainletCreated(id, null, null, "q.")));
        BrainletInfo brainlet = (BrainletInfo) a.brainlets().nextElement();
        // Suspended first, so resumeExecution has to go through the pool's messenger for info.
        brainlet.handleEvent(new Event(EventIdentifiers.BRAINLET_SUSPENDED, new BrainletEventState(id)));
        // The pool's messenger table is private, so reflection puts in a messenger whose resume
        // delivers the finalize event before it returns true.
        Field messengers = MessengersPool.class.getDeclaredField("messengers");
        messengers.setAccessible(true);
        // The host's answer to the resume comes after the brainlet's finalize event.
        ((Hashtable) messengers.get(MessengersPool.getInstance())).put(info, new ExtendedMarletMessenger(A, 8081, PATH) {
            public boolean resumeBrainletExecution(BrainletId resumed) {
                brainlet.handleEvent(new Event(EventIdentifiers.BRAINLET_FINALIZED, new QueryResolved(id, new QueryResult(true, new Hashtable()))));
                return true;
            }
        });
        // The brainlet must stay Finalized and not take the state a resume would set after the
        // host answered.
        brainlet.resumeExecution();
        assertTrue(brainlet.getExecutionState() instanceof Finalized);
        assertTrue(brainlet.queryResult().getQueryResult());
    }

    @Test
    public void rendererLetsEachNodeDrawItself() throws Exception {
        // Adds the colours capability on host A before the Capability object for it is made.
        assertTrue(messenger(A).addCapability("colours", "colour(red).\n"));
        HostInfo info = new HostInfo(InetAddress.getByName(A), 8081, PATH);
        Host a = new Host(info);
        LogicalNetwork net = new LogicalNetwork("net");
        JTree tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
        tree.setCellRenderer(new MovilogTreeCellRenderer());

        assertEquals(icon("EMPTY_LOGICAL_NETWORK"), drawn(tree, new LogicalNetworkTreeNode(tree, net, true), true));
        HostTreeNode hostNode = new HostTreeNode(tree, a, true);
        // The same host node is drawn as EMPTY_HOST when passed as a leaf and as HOST when not.
        assertEquals(icon("EMPTY_HOST"), drawn(tree, hostNode, true));
        assertEquals(icon("HOST"), drawn(tree, hostNode, false));
        assertEquals(icon("ORDINARY_TREE_NODE"), drawn(tree, new OrdinaryTreeNode(tree, PATH), true));
        BrainletId id = new BrainletId(A, 109);
        a.handleEvent(new Event(EventIdentifiers.BRAINLET_CREATED, new BrainletCreated(id, null, null, "q.")));
        BrainletInfo brainlet = (BrainletInfo) a.brainlets().nextElement();
        BrainletTreeNode brainletNode = new BrainletTreeNode(tree, brainlet, true);
        assertEquals(icon("BRAINLET_RUNNING"), drawn(tree, brainletNode, true));
        // Suspension changes the brainlet icon, and the later move event brings back the running
        // icon.
        brainlet.handleEvent(new Event(EventIdentifiers.BRAINLET_SUSPENDED, new BrainletEventState(id)));
        assertEquals(icon("BRAINLET_SUSPENDED"), drawn(tree, brainletNode, true));
        brainlet.handleEvent(new Event(EventIdentifiers.BRAINLET_MOVED, new BrainletMoved(id, info)));
        assertEquals(icon("BRAINLET_RUNNING"), drawn(tree, brainletNode, true));

        Capability cap = new Capability("colours", info);
        // The tree node and the tab share the capability's icon, and deactivating it changes both.
        cap.handleEvent(new Event(EventIdentifiers.CAPABILITY_ACTIVATED, "colours"));
        CapabilityTreeNode capNode = new CapabilityTreeNode(tree, cap, false);
        assertEquals(icon("CAP_ACTIVATED"), drawn(tree, capNode, true));
        CapabilityJTabbedPane tabs = new CapabilityJTabbedPane();
        tabs.addTabComponent(cap);
        assertEquals(icon("CAP_ACTIVATED"), tabs.getIconAt(0));
        cap.handleEvent(new Event(EventIdentifiers.CAPABILITY_DEACTIVATED, "colours"));
        assertEquals(icon("CAP_DEACTIVATED"), drawn(tree, capNode, true));
        assertEquals(icon("CAP_DEACTIVATED"), tabs.getIconAt(0));
    }

    @Test
    public void echoServerAndDistributionManagersStillAnswerAfterADatagramWithABadPort() throws Exception {
        EchoServer echo = new EchoServer();
        // Plays a client on C, port 9720; the 200 ms timeout makes received return "" when no
        // reply comes.
        try (DatagramSocket s = new DatagramSocket(9720, InetAddress.getByName(C))) {
            s.setSoTimeout(200);
            waitFor(() -> {
                // Each round sends a request with a non-numeric port first; a reply to the valid
                // request shows that the server survived it.
                send(s, "ECHO_REQUEST#port#", A, EchoServer.RECEIVING_PORT);
                send(s, "ECHO_REQUEST#9720#", A, EchoServer.RECEIVING_PORT);
                return received(s).equals("ECHO_REPLY");
            });
            // One more request goes out after the server is finalized, and no reply is awaited.
            echo.runFinalization();
            send(s, "ECHO_REQUEST#9720#", A, EchoServer.RECEIVING_PORT);
        }

        // Host A answers a viewer's hello with howareyou on the viewer's port 9500.
        try (DatagramSocket s = new DatagramSocket(SocketViewerDistributionManager.RECEIVING_PORT, InetAddress.getByName(C))) {
            s.setSoTimeout(200);
            waitFor(() -> {
                send(s, "hello#port#", A, HostSocketDistributionManager.RECEIVING_PORT);
                // A hello with a non-numeric port goes first, and the reply must still carry port
                // 8081 and the servlet path.
                send(s, "hello#9#", A, HostSocketDistributionManager.RECEIVING_PORT);
                return received(s).startsWith("howareyou#8081#" + PATH + "#");
            });
            // The goodbye tells host A to forget C.
            send(s, "goodbye#", A, HostSocketDistributionManager.RECEIVING_PORT);
        }

        SocketViewerDistributionManager viewer = new SocketViewerDistributionManager(new LogicalNetworkInfo());
        InetAddress b = InetAddress.getByName(B);
        // An ephemeral port on B, so the datagrams come from B's address.
        try (DatagramSocket s = new DatagramSocket(0, b)) {
            waitFor(() -> {
                // A malformed howareyou goes first; the valid one must still make the viewer
                // create a peer for the sender's address B.
                send(s, "howareyou#port#" + PATH + "#", A, SocketViewerDistributionManager.RECEIVING_PORT);
                send(s, "howareyou#8081#" + PATH + "#", A, SocketViewerDistributionManager.RECEIVING_PORT);
                Thread.sleep(100);
                return viewer.getPeer(b) != null;
            });
        } finally {
            // Forgotten first, so that stopping sends host B no goodbye.
            viewer.removeHost(b);
            viewer.runFinalization();
        }
    }

    @Test
    public void viewerClosesAnEventConnectionItCannotReadAndStopsWithoutItsUdpPort() throws Exception {
        // The viewer's UDP port on A is taken before the viewer is built.
        try (DatagramSocket taken = new DatagramSocket(SocketViewerDistributionManager.RECEIVING_PORT, InetAddress.getByName(A))) {
            SocketViewerDistributionManager viewer = new SocketViewerDistributionManager(new LogicalNetworkInfo());
            // A host that stops in the middle of sending an event.
            try (Socket s = new Socket(InetAddress.getByName(A), viewer.getReceiver().getPort())) {
                // Only the object stream header is written before output is shut down, so the
                // viewer's read of the event runs into the end of the stream; reading -1 shows
                // that the viewer closed its side, and the 10 second timeout bounds the wait.
                new ObjectOutputStream(s.getOutputStream()).flush();
                s.shutdownOutput();
                s.setSoTimeout(10000);
                assertEquals(-1, s.getInputStream().read());
            }
            // runFinalization must return even though the viewer never bound its UDP port.
            viewer.runFinalization();
        }
    }

    @Test
    public void everyViewerGetsAHostEventThoughAnotherViewerIsGone() throws Exception {
        InetAddress a = InetAddress.getByName(A), b = InetAddress.getByName(B), c = InetAddress.getByName(C);
        // Two viewers on ephemeral ports at A and B, with a backlog of 5 and a 20 second accept
        // timeout.
        try (ServerSocket one = new ServerSocket(0, 5, a); ServerSocket two = new ServerSocket(0, 5, b)) {
            one.setSoTimeout(20000);
            two.setSoTimeout(20000);
            listen(a, one.getLocalPort(), 7001);
            listen(b, two.getLocalPort(), 7001);
            EventDispatcher.getInstance().sendEvent(new Event(7001, "sizes"));
            assertEquals(7001, read(one).getId());
            Event event = read(two);
            assertEquals(7001, event.getId());
            // The copy that arrives at the viewer is marked as remote.
            assertTrue(event.isRemote());

            // The viewer that went away without a goodbye is tried three times and dropped first.
            int gone;
            // The port is freed by closing the socket, so nothing listens on it at C.
            try (ServerSocket closed = new ServerSocket(0, 5, c)) {
                gone = closed.getLocalPort();
            }
            // C is registered before A for 7002, so A still getting the event shows that the
            // unreachable viewer does not stop delivery to the others.
            listen(c, gone, 7002);
            listen(a, one.getLocalPort(), 7002);
            EventDispatcher.getInstance().sendEvent(new Event(7002, "sizes"));
            assertEquals(7002, read(one).getId());
        }
    }
}
