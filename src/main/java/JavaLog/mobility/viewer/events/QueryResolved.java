/*
 * State of a BRAINLET_FINALIZED event, carrying the query result that BrainletInfo stores in its
 * Finalized state; the cast there requires this type.
 */
package JavaLog.mobility.viewer.events;

import JavaLog.communication.BrainletId;
import JavaLog.mobility.viewer.model.QueryResult;

public class QueryResolved extends BrainletEventState
{

    private QueryResult result;


    public QueryResolved(BrainletId brain, QueryResult result)
    {
	super(brain);

	this.result = result;
    }


    public QueryResult getResult()
    {
	return result;
    }

}
