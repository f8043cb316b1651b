/*
 * One queued role change: which brainlet, which role, the operation text attach or dettach, and
 * whether to broadcast it. Broadcasting is on unless setBroadCastUpdate turns it off.
 */
package JavaLog.communication;

public class RoleUpdateInfo {

   private BrainletId id;
   private String role;
   private String opType;
   private boolean broadCast;

    public RoleUpdateInfo(BrainletId id, String role, String opType) {
        this.id = id;
        this.role = role;
        this.opType = opType;
        this.broadCast = true;
    }

    public void setBroadCastUpdate(boolean broadCast) {
        this.broadCast = broadCast;
    }

    public BrainletId getBrainlet() {
        return id;
    }

    public String getRole() {
        return role;
    }

    public String getOpType() {
        return opType;
    }

    public boolean needBroadCast() {
        return broadCast;
    }
}
