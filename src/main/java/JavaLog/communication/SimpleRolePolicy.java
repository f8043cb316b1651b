/*
 * Sends each role change it is given to every host listed by the ProtocolNameServer, using one new
 * MarletMessenger per host built from the shared port and path.
 */
package JavaLog.communication;

import JavaLog.mobility.LogicalNetworkInfo;
import JavaLog.mobility.MarletMessenger;
import JavaLog.mobility.ProtocolNameServer;

import java.util.Enumeration;
import java.util.Vector;

public class SimpleRolePolicy extends RoleUpdatingPolicy {

    public SimpleRolePolicy(LogicalNetworkInfo info, ProtocolNameServer pns) {
        super(info,pns);
    }

    /**
     * An attach goes out as the new-roles text with the old-roles text empty; a detach does the
     * reverse.
     */
    public void notifyAttachRole(BrainletId id, String role) {
        this.broadCastRoles(this.buildRoleInfo(id,role,RoleUpdatingPolicy.ATTACH_FUNCTOR),"");
    }

    public void notifyDettachRole(BrainletId id, String role) {
            this.broadCastRoles("",this.buildRoleInfo(id,role,RoleUpdatingPolicy.DETTACH_FUNCTOR));
    }

    private void broadCastRoles(String newRoles, String oldRoles) {
        // Hosts are contacted one after another on the calling thread, which is RoleManager's
        // notifier when called from notifyUpdate.
        Vector hosts = this.pns.getHosts();
        Enumeration e = hosts.elements();
        while (e.hasMoreElements()) {
            String host = (String)e.nextElement();
            MarletMessenger mess = new MarletMessenger(
                host,info.getComunicationPort(),info.getPathString()
            );
            mess.updateRoles(newRoles,oldRoles);
        }
    }
}
