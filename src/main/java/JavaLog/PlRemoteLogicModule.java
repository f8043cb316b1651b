/*
 * Lookups come back as vectors of copies, which are put into an SList so the usual
 * LogicModuleIterator can walk them. Deleting needs the iterator of an earlier find, because the
 * clause that iterator stands on is what gets sent to the host.
 */
package JavaLog;

import com.objectspace.jgl.SList;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A known module that stands for a logic module published on another host: each operation goes
 * to it through RMI. A failed call is printed and answers as an empty module would.
 */
public class PlRemoteLogicModule extends PlLogicModule implements Serializable {

    /**
     * The stub that every call goes to, fixed at construction.
     */
    private final PrologRemoteDatabase remote;

    public PlRemoteLogicModule(PlStruct head, PrologRemoteDatabase remote) {
        super(head);
        this.remote = remote;
    }

    public void add(PlStruct plo) {
        try {
            remote.add(plo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void addFront(PlStruct plo) {
        try {
            remote.addFront(plo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** Deletes the clause the iterator of a find stands on. */
    public void delete(Enumeration iter) {
        try {
            // The host removes the first stored clause equal to this copy, which need not be the
            // very clause found. Any other kind of Enumeration fails the cast.
            remote.delete((PlStruct) ((LogicModuleIterator) iter).get());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public Enumeration find(String functor, int arity) {
        try {
            return new LogicModuleIterator(this, clauses(remote.find(functor, arity)), functor, arity);
        } catch (RemoteException e) {
            e.printStackTrace();
            // A failed lookup still answers an iterator, built with no list instead of the remote
            // answer.
            return new LogicModuleIterator(this, null, functor, arity);
        }
    }

    public Enumeration find(PlStruct plo) {
        try {
            return new LogicModuleIterator(this, clauses(remote.find(plo)), plo);
        } catch (RemoteException e) {
            e.printStackTrace();
            return new LogicModuleIterator(this, null, plo);
        }
    }

    public String toString_() {
        try {
            return remote.toString_();
        } catch (RemoteException e) {
            // Unlike the updates, a failed print gives empty text without a stack trace.
            return "";
        }
    }

    public String toString(String functor) {
        try {
            return remote.toString(functor);
        } catch (RemoteException e) {
            return "";
        }
    }

    public Enumeration findModules() {
        // The proxy gives no access to the host's own modules: it lists none here, and findModule
        // always answers null.
        return new Vector().elements();
    }

    public PrologDatabase findModule(String moduleName) {
        return null;
    }

    public boolean active() {
        try {
            return remote.active();
        } catch (RemoteException e) {
            // An unreachable host counts as inactive.
            return false;
        }
    }

    /**
     * Copies the vector into the list in order and answers the list's begin position, where the
     * iterator starts.
     */
    private static Enumeration clauses(Vector v) {
        SList l = new SList();
        for (int i = 0; i < v.size(); i++)
            l.add(v.elementAt(i));
        return l.begin();
    }
}
