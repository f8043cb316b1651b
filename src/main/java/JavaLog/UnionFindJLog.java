package JavaLog;

import java.io.Serializable;
import java.util.Stack;
import java.util.Vector;

/**
 * UnionFind is a class for classic union-find problem.
 * Union-Find is a problem of:
 * 1) Knowing to which class belongs an element (find problem)
 * 2) Merging two classes (union problem)
 */

public class UnionFindJLog implements Serializable, UnionFind {

    /**
     * Flag for "no parent"
     */

    protected static final Integer NOPARENT  = new Integer(-1);

    /**
     * The dad array store for each element the id of
     * its parent.
     */

    protected Vector dad;

    /**
     * The stack where we keep the difference between actual
     * state of UnionFind and it's state before this change
     */

    protected Stack previousState;

    /**
     * The changes not seen
     */

    protected int change;

    /**
     * Constructor for the UnionFindJLog empty
     */

    public UnionFindJLog() {
        // NOPARENT (-1) marks a root. An element whose entry is not an Integer also counts as a
        // root, because getDad maps anything but an Integer to NOPARENT.
        dad=new Vector();
        previousState=new Stack();
        change = 0;
    } // UnionFind


    /**
     * Constructor for a UnionFindJLog that shares the data
     * of other one.
     */

    public UnionFindJLog(UnionFindJLog uFindJLog) {
        // The copy shares this dad Vector and previousState Stack, so unions and undos made
        // through either object affect both. Only the pending change count is copied by value, so
        // lastChange counts separately.
        dad = uFindJLog.getDad();
        previousState = uFindJLog.getState();
        change = uFindJLog.getChange();
    }

    /**
     * Set the root of the element i to new object
     * i.e. all elements that has i as parent will
     * have obj as parent.
     */

    public void setRoot(int i, Object obj) {
        // The content is stored on the root, not on i. The root index is pushed so that unUnion
        // can reset it to NOPARENT.
        i = root(i);
        dad.setElementAt(obj, i);
	previousState.push( new Integer(i) );
	change++;
    }

    /**
     * Get the parent of the element i if is
     * a PlObject taking ALWAYS the root, skiping
     * intermediate elements.
     */

    public final Object getRoot(int i) {
        // Anything at the root that is not a PlObject, including a NOPARENT link, reads as null
        // here.
        Object d = dad.elementAt(root(i));
        if (d instanceof PlObject) {
            return d;
        }
        else {
            return null;
        }
    }

    /**
     * Get the content of the root of the class for element i.
     */

    public final Object getRootContents(int i) {
        return dad.elementAt(root(i));
    }

    /**
     * Clear all data from the UnionFind.
     */

    public void clear() {
        dad=new Vector();
        previousState=new Stack();
        change = 0;
    }

    /**
     * Add an empty element.
     */

    public void addElement() {
        // NOPARENT makes the new element its own root.
        dad.addElement(NOPARENT);
    } // addElement

    /**
     * Add a new Object as element.
     */

    public void addElement(Object obj) {
        dad.addElement(obj);
    }

    /**
     * Creates a new UnionFind that shares the data of this one.
     */
    public UnionFind copy() {
        return new UnionFindJLog(this);
    } // copy

    /**
     * Get if two elements are in the same class
     */

    public final boolean find(int x, int y) {
        return root(x)==root(y);
    } // find

    /**
     * Get the number of changes made to UnionFind
     * since last call to lastChange
     */

    public final int lastChange() {
        // Reading the counter resets it to zero.
        int valueChange = change;
	change = 0;
	return valueChange;
    } // change

    /**
     * Get the representant of the class that belongs the element x.
     */

    public int root(int x) {
        // Only Integer entries are links. The chain is walked with no path compression, so the
        // cost grows with its length.
        while (getDad(x)!=NOPARENT) { // NOT root
            x = getDad(x);
        } // while
        return x;
    } // root


    /**
     * Get number of elements in UnionFind
     */

    public final int size() {
        return dad.size();
    } // size


    /**
     * Merge class of element id1 and class of element id2.
     * If they are already in the same class, nothing is done.
     * If both classes have a PlObject root, nothing is done.
     * When union is produced, it is stored to be a change
     * if unUnion order is received.
     */

    public void union(int id1, int id2) {
        id1 = root(id1);
        id2 = root(id2);
        if (id1==id2) return; // already united
        else {
	    // The root that holds no PlObject is linked under the other, so a PlObject always stays at
	    // a root. If both roots hold one, nothing is linked or pushed.
	    if ( getRoot( id1 ) == null ) {
		setDad(id1,id2);
		previousState.push( new Integer( id1 ) );
            } 
	    else if ( getRoot( id2) == null) {
		setDad(id2,id1);
		previousState.push( new Integer( id2 ) );
	    } // if
	} // if
    } // union

    /**
     * Another name for method root
     */

    public int find(int x) {
        return root(x);
    } // find

    /**
     * Order to return to I previous state of UnionFind after
     * the I'ts changes were modified with union function.
     * Changes is the number of changes to restore.
     */

    public void unUnion(int changes) {
        // Undo runs in LIFO order and stops early on an empty stack. union and setRoot each push
        // one index and count one change, so passing lastChange() undoes the changes made since
        // the previous call.
        while ((changes>0) && (!previousState.isEmpty())) {
            changes--;
            dad.setElementAt(NOPARENT, (Integer)previousState.pop());
        } // while
    } // unUnion

    /**
     * Set the dad of element id1 to id2.
     */

    protected final void setDad(int id1, int id2) {
        dad.setElementAt(new Integer(id2), id1);
        change++;
    } // setDad


    /**
     * Get the dad of element i.
     */

    protected final int getDad(int i) {
        Object d = dad.elementAt(i);
        if (d instanceof Integer) {
            return ((Integer)d).intValue();
        }
        else return NOPARENT;
    } // getDad

    /**
     * finalizar.
     */

    protected void finalize() throws Throwable {
        dad=null;
        previousState=null;
        change = 0;
        super.finalize();
    } // finalize

    /**
     * Get the dad as a Vector.
     */

    private final Vector getDad() {
        return dad;
    } // getDad

    /**
     * Get the previous state stack.
     */

    private Stack getState() {
        return previousState;
    } // getState

    /**
     * Get the number of changes after last lastChange call
     */

    private int getChange()  {
        return change;
    } // getChange
} // UnionFindJLog
