package JavaLog;

import java.io.Serializable;

/**
 * A term with a functor: atoms, numbers, compound terms, lists and clauses.
 */
public abstract class PlStruct extends PlObject implements Serializable {

    public abstract String functor();

    public abstract int arity();

    public abstract PlObject arg(int i);

    public abstract PlObject[] args();

    public abstract String toStringC();

    /** The term a database files this one under; a clause answers its head. */
    public PlStruct head() {
        return this;
    }

    /** The variable table of the term; null for atomic terms. */
    public PlUVar[] variables() {
        return null;
    }

    public void setVars(PlUVar[] vars) {
    }

    public boolean isVar() {
        return false;
    }

    public PlObject toStruct() {
        return this;
    }

    public boolean unify(PlStruct pls) {
        return unify((PlObject) pls);
    }
}
