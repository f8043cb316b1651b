/*
 * Base for policies that tell other hosts about role changes, holding the network info and name
 * server those policies use.
 */
package JavaLog.communication;

import JavaLog.mobility.LogicalNetworkInfo;
import JavaLog.mobility.ProtocolNameServer;

public abstract class RoleUpdatingPolicy {
    public static final String ATTACH_FUNCTOR = "attach";
    public static final String DETTACH_FUNCTOR = "dettach";

    protected LogicalNetworkInfo info;
    protected ProtocolNameServer pns;

    public RoleUpdatingPolicy(LogicalNetworkInfo info, ProtocolNameServer pns) {
        this.info = info;
        this.pns = pns;
    }

    /**
     * Builds the text of a Prolog fact. For example, operation attach and role seller give
     * attach(<id text>,seller). where the id's toString fills the first slot.
     */
    protected String buildRoleInfo(BrainletId id, String role, String operation) {
        StringBuffer sb = new StringBuffer();
        sb.append(operation);
        sb.append("(");
        sb.append(id.toString());
        sb.append(",");
        sb.append(role);
        sb.append(").");
        return sb.toString();
    }

    public abstract void notifyAttachRole(BrainletId id, String role);

    public abstract void notifyDettachRole(BrainletId id, String role);

}
