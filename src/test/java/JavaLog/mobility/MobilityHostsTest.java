/*
 * Starts two MARletHost JVMs, one per loopback address and both on port 8081, before any test
 * runs, and stops them after all tests. Each test talks to them over HTTP, either through
 * MarletMessenger or through raw servlet GET requests built by get. Each answer is a Pair of a
 * Boolean result and a Hashtable of bindings. The hosts are shared across tests, so facts,
 * capabilities and registrations made by one test stay on the hosts for the later ones. The tests
 * cover capabilities, brainlets moving between the hosts, protocol and fetch sections of
 * knowledge, error answers, and the UDP registration listener.
 */
package JavaLog.mobility;

import JavaLog.mobility.viewer.model.CapabilityInfo;
import JavaLog.mobility.viewer.model.ExtendedMarletMessenger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import static org.junit.Assert.*;

/** Two hosts, each a MARletHost JVM: A on 127.0.0.1:8081 and B on 127.0.0.2:8081. */
public class MobilityHostsTest {

    /**
     * Two loopback addresses let both hosts use the same port 8081.
     */
    private static final String A = "127.0.0.1", B = "127.0.0.2";
    private static Process hostA, hostB;

    /** A brainlet that stops on its way never answers, and doQuery would wait for it forever. */
    @Rule
    public Timeout timeout = Timeout.seconds(30);

    @BeforeClass
    public static void startHosts() throws Exception {
        // The brainletTest properties name both hosts and the client address and are set before
        // the hosts start.
        System.setProperty("brainletTest.host1", A);
        System.setProperty("brainletTest.host2", B);
        System.setProperty("brainletTest.client", A);
        // The local address is set to A before the hosts start.
        ProtocolNameServer.setLocalAddress(InetAddress.getByName(A));
        hostA = start(A, "marlet-");
        hostB = start(B, "marlet-");
        waitFor(A);
        waitFor(B);
    }

    @AfterClass
    public static void stopHosts() throws Exception {
        // Waiting for each process to exit after destroy keeps a host from outliving the class.
        for (Process p : new Process[] { hostA, hostB })
            if (p != null) {
                p.destroy();
                p.waitFor();
            }
    }

