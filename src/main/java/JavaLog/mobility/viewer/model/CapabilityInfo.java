/*
 * Serializable snapshot of a capability's id and active flag, as found in the messenger's
 * capability list; Host.update turns each one into a Capability.
 */
package JavaLog.mobility.viewer.model;

import java.io.Serializable;

public class CapabilityInfo implements Serializable
{
    protected Object id;
    protected Boolean active;

    public CapabilityInfo(Object id, boolean active)
    {
	this.id = id;
	this.active = new Boolean(active);
    }


    public Object getId()
    {
	return id;
    }


    public boolean isActive()
    {
	return active.booleanValue();
    }

    
}
