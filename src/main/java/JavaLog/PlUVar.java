/*
 * A variable holds no value itself. Each method first follows the table's root for its slot,
 * through chained variables, to the value it stands for. A bound variable thus acts as that value,
 * and only an unbound one acts as a variable.
 */
package JavaLog;

import JavaLog.visitor.TransformerVisitor;

import java.io.Serializable;

/**
 * A live variable: slot id of a PlVarTable, bound or aliased through the table.
 */
public class PlUVar extends PlVar implements Serializable {

    private final PlVarTable table;
    private final int id;

    public PlUVar(PlVarTable table) {
        this.table = table;
        // The slot is the one newVar has just added to the table.
        this.id = table.newVar();
    }

    public int id() {
        return id;
    }

    public PlVarTable varTable() {
        return table;
    }

    public boolean bound() {
        return contents() != this;
    }

    /** The value the variable is bound to, or the variable itself while it is unbound. */
    public PlObject contents() {
        PlObject v = table.value(id);
        if (v == null)
            return this;
        // A root that is another variable is followed recursively, for example a variable of
        // another table.
        if (v instanceof PlUVar)
            return ((PlUVar) v).contents();
        return v;
    }

    public boolean unify(PlObject plo) {
        PlObject me = contents();
        if (me != this)
            return me.unify(plo);
        PlObject other = plo instanceof PlUVar ? ((PlUVar) plo).contents() : plo;
        if (other == this)
            return true;
        // Two unbound variables of the same table are merged in the union-find, so afterwards they
        // compare and print alike. A variable of another table is bound to this one as a value
        // instead.
        if (other instanceof PlUVar && ((PlUVar) other).table == table)
            table.alias(id, ((PlUVar) other).id);
        else
            table.bind(id, other);
        return true;
    }

    public boolean equals(PlObject other) {
        PlObject me = contents();
        if (me != this)
            return me.equals(other);
        // Two unbound variables are equal only when they share a table and their slots have the
        // same root, as after unify has aliased them.
        return other instanceof PlUVar && ((PlUVar) other).table == table
            && table.id(((PlUVar) other).id) == table.id(id);
    }

    public PlNumber eval() {
        PlObject me = contents();
        return me == this ? null : me.eval();
    }

    public String toString() {
        PlObject me = contents();
        // An unbound variable prints as an underscore and its root id, for example _3, so aliased
        // variables print the same.
        return me == this ? "_" + table.id(id) : me.toString();
    }

    public PlObject toStruct() {
        PlObject me = contents();
        return me == this ? this : me.toStruct();
    }

    public PlObject accept(TransformerVisitor v) {
        return v.visitPlUVar(this);
    }
}
