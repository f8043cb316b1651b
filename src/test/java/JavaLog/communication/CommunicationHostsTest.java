/*
 * Runs brainlet communication across two MARletHost processes on two loopback addresses, both on
 * port 8081. The hosts are started with MobilityHostsTest and registered with each other before
 * any test runs. Queries go through a MarletMessenger, each carrying
 * CommunicationTest.DEFAULT_SOURCE plus extra clauses. A brainlet that must wait for another is
 * started with launch and later released by a query that writes a tuple it is blocked on. Two
 * tests use MessageWaitingPool and BrainletRegistry directly, and the last runs CommunicationTest
 * in its own JVM and reads its output.
 */
package JavaLog.communication;

import JavaLog.mobility.MARletRegistrationListener;
import JavaLog.mobility.MarletMessenger;
import JavaLog.mobility.MobilityHostsTest;
import JavaLog.mobility.Pair;
import JavaLog.mobility.ProtocolNameServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.concurrent.CompletableFuture;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import static org.junit.Assert.*;

/** Two hosts, each a MARletHost JVM: A on 127.0.0.1:8081 and B on 127.0.0.2:8081, registered with each other. */
public class CommunicationHostsTest {

    private static final String A = "127.0.0.1", B = "127.0.0.2";
    /**
     * The handler answers a synchronous ping with a pong reply to the sender.
     */
    private static final String SERVER = "handleSyncMessage(message(S, ping, _)) :- sendReplyMessage(message(S, pong, [])).";
    /**
     * The processes are static so stopHosts can end them, and communicationTest is set only by the
     * last test.
     */
    private static Process hostA, hostB, communicationTest;

    /** A goal that blocks never answers, and doQuery would wait for it forever. */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    @BeforeClass
    public static void startHosts() throws Exception {
        ProtocolNameServer.setLocalAddress(InetAddress.getByName(A));
        hostA = MobilityHostsTest.start(A, "communication-");
        hostB = MobilityHostsTest.start(B, "communication-");
        MobilityHostsTest.waitFor(A);
        MobilityHostsTest.waitFor(B);
        // Host B is registered with host A before any query runs.
        assertTrue(messenger(A).registerRemoteMARlet(B, MARletRegistrationListener.REGISTER_STRING, true));
    }

    @AfterClass
    public static void stopHosts() throws Exception {
        // Each entry is checked for null because a start may have failed or the last test may not
        // have run, and waitFor lets each process exit before the class ends.
        for (Process p : new Process[] { communicationTest, hostA, hostB })
            if (p != null) {
                p.destroy();
                p.waitFor();
            }
    }

    private static MarletMessenger messenger(String host) {
        return new MarletMessenger(host, 8081, "/servlet/MARlet");
    }

    private static Pair query(String host, String query, String clauses) {
        return messenger(host).doQuery(query, CommunicationTest.DEFAULT_SOURCE + "\n" + clauses);
    }

    /** Runs a brainlet that blocks until a later query lets it go on. */
    private static CompletableFuture<Pair> launch(String host, String query, String clauses) {
        // The query runs on the common pool so the test thread can send the query that unblocks
        // it, and get() then waits for the answer.
        return CompletableFuture.supplyAsync(() -> query(host, query, clauses));
    }

    private static String binding(Pair answer, String var) {
        // The query must have succeeded, and String.valueOf turns a missing binding into null
        // text.
        assertEquals(Boolean.TRUE, answer.getFirstElement());
        return String.valueOf(((Hashtable) answer.getSecondElement()).get(var));
    }

    private static void awaitBinding(String host, String query, String var, String expected) throws Exception {
        String value = null;
        // Polls up to 50 times, 100 ms apart, because role changes reach the other host only after
        // a delay; the sleep runs after each try.
        for (int i = 0; i < 50 && !expected.equals(value); i++, Thread.sleep(100))
            value = binding(query(host, query, ""), var);
        assertEquals(expected, value);
    }

    @Test
    public void brdReadsAFactWrittenBeforeAndInTakesOnlyAMatchingOne() throws Exception {
        assertEquals(Boolean.TRUE, query(A, "out(news(1)).", "").getFirstElement());
        // brd leaves the fact in place, so news(X) still succeeds afterwards.
        assertEquals("1", binding(query(A, "brd(news(X)), news(X).", ""), "X"));

        query(A, "out(job(a, 1)).", "");
        // The reader blocks in in(job(b, X)) because only job(a, 1) exists, and it first writes
        // reading(1) as a signal.
        CompletableFuture<Pair> reader = launch(A, "out(reading(1)), in(job(b, X)).", "");
        // in(reading(_)) waits until the reader has started, so job(b, 2) is written only once the
        // reader is blocked.
        query(A, "in(reading(_)), out(job(b, 2)).", "");
        assertEquals("2", binding(reader.get(), "X"));
        // in took only the matching job, so job(a, 1) is still there.
        assertEquals("1", binding(query(A, "job(a, X).", ""), "X"));
    }

    @Test
    public void asyncMessageRunsTheReceiversHandleMessage() throws Exception {
        // The receiver writes its id to the tuple space, then blocks until its handleMessage
        // writes got(C).
        CompletableFuture<Pair> receiver = launch(A, "getCurrentBrainlet(Me), out(receiver(Me)), in(got(C)).",
            "handleMessage(message(S, _, C, _, false, false)) :- out(got(C)).");
        assertEquals(Boolean.TRUE, query(A, "in(receiver(R)), sendAsyncMessage(R, hello, [], false).", "").getFirstElement());
        assertEquals("hello", binding(receiver.get(), "C"));
    }

