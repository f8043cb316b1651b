package JavaLog;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * One frame of a running query: the clause instance that resolved a goal, the candidates left to
 * try for that goal, and the position of the next body goal to solve. Frames are linked to the
 * frame that called them (dad) and to their newest child (up).
 */
public class PlStackElement implements Serializable {

    private PlClause clause;
    /** The query as it was read, for the names of its variables; null in other frames. */
    private PlClause query;
    private Enumeration alternatives;
    /** The goal this frame resolves, in its dad's clause. */
    private PlStruct goal;
    private int term;
    private int changes;
    private PlStackElement dad;
    private PlStackElement up;
    /** The dad's child before this one. */
    private PlStackElement previous;

    public PlStackElement(PlVarTable t, Enumeration alternatives, PlClause clause) {
        this.alternatives = alternatives;
        this.clause = clause;
        changes = t.lastChanges();
    }

    /** A query frame: its clause is the only element of alternatives, to be unfrozen. */
    public PlStackElement(PlVarTable t, Enumeration alternatives) {
        this(t, null, (PlClause) alternatives.nextElement());
        query = clause;
    }

    /** The instance of c over table t: a stored clause gets fresh variables, an instance is kept. */
    static PlClause instance(PlClause c, PlVarTable t) {
        PlUVar[] v = c.variables();
        return v != null && v.length > 0 && v[0] == null ? (PlClause) c.unFreeze(t) : c;
    }

    public void unFreeze(PlVarTable t) {
        clause = (PlClause) clause.unFreeze(t);
    }

    public PlClause clause() {
        return clause;
    }

    void clause(PlClause c) {
        clause = c;
        term = 0;
    }

    /** The next body goal, a bound variable answered by its value; null when none is left. */
    public PlStruct currentTerm() {
        if (isTrue())
            return null;
        PlObject g = clause.arg(term + 1);
        if (g instanceof PlUVar)
            g = ((PlUVar) g).contents();
        return g instanceof PlStruct ? (PlStruct) g : PlAtom.FALSE;
    }

    /** The goal resolved by the newest child. */
    public PlStruct prevTerm() {
        return up == null ? null : up.goal;
    }

    public int term() {
        return term;
    }

    public boolean isTrue() {
        return term + 1 >= clause.arity();
    }

    /** Makes child the frame of the current goal and moves on to the next one. */
    public void pushTerm(PlStackElement child) {
        child.goal = currentTerm();
        child.dad = this;
        child.previous = up;
        up = child;
        term++;
    }

    public PlStackElement linkDad() {
        return dad;
    }

    public PlStackElement linkUp() {
        return up;
    }

    /** Where to go on when every goal of this frame is solved. */
    public PlStackElement linkDown() {
        return dad;
    }

    public int lastChanges() {
        return changes;
    }

    public void setLastChanges(int changes) {
        this.changes = changes;
    }

    /** Takes the next candidate for the goal; false when none is left. */
    public boolean redo(PrologDatabase db, PlVarTable t) {
        if (alternatives == null || !alternatives.hasMoreElements())
            return false;
        clause = instance((PlClause) alternatives.nextElement(), t);
        term = 0;
        up = null;
        changes = 0;
        return true;
    }

    /** Leaves the stack: the dad goes back to the goal this frame solved. */
    public void pop(PlVarTable t) {
        if (dad != null) {
            dad.up = previous;
            dad.term--;
        }
    }

    /** The bindings of the query's named variables, by name. */
    public Hashtable state() {
        Hashtable h = new Hashtable();
        if (query != null)
            state(query, h);
        return h;
    }

    private void state(PlStructArgs s, Hashtable h) {
        for (int i = 0; i < s.arity(); i++) {
            PlObject a = s.argument(i);
            if (a instanceof PlFVar && !((PlFVar) a).name().startsWith("_"))
                h.put(((PlFVar) a).name(), clause.variable(((PlFVar) a).id()).dereference());
            else if (a instanceof PlStructArgs)
                state((PlStructArgs) a, h);
        }
    }
}
