/*
 * State of a BRAINLET_SENT_FAILED event, naming as a plain string the host the brainlet could not
 * be sent to.
 */
package JavaLog.mobility.viewer.events;

import JavaLog.communication.BrainletId;

public class SentFailedState extends BrainletEventState
{
    private String host;

    public SentFailedState(BrainletId brain, String host)
    {
	super(brain);
	this.host = host;
    }


    public String getHost()
    {
	return host;
    }
    
}
