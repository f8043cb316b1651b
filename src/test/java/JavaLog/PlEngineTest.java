/*
 * Drives the engine end to end through its public calls: consulting files, answering and redoing
 * queries, cut inside disjunctions, if-then-else and call/1, reconsult, skipping a bad clause,
 * assert, retract, listing, save, catch and throw, and tracing. Each test uses one engine whose
 * output goes to out, so listing, uncaught-exception messages and trace lines can be inspected and
 * cleared between steps. Answers are compared as the string of a sorted map of bindings, or no
 * when the call fails.
 */
package JavaLog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;
import java.util.TreeMap;

import static org.junit.Assert.*;

public class PlEngineTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Collects everything the engine prints, and tests clear it with setLength(0) before checking
     * output.
     */
    private final StringWriter out = new StringWriter();
    private final PlEngine engine = new PlEngine(out);

    /**
     * Writes the text to a new temporary file and returns its path for consult.
     */
    private String file(String text) throws Exception {
        File f = dir.newFile();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f.getPath();
    }

    private String answer(String query) throws Exception {
        // The TreeMap sorts bindings by variable name, so the string is stable, for example {X=[],
        // Y=[1, 2]}.
        return engine.call(query) ? new TreeMap(engine.goal().state()).toString() : "no";
    }

    @Test
    public void answersAQueryAndRedoesForTheNextAnswers() throws Exception {
        // app(X, Y, [1,2]) has three answers: [] with [1,2], then [1] with [2], then [1,2] with
        // []. The third redo fails, and so does a further redo.
        engine.consult(file("app([], L, L).\napp([H|T], L, [H|R]) :- app(T, L, R).\n"));
        assertEquals("{X=[], Y=[1, 2]}", answer("app(X, Y, [1,2])."));
        assertTrue(engine.redo());
        assertEquals("{X=[1], Y=[2]}", new TreeMap(engine.goal().state()).toString());
        assertTrue(engine.redo());
        assertFalse(engine.redo());
        assertFalse(engine.redo());
    }

    @Test
    public void cutIfThenElseAndNegation() throws Exception {
        engine.consult(file("max(X, Y, X) :- X >= Y, !.\nmax(X, Y, Y).\n"
                            + "m(X, [X|_]).\nm(X, [_|T]) :- m(X, T).\n"));
        // X >= Y holds for 7 and 5, so the cut drops max(X, Y, Y) and redo finds nothing more.
        assertEquals("{M=7}", answer("max(7, 5, M)."));
        assertFalse(engine.redo());
        // For 3 and 5 the comparison fails before the cut, so the second clause gives 5.
        assertEquals("{M=5}", answer("max(3, 5, M)."));
        // A cut in the query keeps only the first member found.
        assertEquals("{X=a}", answer("m(X, [a,b]), !."));
        assertFalse(engine.redo());
        assertEquals("{Y=no}", answer("(m(c, [a,b]) -> Y = yes ; Y = no)."));
        assertEquals("{}", answer("\\+ m(c, [a,b]), not(m(d, []))."));
        assertEquals("no", answer("\\+ m(a, [a])."));
    }

    @Test
    public void cutInADisjunctionOrIfThenElseBranchCutsTheClause() throws Exception {
        // A cut inside a disjunction or then-branch cuts the whole clause, but a cut inside call/1
        // stays local to the call.
        engine.consult(file("cut_in_or(X) :- ( X = 1, ! ; X = 2 ).\nfirst(X) :- member3(X), !.\n"
                            + "member3(X) :- ( X = a ; X = b ; X = c ).\n"
                            + "pick(X, Y) :- ( X > 0 -> Y = pos, ! ; Y = neg ).\npick(_, other).\n"
                            + "c(X) :- call((X = 1, ! ; X = 2)).\nc(3).\n"));
        assertEquals("{X=1}", answer("cut_in_or(X)."));
        assertFalse(engine.redo());
        assertEquals("{X=a}", answer("first(X)."));
        assertFalse(engine.redo());
        assertEquals("{Y=pos}", answer("pick(5, Y)."));
        // The cut in the then-branch also removes pick(_, other), so there is no second answer.
        assertFalse(engine.redo());
        assertEquals("{Y=neg}", answer("pick(-1, Y)."));
        // The else-branch has no cut, so backtracking still reaches pick(_, other).
        assertTrue(engine.redo());
        assertEquals("{Y=other}", new TreeMap(engine.goal().state()).toString());
        assertEquals("{X=1}", answer("c(X)."));
        // The cut inside call removes only X = 2, so c(3) still answers.
        assertTrue(engine.redo());
        assertEquals("{X=3}", new TreeMap(engine.goal().state()).toString());
    }

    @Test
    public void reconsultReplacesWhatConsultAdds() throws Exception {
        engine.consult(file("p(1).\nq(a).\n"));
        engine.consult(file("p(2).\n"));
        // Reconsult drops both consulted p clauses and keeps q(a), which the new file does not
        // define.
        engine.reconsult(file("p(3).\n"));
        assertEquals("{X=3}", answer("p(X)."));
        assertFalse(engine.redo());
        assertEquals("{X=a}", answer("q(X)."));
    }

    @Test
    public void consultSkipsABadClauseAndReadsOn() throws Exception {
        // The middle line is malformed, yet a(1) before it and c(2) after it are both loaded.
        engine.consult(file("a(1).\nb( :- .\nc(2).\n"));
        assertEquals("{X=1, Y=2}", answer("a(X), c(Y)."));
    }

    @Test
    public void assertRetractListingAndSaveReadBack() throws Exception {
        // asserta puts q(0) in front and q(1) is retracted, leaving q(0) then q(2).
        assertTrue(engine.call("assert(q(1)), assertz(q(2)), asserta(q(0)), retract(q(1))."));
        // The extra parentheses make the rule a single argument of assert.
        assertTrue(engine.call("assert((r(X) :- q(X), X > 0))."));
        assertEquals("{X=2}", answer("r(X)."));
        out.getBuffer().setLength(0);
        assertTrue(engine.call("listing."));
        assertTrue(out.toString().contains("q(0).\nq(2).\n"));
        // Listing omits built-in definitions.
        assertFalse(out.toString().contains("builtIn"));
        String saved = new File(dir.getRoot(), "saved.pl").getPath();
        // A second engine consults the saved file to show that facts and the rule round-trip.
        assertTrue(engine.call("save('" + saved + "')."));
        PlEngine other = new PlEngine(new StringWriter());
        other.consult(saved);
        assertTrue(other.call("r(2), q(0), \\+ q(1)."));
        assertTrue(engine.call("abolish(q/1)."));
        assertEquals("no", answer("q(_)."));
    }

    @Test
    public void throwIsCaughtByTheMatchingCatch() throws Exception {
        engine.consult(file("p(X) :- q(X).\nq(X) :- throw(oops(X)).\n"));
        // oops(1) is thrown two calls deep and unifies with the catcher B, so the recovery goal
        // runs.
        assertEquals("{B=oops(1), R=caught}", answer("catch(p(1), B, R = caught)."));
        // The catcher other does not match, so the call fails and the engine reports the exception
        // on its output.
        assertEquals("no", answer("catch(p(1), other, true)."));
        assertTrue(out.toString().contains("uncaught exception: oops(1)"));
    }

    @Test
    public void traceWritesThePortsOfEachGoal() throws Exception {
        engine.consult(file("p :- q.\nq.\n"));
        engine.trace(true);
        assertTrue(engine.call("p."));
        assertTrue(out.toString().contains("Call: p"));
        assertTrue(out.toString().contains("Exit: q"));
        assertTrue(engine.call("X = a."));
        // Built-in goals are traced too, with the unification shown after binding.
        assertTrue(out.toString().contains("Exit: builtIn(unify, a, a)"));
        engine.trace(false);
        out.getBuffer().setLength(0);
        assertTrue(engine.call("p."));
        assertEquals("", out.toString());
    }
}