    @Test
    public void syncMessageIsAnsweredByTheReceiversReply() throws Exception {
        CompletableFuture<Pair> server = launch(A, "getCurrentBrainlet(Me), out(server(Me)), in(stop(Me)).", SERVER);
        // The reply is pong, so expecting a reply named other fails and the negation succeeds; the
        // second call binds X, and out(stop(S)) lets the server finish.
        Pair answer = query(A, "in(server(S)), \\+ sendSyncMessage(message(S, ping, []), message(_, other, _)),"
            + " sendSyncMessage(message(S, ping, []), message(_, X, _)), out(stop(S)).", "");
        assertEquals("pong", binding(answer, "X"));
        assertEquals(Boolean.TRUE, server.get().getFirstElement());
    }

    @Test
    public void replyReachesABrainletThatHasLeftHome() throws Exception {
        CompletableFuture<Pair> server = launch(B, "getCurrentBrainlet(Me), out(server(Me)), in(stop(Me)).", SERVER);
        // The querying brainlet moves to B before sending, so the pong must reach it away from its
        // home host A.
        Pair answer = query(A, "moveTo('127.0.0.2'), in(server(S)),"
            + " sendSyncMessage(message(S, ping, []), message(_, X, _)), out(stop(S)).", "");
        assertEquals("pong", binding(answer, "X"));
        assertEquals(Boolean.TRUE, server.get().getFirstElement());
    }

    @Test
    public void replyThatComesBeforeTheWaitIsNotWaitedFor() {
        MessageWaitingPool pool = new MessageWaitingPool();
        MovilogMessage request = new MovilogMessage(new BrainletId(A, 1), new BrainletId(B, 2));
        // The wait is registered before the reply arrives, so the early reply is kept and
        // waitResponseFor returns at once.
        Object forWait = pool.expectResponseFor(request);
        MovilogMessage reply = new MovilogMessage(new BrainletId(B, 2), new BrainletId(A, 1));
        reply.setReply();
        pool.messageReceived(new MovilogMessageEvent(reply, MovilogMessageEvent.RECEIVE_EVENT));
        pool.waitResponseFor(request, forWait);
        assertSame(reply, pool.getResponseFor(request));
    }

    @Test
    public void registryKeepsOneEntryForEqualIds() {
        BrainletRegistry registry = new BrainletRegistry("test");
        registry.addBrainletData(new BrainletId(A, 1), "left");
        // Ids with equal host and number count as one key, so the second entry replaces the first.
        registry.addBrainletData(new BrainletId(A, 1), "back");
        assertEquals("back", registry.getBrainletData(new BrainletId(A, 1)));
        registry.removeBrainletData(new BrainletId(A, 1));
        assertFalse(registry.hasBrainlet(new BrainletId(A, 1)));
    }

    @Test
    public void rolesReachTheOtherHostUntilDettached() throws Exception {
        CompletableFuture<Pair> worker = launch(A,
            "getCurrentBrainlet(Me), attachRole(worker), out(ready(Me)), in(stop(Me)), dettachRole(worker).", "");
        Pair answer = query(A, "in(ready(W)), getBrainlets(All).", "");
        String w = binding(answer, "W");
        assertTrue(binding(answer, "All").contains(w));
        // B should list exactly the worker for that role, and after the stop an empty list.
        awaitBinding(B, "getBrainletsForRole(worker, L).", "L", "[" + w + "]");
        query(A, "out(stop(" + w + ")).", "");
        assertEquals(Boolean.TRUE, worker.get().getFirstElement());
        awaitBinding(B, "getBrainletsForRole(worker, L).", "L", "[]");
    }

    @Test
    public void cloneBrainletRunsTheQueryOnACopyOfTheCode() {
        // Each clone runs its goal with the twice clause and reports through the tuple space: 4
        // times 2 gives 8 and 5 times 2 gives 10.
        Pair answer = query(A, "cloneBrainlet((twice(4, P), out(cloned(P)))), in(cloned(X)),"
            + " getCurrentBrainlet(Me), cloneBrainlet(Me, (twice(5, Q), out(cloned(Q)))), in(cloned(Y)).",
            "twice(N, M) :- M is N * 2.");
        assertEquals("8", binding(answer, "X"));
        assertEquals("10", binding(answer, "Y"));
    }

    @Test
    public void communicationTestPrintsFive() throws Exception {
        // The child JVM uses the same classpath, and system properties point it at both hosts; its
        // error output is merged into standard output.
        communicationTest = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
            "-DcommunicationTest.local=" + A, "-DcommunicationTest.remote=" + B,
            "-DcommunicationTest.client=" + A, "-DcommunicationTest.port=8081",
            "-DcommunicationTest.path=/servlet/MARlet", "JavaLog.communication.CommunicationTest").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(communicationTest.getInputStream()));
        String line;
        // Lines are skipped until one starts with Pair; if output ends first, line is null and the
        // assertion fails.
        while ((line = out.readLine()) != null && !line.startsWith("Pair"))
            ;
        assertEquals("Pair = (true,{H=5})", line);
    }
}
