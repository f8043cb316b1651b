package JavaLog;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * A PrologDatabase reached over RMI. Clauses travel as serialized copies, so the lookups answer
 * vectors of clauses instead of iterators.
 */
public interface PrologRemoteDatabase extends Remote {
    void add(PlStruct plo) throws RemoteException;
    void addFront(PlStruct plo) throws RemoteException;
    void delete(PlStruct plo) throws RemoteException;
    Vector find(String functor, int arity) throws RemoteException;
    Vector find(PlStruct plo) throws RemoteException;
    String toString_() throws RemoteException;
    String toString(String functor) throws RemoteException;
    boolean active() throws RemoteException;
}
