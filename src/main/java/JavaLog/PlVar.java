package JavaLog;

import JavaLog.visitor.CompareVisitor;

import java.io.Serializable;

/**
 * A Prolog variable: a live one (PlUVar) or the frozen placeholder of a stored term (PlFVar).
 */
public abstract class PlVar extends PlObject implements Serializable {

    public abstract int id();

    public abstract boolean bound();

    public boolean isVar() {
        return true;
    }

    public boolean isAtomic() {
        return false;
    }

    public boolean accept(CompareVisitor v, PlObject plo) {
        return v.visitPlVar(this, plo);
    }
}
