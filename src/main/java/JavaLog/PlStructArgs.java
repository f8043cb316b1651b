package JavaLog;

import JavaLog.visitor.CompareVisitor;
import JavaLog.visitor.TransformerVisitor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * A compound term f(A1, ..., An). A stored term holds PlFVar placeholders in its arguments and a
 * table of variables; arg(i) answers the table's variable for a placeholder, so the nested terms
 * of one clause share the clause's table.
 */
public class PlStructArgs extends PlStruct implements Serializable {

    private static final PlOpTable OPERATORS = new PlOpTable();

    private String functor;
    private PlObject[] args;
    private PlUVar[] vars;

    public PlStructArgs(String f, PlObject[] args, PlUVar[] vars) {
        this.functor = f.intern();
        this.args = args == null ? new PlObject[0] : args;
        this.vars = vars;
    }

    public PlStructArgs(String f, PlObject a, PlUVar[] vars) {
        this(f, new PlObject[] { a }, vars);
    }

    public PlStructArgs(String f, PlObject a, PlObject b, PlUVar[] vars) {
        this(f, new PlObject[] { a, b }, vars);
    }

    public PlStructArgs(String f, PlUVar[] vars) {
        this(f, new PlObject[0], vars);
    }

    public PlStructArgs(String f, int n) {
        this(f, new PlObject[n], null);
    }

    public PlStructArgs(String f, int n, PlUVar[] vars) {
        this(f, new PlObject[n], vars);
    }

    public String functor() {
        return functor;
    }

    public int arity() {
        return args.length;
    }

    /** Argument i, with a placeholder answered by the variable of the table. */
    public PlObject arg(int i) {
        PlObject a = args[i];
        if (a instanceof PlFVar) {
            PlUVar v = variable(((PlFVar) a).id());
            if (v != null)
                return v;
        }
        return a;
    }

    /** Argument i as it is stored. */
    public PlObject argument(int i) {
        return args[i];
    }

    public PlObject[] args() {
        return args;
    }

    public void setArg(int i, PlObject plo) {
        args[i] = plo;
    }

    public PlUVar variable(int i) {
        return vars != null && i >= 0 && i < vars.length ? vars[i] : null;
    }

    public PlUVar[] variables() {
        return vars;
    }

    public void setVars(PlUVar[] vars) {
        this.vars = vars;
    }

    /** Functors are compared by identity, so a term read from a stream takes the interned name. */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        functor = functor.intern();
    }

    public boolean isAtomic() {
        return false;
    }

    /** A copy whose table holds a fresh variable of varTable for each placeholder. */
    public PlStructArgs unFreeze(PlVarTable varTable) {
        PlUVar[] newvars = null;
        if (vars != null) {
            newvars = new PlUVar[vars.length];
            for (int i = 0; i < newvars.length; i++)
                newvars[i] = new PlUVar(varTable);
        }
        return unFreeze(newvars);
    }

    /** A copy of the term, nested terms included, over the given table. */
    protected PlStructArgs unFreeze(PlUVar[] newvars) {
        PlObject[] tmp = new PlObject[args.length];
        for (int i = 0; i < args.length; i++)
            tmp[i] = args[i] instanceof PlStructArgs
                ? ((PlStructArgs) args[i]).unFreeze(newvars) : args[i];
        return new PlStructArgs(functor, tmp, newvars);
    }

    public boolean unify(PlObject plo) {
        if (plo instanceof PlVar)
            return plo.unify(this);
        if (!(plo instanceof PlStructArgs))
            return false;
        PlStructArgs other = (PlStructArgs) plo;
        if (functor != other.functor || args.length != other.args.length)
            return false;
        for (int i = 0; i < args.length; i++)
            if (!arg(i).unify(other.arg(i)))
                return false;
        return true;
    }

    public boolean equals(PlObject plo) {
        if (plo instanceof PlUVar)
            plo = ((PlUVar) plo).contents();
        if (!(plo instanceof PlStructArgs))
            return false;
        PlStructArgs other = (PlStructArgs) plo;
        if (functor != other.functor || args.length != other.args.length)
            return false;
        for (int i = 0; i < args.length; i++)
            if (!arg(i).equals(other.arg(i)))
                return false;
        return true;
    }

    /** The value of the arithmetic expression, or null when it has none. */
    public PlNumber eval() {
        PlNumber[] nums = new PlNumber[args.length];
        for (int i = 0; i < nums.length; i++)
            if ((nums[i] = arg(i).eval()) == null)
                return null;
        return PlMath.eval(functor, nums);
    }

    /** Whether plo is one of the elements of this list. */
    public boolean findArgs(PlStructArgs plo) {
        for (PlObject l = this; l instanceof PlList && ((PlList) l).arity() > 0;
             l = ((PlList) l).cdr().dereference())
            if (((PlList) l).car().equals(plo))
                return true;
        return false;
    }

    /** The term with its operators written as operators, and atoms quoted where needed. */
    public String toString() {
        return term();
    }

    private String term() {
        PlOp op = operator();
        if (op == null)
            return toStringC(true);
        String name = functor;
        int p = op.prec();
        if (args.length == 1)
            return name + " " + operand(arg(0), op.type() == PlOp.fy() ? p : p - 1);
        return operand(arg(0), op.type() == PlOp.yfx() ? p : p - 1) + " " + name + " "
            + operand(arg(1), op.type() == PlOp.xfy() ? p : p - 1);
    }

    /** The term in functional notation, with no quotes. */
    public String toStringC() {
        return toStringC(false);
    }

    private String toStringC(boolean quoted) {
        StringBuffer sb = new StringBuffer(quoted ? new PlAtom(functor).toString() : functor);
        if (args.length == 0)
            return this instanceof PlList ? "[]" : sb.toString();
        sb.append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0)
                sb.append(", ");
            PlObject a = arg(i);
            sb.append(quoted ? operand(a, 999) : a instanceof PlStruct ? ((PlStruct) a).toStringC() : a.toString());
        }
        return sb.append(')').toString();
    }

    private PlOp operator() {
        PlOp op = args.length == 2 ? OPERATORS.get(functor)
            : args.length == 1 ? OPERATORS.getPrefix(functor) : null;
        if (op == null || (args.length == 2 && op.type() != PlOp.xfx()
                && op.type() != PlOp.xfy() && op.type() != PlOp.yfx()))
            return null;
        return op;
    }

    /** plo written as an operand whose priority is at most max, in brackets when it is above. */
    static String operand(PlObject plo, int max) {
        plo = plo.dereference();
        if (!(plo instanceof PlStructArgs) || plo instanceof PlList)
            return plo.toString();
        PlOp op = ((PlStructArgs) plo).operator();
        String s = ((PlStructArgs) plo).term();
        return op != null && op.prec() > max ? "(" + s + ")" : s;
    }

    public PlObject accept(TransformerVisitor v) {
        return v.visitPlStructArgs(this);
    }

    public boolean accept(CompareVisitor v, PlObject plo) {
        return v.visitPlStructArgs(this, plo);
    }
}
