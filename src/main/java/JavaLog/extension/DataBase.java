/*
 * Implements the clause-database built-ins of the Prolog engine on top of its PrologDatabase:
 * asserting, retracting, abolishing, listing, saving and consulting. Each argument is first
 * dereferenced with fixArg through struct, and a non-structure makes the built-in fail. asserta
 * and assertz store a clause built by mkClause, which uses copy to follow bindings and replace
 * each variable by a numbered placeholder, so the stored clause shares no variable with the
 * caller. retract goes the other way: it thaws each candidate into the engine's variable table
 * with unFreeze, unifies, and undoes a failed attempt's bindings before trying the next. listing()
 * and save print clauses through text, which leaves out clauses for which canRead(0, 0) is false.
 */
package JavaLog.extension;

import JavaLog.LogicModule;
import JavaLog.LogicModuleIterator;
import JavaLog.PlAtom;
import JavaLog.PlBuiltIn;
import JavaLog.PlClause;
import JavaLog.PlEngine;
import JavaLog.PlFVar;
import JavaLog.PlList;
import JavaLog.PlLogicModule;
import JavaLog.PlObject;
import JavaLog.PlRestrictedClause;
import JavaLog.PlStruct;
import JavaLog.PlStructArgs;
import JavaLog.PlUVar;
import JavaLog.PlVarTable;
import JavaLog.PrologDatabase;

import com.objectspace.jgl.SList;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The built-ins of the clause database: assert, retract, abolish, listing, save, consult.
 */
public class DataBase extends BuiltInExtensions {

    public DataBase(PlEngine ple, PlBuiltIn plbi) {
        super(ple, plbi);
    }

    /**
     * The storable clause of a read term or a running one: a term that is not a clause becomes
     * a fact, the body of Head :- Body is split at its commas, and the variables, with their
     * bindings followed, become placeholders of a new table.
     */
    public static PlStruct mkClause(PlStruct plo) {
        // A logic module is stored as it stands, without copying.
        if (plo instanceof PlLogicModule)
            return plo;
        // vars maps each distinct source variable to its replacement; its final size is the number
        // of variable slots of the new clause.
        Hashtable vars = new Hashtable();
        // With no table, copy makes placeholders numbered 0, 1, ... in the order the variables are
        // met.
        PlObject t = copy(plo, vars, null);
        Vector goals = new Vector();
        // A clause is recognised as a PlClause or as a structure with the clause functor, such as
        // a term read as Head :- Body. Argument 0 is the head and each later argument is
        // flattened, so (p(X) :- q(X), r) gives the goals [p(X), q(X), r].
        if (t instanceof PlClause || (t instanceof PlStructArgs
                && ((PlStructArgs) t).functor() == PlClause.CLAUSE_FUNCTOR)) {
            PlStructArgs c = (PlStructArgs) t;
            goals.addElement(c.arg(0));
            for (int i = 1; i < c.arity(); i++)
                conjunction(c.arg(i), goals);
        }
        else
            goals.addElement(t);
        // The head comes first, then the body goals; a fact gives a one-element array.
        PlObject[] args = new PlObject[goals.size()];
        goals.copyInto(args);
        // The variable array is sized to the distinct variables found, e.g. 2 for p(X, Y) :- q(X).
        return new PlClause(args, new PlUVar[vars.size()]);
    }

    /**
     * Only a binary ',' is split, recursively on both sides, so (a, (b, c)) and ((a, b), c) both
     * give a, b, c in that order; anything else stays one goal.
     */
    private static void conjunction(PlObject g, Vector goals) {
        if (g instanceof PlStructArgs && ((PlStructArgs) g).functor() == ","
                && ((PlStructArgs) g).arity() == 2) {
            conjunction(((PlStructArgs) g).arg(0), goals);
            conjunction(((PlStructArgs) g).arg(1), goals);
        }
        else
            goals.addElement(g);
    }

    /**
     * A copy of plo with its bindings followed and each distinct variable replaced: by a new
     * variable of t, or by a numbered placeholder when t is null.
     */
    public static PlObject copy(PlObject plo, Hashtable vars, PlVarTable t) {
        // A variable is replaced once by what it holds; if that is still a variable, it is keyed
        // below.
        if (plo instanceof PlUVar)
            plo = ((PlUVar) plo).contents();
        if (plo instanceof PlUVar || plo instanceof PlFVar) {
            // Placeholders are keyed by "F" plus their id, and live variables by the table's id
            // for them plus the table's identity hash, so the same id in two tables gives two
            // different keys.
            Object key = plo instanceof PlFVar ? (Object) ("F" + ((PlFVar) plo).id())
                : ((PlUVar) plo).varTable().id(((PlUVar) plo).id()) + "@"
                  + System.identityHashCode(((PlUVar) plo).varTable());
            PlObject v = (PlObject) vars.get(key);
            if (v == null) {
                // k counts the variables met so far, so the n-th distinct variable gets number
                // n-1, and an unnamed one is named "_" + k, e.g. "_0".
                int k = vars.size();
                v = t != null ? (PlObject) new PlUVar(t)
                    : new PlFVar(k, plo instanceof PlFVar ? ((PlFVar) plo).name() : "_" + k);
                vars.put(key, v);
            }
            return v;
        }
        // Atoms, numbers, other non-compound terms and logic modules are shared, not copied.
        if (!(plo instanceof PlStructArgs) || plo instanceof PlLogicModule)
            return plo;
        PlStructArgs s = (PlStructArgs) plo;
        PlObject[] args = new PlObject[s.arity()];
        for (int i = 0; i < args.length; i++)
            args[i] = copy(s.arg(i), vars, t);
        // A list is rebuilt as a cell from its copied head and tail; an arity-0 list becomes the
        // empty list.
        if (s instanceof PlList)
            return args.length == 0 ? PlList.empty() : new PlList(args[0], args[1], null);
        // Clauses keep their kind, so mkClause still recognises a copied clause.
        if (s instanceof PlClause)
            return new PlClause(args, null);
        return new PlStructArgs(s.functor(), args, null);
    }