    /** Starts a MARletHost JVM on address, its output in target/{log}{address}.log. */
    public static Process start(String address, String log) throws Exception {
        // The child JVM uses the same java binary and class path as the tests, sets the multicast
        // group to loopback and takes the address as its only argument.
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-Dmobility.mcastGroup=127.0.0.1", "-cp", System.getProperty("java.class.path"),
            "JavaLog.mobility.MARletHost", address);
        pb.redirectErrorStream(true);
        // Output and errors are merged into one file such as target/marlet-127.0.0.1.log, so the
        // target directory must exist.
        pb.redirectOutput(new File("target/" + log + address + ".log"));
        return pb.start();
    }

    /** Waits until the host on address answers a getHosts request. */
    public static void waitFor(String address) throws Exception {
        // Up to 300 tries 100 ms apart, about 30 seconds; an IOException means the host is not
        // listening yet.
        for (int i = 0; i < 300; i++) {
            try {
                get(address, "service", "getHosts").close();
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        fail("host " + address + " did not start");
    }

    private static InputStream get(String host, String... params) throws Exception {
        Properties p = new Properties();
        // params come as name, value pairs; an odd count would index past the end of the array.
        for (int i = 0; i < params.length; i += 2)
            p.setProperty(params[i], params[i + 1]);
        return new HttpMessage(new URL("http://" + host + ":8081/servlet/MARlet")).sendGetMessage(p);
    }

    private static MarletMessenger messenger(String host) {
        return new MarletMessenger(host, 8081, "/servlet/MARlet");
    }

    private static Pair answerQuery(String host, String query) throws Exception {
        // The servlet replies with a Java-serialized Pair.
        ObjectInputStream in = new ObjectInputStream(get(host, "service", "answerQuery", "query", query));
        return (Pair) in.readObject();
    }

    private static String binding(Pair answer, String var) {
        // String.valueOf turns a variable missing from the bindings into "null" instead of
        // throwing.
        return String.valueOf(((Hashtable) answer.getSecondElement()).get(var));
    }

    private static String source(String protocols, String fetch, String clauses) {
        // For example, source("p.", "", "") gives "PROTOCOLS\np.\nFETCH\n\nCLAUSES\n".
        return "PROTOCOLS\n" + protocols + "\nFETCH\n" + fetch + "\nCLAUSES\n" + clauses;
    }

    private static void assertTrueAnswer(Pair answer) {
        assertEquals(Boolean.TRUE, answer.getFirstElement());
    }

    @Test
    public void marletAnswersQueriesAndActivatesCapabilities() throws Exception {
        assertTrue(messenger(A).addCapability("shapes", "shape(circle).\nshape(square).\n"));
        // The capability has been added but not activated, so its clauses are not visible yet.
        assertEquals(Boolean.FALSE, answerQuery(A, "shape(S).").getFirstElement());
        assertTrue(messenger(A).activeCapability("shapes"));
        Pair answer = answerQuery(A, "shape(S).");
        assertTrueAnswer(answer);
        // circle is the first solution, in clause order.
        assertEquals("circle", binding(answer, "S"));
    }

    @Test
    public void marletRefusesAnObjectOfAClassTheHostsDoNotSend() {
        assertFalse(messenger(A).sendObjectToMARlet(new java.util.Date()));
    }

    @Test
    public void brainletMovesToSecondHostAndBackWithItsBindings() {
        // The fact is asserted only on B.
        assertTrueAnswer(messenger(B).doQuery("assert(onlyOnB(42)).", BrainletTest.DEFAULT_SOURCE));
        // X is bound on A before the move and V is bound on B, and both bindings come back to the
        // caller.
        Pair answer = messenger(A).doQuery("X = 1, moveTo('127.0.0.2'), onlyOnB(V).", BrainletTest.DEFAULT_SOURCE);
        assertTrueAnswer(answer);
        assertEquals("1", binding(answer, "X"));
        assertEquals("42", binding(answer, "V"));
    }

    @Test
    public void failedMoveLeavesTheBrainletRunningAtHome() {
        Pair answer = messenger(A).doQuery("moveTo('127.0.0.3') ; X = home.", BrainletTest.DEFAULT_SOURCE);
        assertTrueAnswer(answer);
        assertEquals("home", binding(answer, "X"));
    }

    @Test
    public void protocolGoalRunsWhereTheBroadcastRegistrySaysWithAFrameRetriedAtHome() throws Exception {
        assertTrue(messenger(A).registerRemoteMARlet(B, MARletRegistrationListener.REGISTER_STRING, true));
        assertTrueAnswer(messenger(A).doQuery("assert(item(1)), assert(item(2)).", BrainletTest.DEFAULT_SOURCE));
        assertTrueAnswer(messenger(B).doQuery("assert(part(gear)).", BrainletTest.DEFAULT_SOURCE));
        String src = source("protocol(item, 1).\nprotocol(part, 1).", "", "");
        Pair answer = null;
        // Retried up to 50 times, 100 ms apart, until the answer is true; X >= 2 rejects item(1),
        // so the query has to backtrack into item(2).
        for (int i = 0; i < 50 && (answer == null || !Boolean.TRUE.equals(answer.getFirstElement())); i++) {
            Thread.sleep(100);
            answer = messenger(A).doQuery("item(X), X >= 2, part(P).", src);
        }
        assertTrueAnswer(answer);
        assertEquals("2", binding(answer, "X"));
        assertEquals("gear", binding(answer, "P"));
    }

    @Test
    public void fetchBringsMissingClausesFromTheListedSite() {
        // B is registered with A under the protocol text for price/2.
        assertTrue(messenger(A).registerMARlet(B, "protocol(price, 2)."));
        assertTrueAnswer(messenger(B).doQuery("assert(price(disk, 100)).", BrainletTest.DEFAULT_SOURCE));
        // The FETCH section names B as the site for price/2, and the clause asserted there answers
        // P = 100.
        Pair answer = messenger(A).doQuery("price(disk, P).", source("", "fetch(price, 2, ['127.0.0.2']).", ""));
        assertTrueAnswer(answer);
        assertEquals("100", binding(answer, "P"));
    }

    @Test
    public void firstGoalOfAProtocolWithNoClausesOnAnyHostAnswersFalse() {
        assertTrue(messenger(A).registerMARlet(B, "protocol(part, 2)."));
        // part/2 is a registered protocol but no host holds part clauses, so the query fails; the
        // huge clause is never reached.
        String src = source("protocol(part, 2).", "", "huge(P) :- part(P, W), W > 100.");
        assertEquals(Boolean.FALSE, messenger(A).doQuery("part(P, 99).", src).getFirstElement());
    }

    @Test
    public void queryWithASyntaxErrorAnswersFalse() {
        String src = source("", "", "double(X, Y) :- Y is X * 2.");
        // The query lacks its closing parenthesis.
        assertEquals(Boolean.FALSE, messenger(A).doQuery("double(4, Y", src).getFirstElement());
    }

    @Test
    public void knowledgeWithoutItsSectionsIsRefusedAndABadClauseLosesOnlyItself() {
        // Knowledge without the PROTOCOLS, FETCH and CLAUSES sections gets null instead of a Pair.
        assertNull(messenger(A).doQuery("twice(4, Y).", "twice(X, Y) :- Y is X * 2."));
        String src = source("", "", "half(X, Y) :- Y is X / .\ntwice(X, Y) :- Y is X * 2.");
        // The malformed half clause is dropped, but twice still loads and answers 4 * 2 = 8.
        assertEquals("8", binding(messenger(A).doQuery("twice(4, Y).", src), "Y"));
    }

    @Test
    public void localCapabilitiesListThoseLeftAfterARemoval() {
        assertTrue(messenger(B).addCapability("kept", "kept(1).\n"));
        assertTrue(messenger(B).addCapability("dropped", "dropped(1).\n"));
        assertTrue(messenger(B).removeCapability("dropped"));
        // ExtendedMarletMessenger reports the capabilities as CapabilityInfo objects.
        Vector caps = new ExtendedMarletMessenger(B, 8081, "/servlet/MARlet").getCapabilities();
        assertEquals(1, caps.size());
        assertEquals("kept", ((CapabilityInfo) caps.get(0)).getId());
    }

    @Test
    public void hostsRegisterEachOtherAndTheListenerForwardsRemoval() throws Exception {
        assertTrue(messenger(A).registerRemoteMARlet(B, MARletRegistrationListener.REGISTER_STRING, true));
        // After the registration, each host lists only the other one.
        assertEquals("[127.0.0.2]", messenger(A).getHost());
        assertEquals("[127.0.0.1]", messenger(B).getHost());
        // Packet fields are separated by '#': address, port, servlet path and action.
        byte[] packet = "127.0.0.2#8081#/servlet/MARlet#removed".getBytes();
        // The packet is processed directly in this JVM as if B had sent it, and A's list becomes
        // empty.
        new MARletRegistrationListener(InetAddress.getByName(A)).processPacket(packet, B);
        assertEquals("[]", messenger(A).getHost());
    }

    @Test
    public void registrationListenerGoesOnAfterAMalformedPacket() throws Exception {
        // B is unregistered first, so A's list can only regain B through the listener started
        // below.
        assertTrue(messenger(A).registerRemoteMARlet(B, MARletRegistrationListener.UNREGISTER_STRING, false));
        Process listener = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
            "JavaLog.mobility.MARletRegistrationListener", A).redirectErrorStream(true).start();
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(listener.getInputStream()));
            String line;
            // Output is read until a line starting with "Escuchando" marks the listener as ready;
            // if the process ends first, readLine returns null and the loop stops.
            while ((line = out.readLine()) != null && !line.startsWith("Escuchando"))
                ;
            DatagramSocket socket = new DatagramSocket();
            // A malformed packet goes first, so B appearing in A's list shows that the listener
            // kept working after it.
            for (String data : new String[] { "hello", "127.0.0.2#8081#/servlet/MARlet#added" })
                socket.send(new DatagramPacket(data.getBytes(), data.length(), InetAddress.getByName(A), MARletRegistrationListener.SERVER_PORT));
            socket.close();
            String hosts = null;
            // Up to 50 polls, with the 100 ms sleep in the loop's update clause.
            for (int i = 0; i < 50 && !"[127.0.0.2]".equals(hosts); i++, Thread.sleep(100))
                hosts = messenger(A).getHost();
            assertEquals("[127.0.0.2]", hosts);
        } finally {
            listener.destroy();
            listener.waitFor();
        }
    }

    @Test
    public void brainletTestAnswersFromTheSecondHost() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Standard output is captured to read BrainletTest's printed answer and is restored in the
        // finally block.
        System.setOut(new PrintStream(buf, true));
        try {
            BrainletTest.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String[] lines = buf.toString().trim().split("\n");
        String last = lines[lines.length - 1];
        // Only the last printed line is checked: a true Pair with X=20 and Y=10000.
        assertTrue(last, last.startsWith("Pair = (true,") && last.contains("X=20") && last.contains("Y=10000"));
    }
}
