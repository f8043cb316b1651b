/*
 * Serializable pair of a query's success flag and its variable table; the flag is stored boxed and
 * unboxed on read.
 */
package JavaLog.mobility.viewer.model;

import java.io.Serializable;
import java.util.Hashtable;

public class QueryResult implements Serializable {

	private Boolean result;
	private Hashtable vars;

	public QueryResult(boolean result, Hashtable vars) {
 	  this.result=new Boolean(result);
	  this.vars = vars;
 	  }

	public boolean getQueryResult() {
		return result;
	  }
  
	public Hashtable getVars() {
	  return this.vars;	
		}

}
