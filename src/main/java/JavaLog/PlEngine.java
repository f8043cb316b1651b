package JavaLog;

import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/**
 * The Prolog engine. A query runs on an explicit stack of PlStackElement frames, one for each
 * resolved goal, so that subclasses can take part in each step and a running query can be
 * serialized. Backtracking always retries the newest frame, undoing its bindings first.
 */
public class PlEngine {

    /** Highest number of arguments of a built-in. */
    private static final int MAX_BUILTIN_ARGS = 4;

    /** The engines running goals for EngineThreads. */
    public static Vector instances = new Vector();

    /** The working directory of cd, pwd and ls. */
    public String cwd = System.getProperty("user.dir");

    protected LogicModule plDB;
    protected PrintWriter output;
    protected PlBuiltInClause[] plBuiltIns;
    protected PlOpTable operators;
    protected PlParser parser;
    protected Stack state = new Stack();
    protected PlVarTable current = new PlVarTable();
    protected PlStackElement currentPos;
    protected PlStackElement base;
    protected boolean redo;
    protected boolean finishExecution;
    protected boolean debug;
    protected int number;

    /** A Prolog exception raised by a built-in and not yet caught. */
    private PlObject exception;
    private boolean trace;

    public PlEngine() {
        this(new PrintWriter(System.out, true));
    }

    public PlEngine(Writer out) {
        setOutput(out);
        plDB = new LogicModule();
        operators = new PlOpTable();
        parser = new PlParser(operators);
        PlBuiltIn pb = new PlBuiltIn(this);
        plBuiltIns = new PlBuiltInClause[MAX_BUILTIN_ARGS + 1];
        for (int n = 0; n <= MAX_BUILTIN_ARGS; n++)
            plBuiltIns[n] = new PlBuiltInClause(pb, n);
        PlRestrictedClause cut = new PlRestrictedClause(PlClause.CLAUSE_CUT.args(), null);
        cut.permissions(Permissions.PSYSTEM);
        plDB.add(cut);
        LogicModule prelude = new LogicModule();
        prelude.readFrom(new InputStreamReader(PlEngine.class.getResourceAsStream("prelude.pl")), parser);
        for (int arity = 0; arity < LogicModule.MaxArity; arity++) {
            Enumeration buckets = prelude.getDB()[arity].elements();
            while (buckets.hasMoreElements()) {
                Enumeration e = ((com.objectspace.jgl.SList) buckets.nextElement()).elements();
                while (e.hasMoreElements()) {
                    PlClause c = (PlClause) e.nextElement();
                    PlRestrictedClause r = new PlRestrictedClause(c.args(), c.variables());
                    r.permissions(Permissions.PSYSTEM);
                    plDB.add(r);
                }
            }
        }
    }

    public PlEngine(PrintWriter output, LogicModule plDB, PlOpTable operators, PlBuiltInClause[] plBuiltIns) {
        this.output = output;
        this.plDB = plDB;
        this.operators = operators;
        this.plBuiltIns = plBuiltIns;
        parser = new PlParser(operators);
    }

    /** Runs the query read from s, which ends with a period. */
    public boolean call(String s) throws PlException {
        PlObject q = parser.query(s);
        return q != null && call((PlStruct) q);
    }

    /** Runs goal as a new query, forgetting the previous one. */
    public boolean call(PlStruct goal) {
        prepare(goal);
        boolean b = call(true);
        output.flush();
        return b;
    }

    /** Sets goal up as a new query without running it; answers its variables in table order. */
    public PlUVar[] prepare(PlStruct goal) {
        redo = false;
        finishExecution = false;
        PlUVar[] vars = goal.variables();
        PlStruct q = parser.mkPlStructArgs(PlClause.CLAUSE_FUNCTOR,
                                           new PlAtom(PlClause.QUERY_ATOM.toString() + number), goal);
        q.setVars(vars);
        Vector query = new Vector();
        query.addElement(q);
        state.removeAllElements();
        current.clear();
        state.push(new PlStackElement(current, query.elements()));
        currentPos = base = (PlStackElement) state.peek();
        currentPos.unFreeze(current);
        return base.clause().variables();
    }

