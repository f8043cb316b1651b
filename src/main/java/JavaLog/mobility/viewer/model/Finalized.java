/*
 * State of a finished brainlet: it has no database or stack, never redoes, and keeps only the
 * query result that BrainletInfo sets right after building it, which is null until then.
 */
package JavaLog.mobility.viewer.model;

import JavaLog.LogicModule;

import java.util.Stack;

public class Finalized extends BrainletExecutionState
{
    private QueryResult queryResult;
    
    public Finalized(HostInfo currentloc)
    {
	super(currentloc);
    }

    public LogicModule database()
    {
	return null;
    }


    public Stack queryStack()
    {
	return null;
    }


    public boolean doingRedo()
    {
	return false;
    }


    public QueryResult queryResult()
    {
	return queryResult;
    }


    public void setQueryResult(QueryResult result)
    {
	queryResult = result;
    }

}
