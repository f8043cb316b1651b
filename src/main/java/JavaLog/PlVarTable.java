package JavaLog;

import java.io.Serializable;

/**
 * The variables of a running engine: every PlUVar is a slot of this table, and bindings are
 * kept in a union-find so that they can be undone in the order they were made.
 */
public class PlVarTable implements Serializable {

    private UnionFind uf = new UnionFindJLog();

    /** Forgets every variable and binding. */
    public void clear() {
        uf.clear();
    }

    /** Number of bindings made since the last call; the count starts again from zero. */
    public int lastChanges() {
        return uf.lastChange();
    }

    /** Undoes the last n bindings, newest first. */
    public void undoChanges(int n) {
        uf.unUnion(n);
    }

    /** The printed identity of variable i: the same for every variable aliased to it. */
    public int id(int i) {
        return uf.find(i);
    }

    int newVar() {
        uf.addElement();
        return uf.size() - 1;
    }

    PlObject value(int i) {
        return (PlObject) uf.getRoot(i);
    }

    void bind(int i, PlObject value) {
        uf.setRoot(i, value);
    }

    void alias(int i, int j) {
        uf.union(i, j);
    }
}