    /**
     * Dereferences first; null makes each caller fail.
     */
    private static PlStruct struct(PlObject plo) {
        plo = fixArg(plo);
        return plo instanceof PlStruct ? (PlStruct) plo : null;
    }

    public boolean asserta(PlObject c) {
        PlStruct s = struct(c);
        if (s == null)
            return false;
        // addFront puts the clause before the existing ones, while assertz appends it with add.
        plEngine.database().addFront(mkClause(s));
        return true;
    }

    public boolean assertz(PlObject c) {
        PlStruct s = struct(c);
        if (s == null)
            return false;
        plEngine.database().add(mkClause(s));
        return true;
    }

    /** Removes the first readable clause that unifies with c, a fact or Head :- Body. */
    public boolean retract(PlObject c) {
        PlStruct s = struct(c);
        if (s == null)
            return false;
        // A fact is matched as Head :- true, so retract(p(a)) does not remove p(a) :- q, since
        // true does not unify with q.
        PlObject body = PlAtom.TRUE;
        if (s.functor() == PlClause.CLAUSE_FUNCTOR && s.arity() == 2) {
            body = s.arg(1);
            // For Head :- Body, the head drives the lookup and the body is matched on its own.
            s = struct(s.arg(0));
        }
        PlVarTable vt = plEngine.variables();
        Enumeration e = plEngine.database().find(s);
        while (e.hasMoreElements()) {
            PlClause cl = (PlClause) e.nextElement();
            if (cl instanceof PlRestrictedClause && !cl.canRead(0, 0))
                continue;
            // The stored clause is thawed into the engine's variable table, so unifying it binds
            // the caller's variables: retract(p(X)) against p(a) leaves X = a.
            PlClause inst = (PlClause) cl.unFreeze(vt);
            if (inst.head().unify(s) && body.unify(body(inst))) {
                ((LogicModuleIterator) e).container().delete(e);
                return true;
            }
            // A failed attempt's bindings are undone, so they cannot carry over into the next
            // candidate.
            vt.undoChanges(vt.lastChanges());
        }
        return false;
    }

    /**
     * Rebuilds the body from goals 1 to n-1 as a right-nested conjunction: [h, a, b, c] gives (a,
     * (b, c)), and a fact gives true.
     */
    private static PlObject body(PlClause c) {
        if (c.arity() == 1)
            return PlAtom.TRUE;
        PlObject b = c.arg(c.arity() - 1);
        for (int i = c.arity() - 2; i > 0; i--)
            b = new PlStructArgs(",", c.arg(i), b, null);
        return b;
    }

    /** Removes every clause of the predicate Name/Arity. */
    public boolean abolish(PlObject pi) {
        PlStruct s = struct(pi);
        // The indicator must have two arguments, the first dereferencing to an atom; its functor
        // itself is not checked.
        if (s == null || s.arity() != 2 || !(fixArg(s.arg(0)) instanceof PlAtom))
            return false;
        String name = ((PlAtom) fixArg(s.arg(0))).name();
        // The arity is evaluated, so an arithmetic expression is accepted.
        int arity = fixArg(s.arg(1)).eval().intValue();
        // Arity 0 needs an atom as the head, not a structure.
        PlStruct head = arity == 0 ? (PlStruct) new PlAtom(name) : new PlStructArgs(name, arity);
        plEngine.database().removeEquals(new PlClause(new PlObject[] { head }, null));
        return true;
    }

    public boolean listing() {
        plEngine.print(text(plEngine.database()));
        return true;
    }

    /** Lists the clauses of the predicates called name. */
    public boolean listing(PlObject name) {
        PlObject n = fixArg(name);
        // An atom is shown by its name, and any other term by its text.
        plEngine.print(plEngine.database().toString(n instanceof PlAtom ? ((PlAtom) n).name() : n.toString()));
        return true;
    }

    /** Writes the program to a file that consults back to the same clauses. */
    public boolean save(PlObject file) {
        try {
            // An IOException from opening or writing is printed and makes save fail.
            FileWriter w = new FileWriter(fileName(file));
            w.write(text(plEngine.database()));
            w.close();
            return true;
        } catch (IOException e) {
            plEngine.println(e.toString());
            return false;
        }
    }

    public boolean consult(PlObject file) {
        return plEngine.consult(fileName(file));
    }

    public boolean reconsult(PlObject file) {
        return plEngine.reconsult(fileName(file));
    }

    private static String fileName(PlObject file) {
        PlObject f = fixArg(file);
        return f instanceof PlAtom ? ((PlAtom) f).name() : f.toString();
    }

    /** The listing of a module: its clauses but the system's, then its known modules. */
    private static String text(LogicModule lm) {
        StringBuffer sb = new StringBuffer();
        // Clauses are walked by arity from 0 to MaxArity - 1, then through each bucket of that
        // arity in turn.
        for (int arity = 0; arity < LogicModule.MaxArity; arity++) {
            Enumeration buckets = lm.getDB()[arity].elements();
            while (buckets.hasMoreElements()) {
                Enumeration e = ((SList) buckets.nextElement()).elements();
                while (e.hasMoreElements()) {
                    PlClause c = (PlClause) e.nextElement();
                    if (c.canRead(0, 0))
                        sb.append(c).append("\n");
                }
            }
        }
        // The module list follows all the clauses.
        return sb.append(lm.toStringModules()).toString();
    }
}
