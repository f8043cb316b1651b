/*
 * Drives the Prolog debug engine behind Debugger over a small family database and checks the port
 * events it publishes. setUp consults that database from a temporary file and sends SPY_REACHED
 * and QUERY_FINISHED events to one queue. The helpers next, stop(port, head) and finished take
 * events from that queue in order. A test issues a query or a redo and, while the engine is
 * stopped at a spypoint, releases it with step, leap, skip or a find command, then checks where
 * the next stop or the answer comes. tearDown clears all spypoints and resumes, so a stopped query
 * can finish before the engine and dispatcher threads are told to end.
 */
package JavaLog.debugger;

import JavaLog.debugger.events.DebugEvent;
import JavaLog.debugger.events.EngineState;
import JavaLog.debugger.events.Events;
import JavaLog.debugger.events.SpypointState;
import JavaLog.debugger.hotpoints.Hotpoint;
import JavaLog.debugger.hotpoints.HotpointsManager;

import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/** The port events of PlDebugEngine through Debugger, without the window. */
public class DebuggerTest {

    /**
     * TemporaryFolder gives each test a fresh directory for the consulted file and deletes it
     * after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Debugger d;
    private HotpointsManager hm;
    /**
     * Both event ids feed this one queue, so stops and query ends are read back in the order the
     * dispatcher delivered them.
     */
    private final BlockingQueue<DebugEvent> events = new LinkedBlockingQueue<DebugEvent>();

    @Before
    public void setUp() throws Exception {
        d = new Debugger();
        // Engine output goes to a StringWriter that no test reads.
        d.mainEngine().setOutput(new StringWriter());
        hm = d.getHotpointsManager();
        d.getDispatcher().addListener(events::add, Events.SPY_REACHED);
        d.getDispatcher().addListener(events::add, Events.QUERY_FINISHED);
        File f = tmp.newFile("fam.pl");
        FileWriter w = new FileWriter(f);
        // grand(tom, W) has two answers through bob, ann first and then pat, in clause order.
        w.write("parent(tom, bob).\nparent(bob, ann).\nparent(bob, pat).\n"
                + "grand(X, Z) :- parent(X, Y), parent(Y, Z).\n");
        w.close();
        // Every test relies on this database, so a failed consult fails the test before it starts.
        assertTrue(d.mainEngine().consult(f.getPath()));
    }

    @After
    public void tearDown() throws Exception {
        stop(d);
    }

    /** Lets a stopped query of d run to its end, then ends its engine and dispatcher threads. */
    public static void stop(Debugger d) throws Exception {
        // With no active spypoints and the manager's state cleared, the resumed query runs to its
        // end without another stop; the loop then waits for the engine's started flag to drop.
        d.hpmanager.deactivateSpypoints();
        d.hpmanager.setState(null);
        d.resumeExecution();
        while (d.prologengine.started)
            Thread.sleep(10);
        PlDebugEngine e = d.prologengine;
        DebugDispatcher disp = d.getDispatcher();
        // Both flags are set before either thread is woken, so each sees stop when it leaves its
        // wait; notify must be called while holding the object's monitor.
        e.stop = disp.stop = true;
        synchronized (e) {
            e.notify();
        }
        synchronized (disp) {
            disp.notify();
        }
    }

    private DebugEvent next() throws InterruptedException {
        // The 5 second poll turns a missing event into a test failure instead of a hung test.
        DebugEvent e = events.poll(5, TimeUnit.SECONDS);
        assertNotNull("no event", e);
        return e;
    }

    /** Waits for the next stop and checks its port and the head of its frame's clause. */
    private EngineState stop(Integer port, String head) throws InterruptedException {
        DebugEvent e = next();
        assertEquals(Events.SPY_REACHED, e.getId());
        // A SPY_REACHED event carries a SpypointState, and its engine state is an EngineState with
        // the stopped frame.
        SpypointState s = (SpypointState) e.getState();
        EngineState es = (EngineState) s.engineState();
        assertEquals(port, s.getPort());
        assertEquals(head, es.getStackElement().clause().head().toString());
        return es;
    }

    private void finished(boolean result, String bindings) throws InterruptedException {
        DebugEvent e = next();
        assertEquals(Events.QUERY_FINISHED, e.getId());
        assertEquals(Boolean.valueOf(result), e.getState());
        // The bindings come from the main engine's goal after the event and print as a map such as
        // {W=ann}.
        assertEquals(bindings, d.mainEngine().goal().state().toString());
    }

    private void callGrand() throws Exception {
        // The first true flag is the one that spypointsAddedDisabledDoNotStop sets to false.
        hm.addFunctorPoint(hm.getRoot(), "grand", true, true);
        d.mainEngine().call("grand(tom, W).");
    }

