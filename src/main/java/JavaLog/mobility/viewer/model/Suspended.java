/*
 * Execution state of a suspended brainlet at its current host; its details are fetched through the
 * pooled messenger for that host. The database and query stack are fetched on the first call and
 * cached in fields. The redo flag is asked for on every call, and the query result is always null.
 */
package JavaLog.mobility.viewer.model;

import JavaLog.LogicModule;
import JavaLog.communication.BrainletId;

import java.util.Stack;

public class Suspended extends BrainletExecutionState {
  private LogicModule database=null;
  private Stack queryStack=null;
  private BrainletId brainlet;

  public Suspended(HostInfo currentloc, BrainletId brain) {
    super(currentloc);
    brainlet=brain;
    }


  public LogicModule database() {
    // A null reply leaves the field null, so the next call asks again.
    if (database==null) {
      ExtendedMarletMessenger messenger = MessengersPool.getInstance().getMessengerFor(currentLocation);
      database = messenger.brainletDB(brainlet);
      }
    return database;
    }
  
  public Stack queryStack() {
    if ( queryStack==null ) {
      ExtendedMarletMessenger messenger = MessengersPool.getInstance().getMessengerFor(currentLocation);
      queryStack = messenger.brainletStack(brainlet);
      }
    return queryStack;
    }

  public boolean doingRedo() {
    ExtendedMarletMessenger messenger = MessengersPool.getInstance().getMessengerFor(currentLocation);
    return messenger.brainletDoingRedo(brainlet);
    }

  
	public QueryResult queryResult() {
		return null;
	  }
  
	/* Do nothing */
	public void setQueryResult(QueryResult result) {
	  }

}
