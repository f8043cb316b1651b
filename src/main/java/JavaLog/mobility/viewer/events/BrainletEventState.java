/*
 * Serializable base state for brainlet events, holding only the brainlet id that
 * BrainletInfo.handleEvent compares with its own to pick out its events.
 */
package JavaLog.mobility.viewer.events;

import JavaLog.communication.BrainletId;

import java.io.Serializable;

public class BrainletEventState implements Serializable
{

    private BrainletId brainlet;


    public BrainletEventState(BrainletId brain)
    {
	brainlet = brain;
    }


    public BrainletId getBrainletId()
    {
	return brainlet;
    }
    
}
