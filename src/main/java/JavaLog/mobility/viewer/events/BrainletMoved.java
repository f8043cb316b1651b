/*
 * Event state for a brainlet's move, naming the destination host. BrainletInfo turns it into a
 * Running state located there and resets its retry count.
 */
package JavaLog.mobility.viewer.events;

import JavaLog.communication.BrainletId;
import JavaLog.mobility.viewer.model.HostInfo;

public class BrainletMoved extends BrainletEventState
{

    private HostInfo destination;


    public BrainletMoved(BrainletId brain, HostInfo destination)
    {
	super(brain);

	this.destination = destination;
    }


    public HostInfo getDestination()
    {
	return destination;
    }

}