    @Test
    public void spypointStopsAndStepGoesToEachPortUpToTheAnswer() throws Exception {
        callGrand();
        // Expected trace: the call of grand, the exit of parent(tom, bob) in a deeper frame, a
        // call port whose frame clause is grand again, the exit of parent(bob, ann), the exit of
        // grand with W bound, the exit of the top query clause, and then the answer.
        EngineState first = stop(Events.CALL_PORT, "grand(tom, _2)");
        d.step();
        EngineState second = stop(Events.EXIT_PORT, "parent(tom, bob)");
        // The parent frame sits above the grand frame, so the stack has grown.
        assertTrue(second.getStackSize() > first.getStackSize());
        d.step();
        stop(Events.CALL_PORT, "grand(tom, _2)");
        d.step();
        stop(Events.EXIT_PORT, "parent(bob, ann)");
        d.step();
        stop(Events.EXIT_PORT, "grand(tom, ann)");
        d.step();
        stop(Events.EXIT_PORT, "query0");
        d.step();
        finished(true, "{W=ann}");
    }

    @Test
    public void redoBacktracksToTheNextAnswerAndAnswersNoWhenNoneIsLeft() throws Exception {
        // A redo before any query has been called finishes with false.
        d.mainEngine().redo();
        DebugEvent e = next();
        assertEquals(Events.QUERY_FINISHED, e.getId());
        assertEquals(Boolean.FALSE, e.getState());
        d.mainEngine().call("grand(tom, W).");
        finished(true, "{W=ann}");
        d.mainEngine().redo();
        finished(true, "{W=pat}");
        d.mainEngine().redo();
        // After pat no answer is left, so W is unbound and shows as _0; a further redo gives the
        // same result.
        finished(false, "{W=_0}");
        d.mainEngine().redo();
        finished(false, "{W=_0}");
    }

    @Test
    public void leapRunsToTheNextSpypointOnly() throws Exception {
        callGrand();
        stop(Events.CALL_PORT, "grand(tom, _2)");
        // leap passes the parent ports that step showed and stops only at ports where the grand
        // spypoint applies.
        d.leap();
        stop(Events.CALL_PORT, "grand(tom, _2)");
        d.leap();
        stop(Events.EXIT_PORT, "grand(tom, ann)");
    }

    @Test
    public void skipStopsAtTheNextPortOfTheSameFrame() throws Exception {
        callGrand();
        EngineState call = stop(Events.CALL_PORT, "grand(tom, _2)");
        d.skip();
        // skip comes back to the very same frame object, not merely an equal one.
        assertSame(call.getStackElement(), stop(Events.CALL_PORT, "grand(tom, _2)").getStackElement());
    }

    @Test
    public void findClauseAndFindPortStopWhereAsked() throws Exception {
        callGrand();
        stop(Events.CALL_PORT, "grand(tom, _2)");
        // findClause runs to the next port of a parent clause, findPort to the next call port, and
        // findClauseAndPort needs both the clause and the port to match.
        d.findClause("parent");
        stop(Events.EXIT_PORT, "parent(tom, bob)");
        d.findPort(Events.CALL_PORT);
        stop(Events.CALL_PORT, "grand(tom, _2)");
        d.findClauseAndPort("grand", Events.EXIT_PORT);
        stop(Events.EXIT_PORT, "grand(tom, ann)");
    }

    @Test
    public void inactivePortsAndGroupsDoNotStop() throws Exception {
        // With the call port off, the grand point stops only at its exit.
        hm.unsetCallPort();
        callGrand();
        stop(Events.EXIT_PORT, "grand(tom, ann)");
        d.leap();
        finished(true, "{W=ann}");
        hm.setCallPort();
        // The family group becomes root child 1, after the grand point at child 0. The parent/2
        // point goes inside the group, and once the grand point is deactivated only parent can
        // stop.
        hm.addGroup(hm.getRoot(), "family", true);
        hm.addFunctorArityPoint((Hotpoint) hm.getRoot().getChildAt(1), "parent", 2, true, true);
        ((Hotpoint) hm.getRoot().getChildAt(0)).deactivate();
        d.mainEngine().call("grand(tom, W).");
        stop(Events.EXIT_PORT, "parent(tom, bob)");
        ((Hotpoint) hm.getRoot().getChildAt(1)).deactivate();
        // After the group is deactivated its parent point no longer stops, even though the point
        // itself was never deactivated.
        d.leap();
        finished(true, "{W=ann}");
    }

    @Test
    public void spypointsAddedDisabledDoNotStop() throws Exception {
        // Both points are added with the first flag false, so the query runs to its answer with no
        // stop first.
        hm.addFunctorPoint(hm.getRoot(), "grand", false, true);
        hm.addFunctorArityPoint(hm.getRoot(), "parent", 2, false, true);
        d.mainEngine().call("grand(tom, W).");
        finished(true, "{W=ann}");
    }
}
