package JavaLog;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The RMI server object of a published LogicModule: every call is passed on to the module.
 */
public class RemoteLogicModule extends UnicastRemoteObject implements PrologRemoteDatabase {

    private final LogicModule lm;

    public RemoteLogicModule(LogicModule lm) throws RemoteException {
        this.lm = lm;
    }

    public void add(PlStruct plo) {
        lm.add(plo);
    }

    public void addFront(PlStruct plo) {
        lm.addFront(plo);
    }

    /** Deletes the first clause of the module that is equal to plo. */
    public void delete(PlStruct plo) {
        Enumeration e = lm.find(plo.head());
        while (e.hasMoreElements())
            if (((PlStruct) e.nextElement()).equals(plo)) {
                lm.delete(e);
                return;
            }
    }

    public Vector find(String functor, int arity) {
        return toVector(lm.find(functor, arity));
    }

    public Vector find(PlStruct plo) {
        return toVector(lm.find(plo));
    }

    public String toString_() {
        return lm.toString_();
    }

    public String toString(String functor) {
        return lm.toString(functor);
    }

    public boolean active() {
        return lm.active();
    }

    private static Vector toVector(Enumeration e) {
        Vector v = new Vector();
        while (e.hasMoreElements())
            v.addElement(e.nextElement());
        return v;
    }
}
