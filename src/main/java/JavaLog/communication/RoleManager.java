/*
 * Keeps this host's table of roles and the brainlets holding each, and broadcasts changes through
 * a role policy on a background thread. Attach and detach update the tables under the object lock
 * and queue a RoleUpdateInfo. run takes queued updates oldest first and passes those marked for
 * broadcast to SimpleRolePolicy. register and unregister make the same table changes without
 * broadcasting. A brainlet holds at most one role at a time.
 */
package JavaLog.communication;

import JavaLog.mobility.LogicalNetworkInfo;
import JavaLog.mobility.ProtocolNameServer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class RoleManager implements Runnable {

    /**
     * Maps each role name to a Vector of brainlet ids; a role with no brainlets has no entry.
     */
    protected Hashtable roles;
    /**
     * Every brainlet that currently holds a role; this is what refuses a second role.
     */
    protected Vector brWithRoles;
    protected RoleUpdatingPolicy brPolicy;
    protected Thread notifier;
    protected Vector lastChanges;

    public RoleManager(LogicalNetworkInfo info,ProtocolNameServer pns) {
        this.brPolicy = new SimpleRolePolicy(info,pns);
        this.roles = new Hashtable();
        this.brWithRoles = new Vector();
        this.lastChanges = new Vector();
        this.notifier = new Thread(this);
        this.notifier.start();
    }

    public void attachToRole(BrainletId id, String role) {
        this.attachToRole(id,role,true);
    }

    public void dettachFromRole(BrainletId id, String role) {
        this.dettachFromRole(id,role,true);
    }

    protected synchronized void attachToRole(BrainletId id, String role, boolean broadCast) {
        // A brainlet that already has any role is ignored, so changing role means detaching first.
        // Attaching to the same role twice also does nothing.
        if (!this.brWithRoles.contains(id)) {
            if (this.roles.get(role) == null) {
                    this.roles.put(role,new Vector());
            }
            Vector rVector = (Vector)this.roles.get(role);
            if (!rVector.contains(id)) {
                System.out.println("Attaching: " + id + " to " + role + ", broadcast: " + broadCast);
                rVector.addElement(id);
                this.brWithRoles.addElement(id);
                this.notifyLocalChange(id,role,"attach",broadCast);
            }
       }
    }

    /**
     * Queues the change and wakes run. The caller holds this object's lock, while the queue has
     * its own lock, so run never needs the object lock.
     */
    private void notifyLocalChange(BrainletId id, String role,String opType, boolean broadCast) {
        synchronized (this.lastChanges) {
            RoleUpdateInfo info = new RoleUpdateInfo(id,role,opType);
            info.setBroadCastUpdate(broadCast);
            this.lastChanges.addElement(info);
            this.lastChanges.notify();
        }
    }

    protected synchronized void dettachFromRole(
        BrainletId id,
        String role,
        boolean broadCast) {
        Vector rVector = (Vector)this.roles.get(role);
        // Vector.remove returns false when the brainlet was not in the role, so a detach that
        // changes nothing queues nothing.
        if (rVector != null && rVector.remove(id)) {
            this.brWithRoles.remove(id);
            this.notifyLocalChange(id,role,"dettach",broadCast);
            // Dropping the emptied role means getBrainletsForRole returns null for it rather than
            // an empty vector.
            if (rVector.isEmpty())
                this.roles.remove(role);
        }
    }

    public String getCurrentRole(BrainletId id) {
        if (!this.brWithRoles.contains(id))
            return null;
        Enumeration e = this.roles.keys();
        while (e.hasMoreElements()) {
            String role = (String)e.nextElement();
            Vector v = (Vector)this.roles.get(role);
            if ((v != null) && (v.contains(id))) {
                return role;
            }
        }
        return null;
    }

    /**
     * Returns the stored Vector itself, or null for a role that no brainlet holds.
     */
    public Vector getBrainletsForRole(String role) {
        return (Vector)this.roles.get(role);
    }

    public void registerRole(BrainletId id, String role) {
        this.attachToRole(id,role,false);
    }

    public void unregisterRole(BrainletId id, String role) {
        this.dettachFromRole(id,role,false);
    }

     public void run() {
         while (true) {
             RoleUpdateInfo update = null;

             synchronized(this.lastChanges) {
                 try {
                     while (this.lastChanges.isEmpty())
                         this.lastChanges.wait();
                 } catch (InterruptedException e) {}
                 // Takes the oldest queued update, so broadcasts go out in the order the changes
                 // were made. The policy call runs after the lock is released.
                 update = (RoleUpdateInfo) this.lastChanges.remove(0);
             }
             this.notifyUpdate(update);
         }
     }

    public void notifyUpdate(RoleUpdateInfo info) {
        // Updates queued by registerRole or unregisterRole have broadcast turned off and end here
        // with no effect.
        if (info.needBroadCast()) {
            String opType = info.getOpType();
            System.out.println("Notificando: " + info.getBrainlet() + " " + opType + " " + info.getRole());
            if (opType.equals("attach"))
                this.brPolicy.notifyAttachRole(info.getBrainlet(),info.getRole());
            else if (opType.equals("dettach"))
                    this.brPolicy.notifyDettachRole(info.getBrainlet(),info.getRole());
        }
    }

}