    /** Runs the query read from s; any error answers false. */
    public boolean eCall(String s) {
        try {
            return call(s);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Runs the query read from s, whose Java object placeholders stand for args, in order. */
    public boolean eCall(String s, Object[] args) {
        try {
            parser.initJavaObjs(args.length);
            PlStruct q = (PlStruct) parser.query(s);
            Vector objs = parser.javaObjs();
            for (int i = 0; i < args.length; i++)
                ((PlJavaObj) objs.elementAt(i)).reference(args[i]);
            return call(q);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The solve loop: from the query frame when firstExec, else from where the last answer or
     * redo left it.
     */
    public boolean call(boolean firstExec) {
        if (!redo && firstExec) {
            port("Call", base);
            if (!call(base))
                return port("Fail", base);
            currentPos = (PlStackElement) state.peek();
        }
        while (true) {
            if (!redo) {
                if (finishExecution)
                    return true;
                if (currentPos.isTrue()) {
                    port("Exit", currentPos);
                    if (currentPos == base)
                        return true;
                    currentPos = currentPos.linkDown();
                }
                else {
                    port("Call", currentPos);
                    if (call(currentPos))
                        currentPos = (PlStackElement) state.peek();
                    else {
                        port("Fail", currentPos);
                        redo = true;
                    }
                }
            }
            else {
                port("Redo", currentPos);
                if (redo(currentPos)) {
                    currentPos = currentPos.linkUp();
                    redo = false;
                }
                else if (currentPos == state.peek() || currentPos.linkUp() == null) {
                    if (currentPos == base)
                        return false;
                    currentPos = currentPos.linkDad();
                }
                else if (state.empty())
                    return false;
            }
        }
    }

    /** Solves the current goal of ple with the first clause that unifies with it. */
    public boolean call(PlStackElement ple) {
        PlStruct t = ple.currentTerm();
        Enumeration dbe = plDB.find(t);
        while (dbe.hasMoreElements()) {
            PlClause c = unify((PlClause) dbe.nextElement(), t);
            if (c != null) {
                PlStackElement e = new PlStackElement(current, dbe, c);
                ple.pushTerm(e);
                state.push(e);
                return true;
            }
            if (exception != null)
                return recover(ple);
        }
        return false;
    }

    /** Asks for the next answer of the last query. */
    public boolean redo() {
        if (state.size() < 2)
            return false;
        redo = true;
        currentPos = ((PlStackElement) state.peek()).linkDad();
        boolean b = call(false);
        output.flush();
        return b;
    }

    /** Backtracks into the newest frame: its next candidate, or it leaves the stack. */
    protected boolean redo(PlStackElement ple) {
        current.undoChanges(((PlStackElement) state.peek()).lastChanges());
        currentPos = ((PlStackElement) state.peek()).linkDad();
        ple = currentPos;
        if (ple.linkUp() == null)
            return false;
        if (doCut())
            return false;
        PlClause clause = null;
        boolean found;
        do {
            found = ple.linkUp().redo(plDB, current);
            if (found)
                clause = unify(ple.linkUp().clause(), ple.prevTerm());
        } while (found && clause == null);
        if (clause != null) {
            ple.linkUp().setLastChanges(current.lastChanges());
            return true;
        }
        ple.linkUp().pop(current);
        state.pop();
        return false;
    }

    /** An instance of c whose head unifies with goal, or null with every binding undone. */
    public PlClause unify(PlClause c, PlStruct goal) {
        PlClause instance = PlStackElement.instance(c, current);
        if (instance.unify(goal))
            return instance;
        current.undoChanges(current.lastChanges());
        return null;
    }

    /**
     * When backtracking reaches a cut, the clause that holds it fails: its frames leave the
     * stack with their bindings, and backtracking goes on before it. A cut passed to ',', ';' or
     * '->' in their arguments is held by the clause that called them; one passed to any other
     * clause is local to the goal it is in.
     */
    protected boolean doCut() {
        PlStackElement top = (PlStackElement) state.peek();
        if (!top.clause().head().equals(PlAtom.cut()))
            return false;
        PlStackElement clause = top.linkDad();
        while (clause.clause().arg(clause.term()) instanceof PlUVar
               && clause.clause().head().functor().matches(",|;|->"))
            clause = clause.linkDad();
        if (clause.clause().arg(clause.term()) instanceof PlUVar)
            clause = clause.linkUp();
        if (clause == top)
            return false;
        top.pop(current);
        state.pop();
        while (state.peek() != clause)
            drop();
        if (clause == base)
            currentPos = base;
        else {
            drop();
            currentPos = clause.linkDad();
        }
        return true;
    }

    private void drop() {
        PlStackElement e = (PlStackElement) state.pop();
        current.undoChanges(e.lastChanges());
        e.pop(current);
    }

    /** Records ball as the Prolog exception to be caught by the nearest matching catch/3. */
    public void raise(PlObject ball) {
        exception = ball;
    }

    /**
     * Unwinds the stack to the innermost catch(Goal, Catcher, Recovery) frame above ple whose
     * Catcher unifies with the pending exception, which then runs Recovery. With none, the
     * exception is printed and the goal fails.
     */
    private boolean recover(PlStackElement ple) {
        PlObject ball = exception;
        exception = null;
        for (PlStackElement k = ple; k != null; k = k.linkDad()) {
            PlStruct h = k.clause().head();
            if (h.functor() != "catch" || h.arity() != 3 || k.clause().arity() != 2)
                continue;
            boolean caught = h.arg(1).unify(ball);
            current.undoChanges(current.lastChanges());
            if (!caught)
                continue;
            while (state.peek() != k)
                drop();
            h.arg(1).unify(ball);
            k.setLastChanges(k.lastChanges() + current.lastChanges());
            k.clause(new PlClause(new PlObject[] { h, new PlStructArgs("call", h.arg(2), null) }, null));
            return true;
        }
        println("uncaught exception: " + ball);
        return false;
    }

    /** Writes a port of the tracer: Call, Exit, Redo or Fail of the goal of a frame. */
    private boolean port(String port, PlStackElement ple) {
        if (trace && ple != null) {
            PlStruct goal = port.equals("Call") || port.equals("Fail") ? ple.currentTerm()
                : ple.clause() instanceof PlBuiltInClause ? ple.linkDad().prevTerm() : ple.clause().head();
            if (goal != null)
                println(port + ": " + goal);
        }
        return false;
    }

    /** Turns the tracer on or off. */
    public void trace(boolean on) {
        trace = on;
    }

    public boolean consult(String file) {
        boolean b = database().consult(file, parser);
        output.flush();
        return b;
    }

    /** Consults file, whose predicates replace those of the same name and arity. */
    public boolean reconsult(String file) {
        LogicModule read = new LogicModule();
        boolean b = read.consult(file, parser);
        for (int arity = 0; arity < LogicModule.MaxArity; arity++) {
            Enumeration buckets = read.getDB()[arity].elements();
            while (buckets.hasMoreElements()) {
                Enumeration e = ((com.objectspace.jgl.SList) buckets.nextElement()).elements();
                if (e.hasMoreElements()) {
                    PlClause c = (PlClause) e.nextElement();
                    plDB.removeEquals(c);
                    plDB.add(c);
                }
                while (e.hasMoreElements())
                    plDB.add((PlStruct) e.nextElement());
            }
        }
        Enumeration modules = read.findModules();
        while (modules.hasMoreElements())
            plDB.add((PlLogicModule) modules.nextElement());
        output.flush();
        return b;
    }

    public PlStackElement goal() {
        return base;
    }

    public LogicModule database() {
        return plDB;
    }

    public void setDB(LogicModule db) {
        plDB = db;
    }

    public PlBuiltInClause[] builtIns() {
        return plBuiltIns;
    }

    public PlOpTable operators() {
        return operators;
    }

    public PlParser parser() {
        return parser;
    }

    public PlVarTable variables() {
        return current;
    }

    public boolean isFinishedExecution() {
        return finishExecution;
    }

    public void setOutput(Writer out) {
        output = out instanceof PrintWriter ? (PrintWriter) out : new PrintWriter(out, true);
    }

    public void print(String s) {
        output.print(s);
        output.flush();
    }

    public void print(Object o) {
        print(String.valueOf(o));
    }

    public void println(String s) {
        output.println(s);
        output.flush();
    }

    public void println(Object o) {
        println(String.valueOf(o));
    }

    /** Writes s; false when the output has failed. */
    public boolean write(String s) {
        print(s);
        return !output.checkError();
    }
}
