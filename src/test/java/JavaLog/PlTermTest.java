/*
 * Checks terms at the level of unification and variable bookkeeping. Constants, compounds and
 * lists unify, and bindings made through a chain of variables are undone in reverse order through
 * PlVarTable. NUnionFind undoes its unions and keeps a copy apart from the original, and unFreeze
 * gives each use of a stored clause its own variables.
 */
package JavaLog;

import org.junit.Test;

import static org.junit.Assert.*;

public class PlTermTest {

    private static PlStructArgs f(String name, PlObject... args) {
        // A null variable table is passed, since these terms hold no frozen variables.
        return new PlStructArgs(name, args, null);
    }

    @Test
    public void unifiesConstantsCompoundsAndLists() {
        PlVarTable t = new PlVarTable();
        assertTrue(new PlAtom("a").unify(new PlAtom("a")));
        assertFalse(new PlAtom("a").unify(new PlAtom("b")));
        assertTrue(new PlInt(3).unify(new PlInt(3)));
        // An integer and a real never unify, even with equal values.
        assertFalse(new PlInt(3).unify(new PlReal(3.0)));
        PlUVar x = new PlUVar(t);
        assertTrue(f("f", new PlAtom("a"), x).unify(f("f", new PlAtom("a"), new PlInt(1))));
        assertEquals("1", x.toString());
        assertFalse(f("f", new PlAtom("a")).unify(f("g", new PlAtom("a"))));
        PlUVar tail = new PlUVar(t);
        // The list [a|tail] unified with [a, b] binds tail to [b].
        PlList l = new PlList(new PlAtom("a"), tail, null);
        assertTrue(l.unify(PlList.arrayToPlList(new PlObject[] { new PlAtom("a"), new PlAtom("b") }, null)));
        assertEquals("[b]", tail.toString());
    }

    @Test
    public void bindsThroughChainsAndUndoesInLifoOrder() {
        PlVarTable t = new PlVarTable();
        PlUVar x = new PlUVar(t), y = new PlUVar(t), z = new PlUVar(t);
        assertTrue(x.unify(y));
        assertTrue(y.unify(z));
        // This call resets the count, and the test expects lastChanges to report only bindings
        // made since the previous call, so binding z gives 1.
        t.lastChanges();
        assertTrue(z.unify(new PlAtom("c")));
        assertEquals("c", x.toString());
        assertEquals(1, t.lastChanges());
        // Undoing that one change frees z, so x, bound only through y and z, is unbound again and
        // its contents are itself.
        t.undoChanges(1);
        assertFalse(x.bound());
        assertSame(x.contents(), x);
        // The next undo reverses y = z but keeps x = y, so d reaches y and not z.
        t.undoChanges(1);
        assertTrue(x.unify(new PlAtom("d")));
        assertEquals("d", y.toString());
        assertFalse(z.bound());
    }

    @Test
    public void pathCompressionIsUndoneWithTheUnionsAndSharedByACopy() {
        NUnionFind uf = new NUnionFind();
        for (int i = 0; i < 5; i++)
            uf.addElement();
        uf.union(0, 1);
        uf.union(1, 2);
        uf.union(2, 3);
        uf.union(0, 4);
        uf.unUnion(2);
        // After unUnion(2), 3 is expected apart from 0 while 2 stays with it.
        assertFalse(uf.find(0, 3));
        assertTrue(uf.find(0, 2));
        uf.union(0, 2);
        uf.unUnion(1);
        // After union(0, 2) and one undo, 0 and 2 are expected apart while 0 and 1 stay joined.
        assertFalse(uf.find(0, 2));
        assertTrue(uf.find(0, 1));
        NUnionFind copy = (NUnionFind) uf.copy();
        assertTrue(copy.find(0, 1));
        copy.union(0, 4);
        copy.unUnion(1);
        // Union and undo on the copy leave the original's sets unchanged.
        assertFalse(uf.find(0, 4));
        assertTrue(uf.find(0, 1));
    }

    @Test
    public void unFreezeGivesEachUseItsOwnVariables() {
        PlUVar[] table = new PlUVar[1];
        PlFVar v = new PlFVar(0, "X");
        // Head and body share one table slot for X, so the stored clause is p(X) :- q(X).
        PlClause stored = new PlClause(new PlObject[] { new PlStructArgs("p", v, table), new PlStructArgs("q", v, table) }, table);
        PlVarTable t = new PlVarTable();
        PlClause first = (PlClause) stored.unFreeze(t);
        // Each unFreeze makes new variables in t, so binding first to a leaves second free to take
        // b.
        PlClause second = (PlClause) stored.unFreeze(t);
        assertTrue(first.head().unify(f("p", new PlAtom("a"))));
        assertEquals("q(a)", first.arg(1).toString());
        assertTrue(second.head().unify(f("p", new PlAtom("b"))));
        assertEquals("q(b)", second.arg(1).toString());
        // The stored clause itself keeps its unbound X.
        assertEquals("p(X) :- q(X).", stored.toString());
    }
}
