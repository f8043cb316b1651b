package JavaLog;

import JavaLog.visitor.TransformerVisitor;

import java.io.Serializable;

/**
 * The frozen placeholder of variable number id of a stored term; unFreeze turns it into the
 * PlUVar at that index of the term's table.
 */
public class PlFVar extends PlVar implements Serializable {

    private final int id;
    private final String name;

    public PlFVar(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int id() {
        return id;
    }

    public String name() {
        return name;
    }

    public boolean bound() {
        return false;
    }

    public boolean equals(PlObject other) {
        return other instanceof PlFVar && ((PlFVar) other).id == id;
    }

    public PlNumber eval() {
        return null;
    }

    public String toString() {
        return name;
    }

    public PlObject toStruct() {
        return this;
    }

    public boolean unify(PlObject plo) {
        return false;
    }

    public PlObject accept(TransformerVisitor v) {
        return v.visitPlFVar(this);
    }
}
