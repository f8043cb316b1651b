/*
 * Carries the creation details of one brainlet: besides the id kept by the base class, its
 * protocol and fetch logic modules and its query string. Host.handleEvent copies all four into a
 * new BrainletInfo.
 */
package JavaLog.mobility.viewer.events;

import JavaLog.PlLogicModule;
import JavaLog.communication.BrainletId;

public class BrainletCreated extends BrainletEventState
{

    private PlLogicModule protocols;
    private PlLogicModule fetch;
    private String theQuery;


    public BrainletCreated(BrainletId id, PlLogicModule proto, 
			   PlLogicModule fetch, String query)
    {
	super(id);
	protocols = proto;
	this.fetch = fetch;
	theQuery = query;
    }


    public PlLogicModule getProtocols()
    {
	return protocols;
    }


    public PlLogicModule getFetch()
    {
        return fetch;
    }


    public String getQuery()
    {
	return theQuery;
    }
    
}
