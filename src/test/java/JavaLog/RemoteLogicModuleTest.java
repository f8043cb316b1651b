/*
 * Runs an RMI registry inside the test JVM on the default registry port. It checks that a database
 * one engine publishes can be connected to and queried from another engine, and that connecting to
 * an unbound name fails without adding a module. prefix builds lookup names from the local host
 * name and a JavaLog path.
 */
package JavaLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RemoteLogicModuleTest {

    private static String hostname;
    private static Registry registry;
    private static String prefix;

    @BeforeClass public static void startRegistry() throws Exception {
        // setProperty returns the previous value, which stopRegistry restores; the loopback
        // address is what exported objects advertise to clients.
        hostname = System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        registry = LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
        prefix = "//" + InetAddress.getLocalHost().getHostName() + "/JavaLog/";
    }

    @AfterClass public static void stopRegistry() throws Exception {
        // Every binding is removed and the registry unexported so the port is released when the
        // class finishes.
        for (String name : registry.list())
            registry.unbind(name);
        UnicastRemoteObject.unexportObject(registry, true);
        if (hostname == null)
            System.clearProperty("java.rmi.server.hostname");
        else
            System.setProperty("java.rmi.server.hostname", hostname);
    }

    @Test public void publishedClausesAreQueriedFromAnotherEngine() throws Exception {
        PlEngine server = new PlEngine(new StringWriter());
        server.database().readFrom(new StringReader("likes(mary, wine).\n"), server.parser());
        // The database is bound under the name kb, which the client reaches as prefix plus kb.
        assertTrue(server.database().publish("kb"));
        PlEngine client = new PlEngine(new StringWriter());
        assertTrue(client.database().connect(prefix + "kb"));
        assertTrue(client.call("likes(mary, X)."));
        assertEquals("wine", client.goal().state().get("X").toString());
    }

    @Test public void connectingToAnUnboundNameAddsNothing() {
        LogicModule lm = new LogicModule();
        assertFalse(lm.connect(prefix + "nothing"));
        // A failed connect leaves the module with no connected modules.
        assertFalse(lm.findModules().hasMoreElements());
    }
}
