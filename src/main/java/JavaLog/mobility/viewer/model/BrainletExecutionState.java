/*
 * Abstract execution state of a brainlet as the viewer sees it. Subclasses answer the database,
 * stack, redo and query-result queries, while the base keeps the host where the brainlet currently
 * is. BrainletInfo replaces the whole object on each transition and passes the location along.
 */
package JavaLog.mobility.viewer.model;

import JavaLog.LogicModule;

import java.util.Stack;

public abstract class BrainletExecutionState
{

    protected HostInfo currentLocation;


    public BrainletExecutionState(HostInfo currentloc)
    {
	currentLocation = currentloc;
    }


    public abstract LogicModule database();

    public abstract Stack queryStack();

    public abstract boolean doingRedo();

    public abstract QueryResult queryResult();

    public abstract void setQueryResult(QueryResult result);

    public HostInfo getCurrentLocation()
    {
	return currentLocation;
    }


    public void setCurrentLocation(HostInfo host)
    {
	currentLocation = host;
    }
}
