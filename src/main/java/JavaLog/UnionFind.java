package JavaLog;

/**
 * Union-find with undo: the store behind the variable bindings of a PlVarTable.
 */
public interface UnionFind {
    void setRoot(int i, Object obj);
    Object getRoot(int i);
    Object getRootContents(int i);
    void clear();
    void addElement();
    void addElement(Object obj);
    UnionFind copy();
    boolean find(int x, int y);
    int find(int x);
    int root(int x);
    int lastChange();
    int size();
    void union(int id1, int id2);
    void unUnion(int changes);
}
