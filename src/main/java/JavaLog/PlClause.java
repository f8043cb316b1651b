package JavaLog;

import JavaLog.visitor.TransformerVisitor;

import java.io.Serializable;

/**
 * Instances of this class represents the prolog expression head :- body. Every
 * Prolog clause must be derived from this class.
 * 
 */
public class PlClause extends PlStructArgs implements Serializable {

    /** the clause functor ":-" */
    public static final String CLAUSE_FUNCTOR = ":-".intern();

    /** no operation; ! as a constant PlClause */
    public static final PlClause CLAUSE_CUT = new PlClause(new PlStructArgs(
            CLAUSE_FUNCTOR, PlAtom.cut(), null));

    public static final PlAtom QUERY_ATOM = new PlAtom("query");

    public static final PlAtom QUERY_FUNCTOR = new PlAtom("?-");

    public PlClause(PlObject[] largs, PlUVar[] v) {
        super(CLAUSE_FUNCTOR, largs, v);
    }

    /**
     * Only the arguments and variables of pls are taken; the functor is always ":-", whatever pls
     * used.
     */
    public PlClause(PlStructArgs pls) {
        super(CLAUSE_FUNCTOR, pls.args(), pls.variables());
    }

    public PlClause(int nargs, PlUVar[] v) {
        super(CLAUSE_FUNCTOR, nargs, v);
    }

    /**
     * Returns an array of PlObjects that represents the body of the clause.
     * 
     * @return A array of PlObjects.
     */
    public PlObject[] body() {
        // The body is every argument after the head, so a fact of arity 1 gives an empty array and
        // arity 3 gives two goals.
        PlObject[] temp = new PlObject[arity() - 1];
        System.arraycopy(args(), 1, temp, 0, temp.length);
        return temp;
    }

    /**
     * The definition of the clause !.
     * 
     * @return Returns the CLAUSE_CUT constant.
     */
    public static final PlClause cut() {
        return CLAUSE_CUT;
    }

    /**
     * The first argument of an instance of PlClause is a structure that
     * represents the head of the clause.
     * 
     * @return Returns a instance of PlStruct class.
     */
    public PlStruct head() {
        // Argument 0 must hold a PlStruct, or this cast fails.
        return (PlStruct) arg(0);
    }

    /**
     * Sets the head of the clause to the given PlStruct.
     */
    public void setHead(PlStruct pls) {
        super.setArg(0, pls);
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(head().toString());
        // A fact prints as "head." with no ":-".
        if (arity() > 1) {
            buf.append(" ");
            buf.append(functor());
            buf.append(" ");
            buf.append(operand(arg(1), 999));
            // Later goals are separated by a comma, a newline and a tab, e.g. "h :- a,\n\tb."
            for (int i = 2; i < arity(); i++) {
                buf.append(",\n\t");
                buf.append(operand(arg(i), 999));
            }
        }
        buf.append(".");
        return buf.toString();
    }

    /**
     * Returns a copy of the clause with its variables replaced by the given
     * ones.
     * 
     * @param newvars
     *            the variables of the copy.
     * @return A new instance of PlClause.
     */
    protected PlStructArgs unFreeze(PlUVar[] newvars) {
        PlStructArgs tmp = super.unFreeze(newvars);
        // Wraps the copy back into a PlClause, so the copy keeps the ":-" functor and clause
        // behaviour.
        return new PlClause(tmp);
    }

    public PlStructArgs unFreeze(PlVarTable varTable) {
        PlStructArgs tmp = super.unFreeze(varTable);
        return new PlClause(tmp);
    }

    /*
     * Unifies the head of the clause with the given structure.
     */
    public boolean unify(PlStruct plo) {
    	// Only the head takes part; body goals are not unified here.
    	return head().unify(plo);
    }

    /**
     * On instances of PlClause, reading is always allowed.
     * 
     * @param uid
     *            User id of the current prolog context
     * @param gid
     *            Group id of the current prolog context
     * @return true
     */
    public boolean canRead(int uid, int gid) {
        return true;
    }

    public PlObject accept(TransformerVisitor v) {
      return v.visitPlClause(this);
    }

    public Permissions getPermissions() {
      // Every PlClause reports PUBLIC: all nine access bits and no SYSTEM bit.
      return Permissions.PUBLIC;
    }

}
