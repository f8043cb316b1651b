/*
 * Execution state of a running brainlet: it offers no database, stack or query result (all null),
 * reports no redo, and ignores setQueryResult.
 */
package JavaLog.mobility.viewer.model;

import JavaLog.LogicModule;

import java.util.Stack;

public class Running extends BrainletExecutionState {
  
  public Running(HostInfo currentLoc) {
    super(currentLoc);
    }
  
  public LogicModule database() {
	return null;
	}
  
  public Stack queryStack() {
    return null;
    }

  public boolean doingRedo() {
    return false;
    }

  
	public QueryResult queryResult() {
		return null;
	  }
  
	/* Do nothing */
	public void setQueryResult(QueryResult result) {
	  }

}
