/*
 * Runs one query for a brainlet on its own thread and sends the outcome to the host and port that
 * wait for it. The constructor records that host and port in ResponsePool and gives the returned
 * number to the brainlet.
 */
package JavaLog.mobility;

import JavaLog.communication.BrainletId;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Hashtable;

public class QueryExecutionThread extends BrainThread{

	private String host ;
	private int port ;
	private String query ;

	public QueryExecutionThread(BrainLet theBrain, String query, String host,int port){
		super(theBrain);
		this.host = host ;
		this.port = port ;
		this.query = query ;
		ResponsePool response = ResponsePool.instance();
		long key = response.registerOutput(this.host,this.port);
		theBrain.keepBrainNumber(key);	
	}
	
	public void run(){
		boolean value = theBrain.answerQuery(query);
		if(!theBrain.isFinishedExecution()){	
			// Send to host:port the result of the query using the BrainLetNumber
			Pair result = new Pair(new Boolean(value),theBrain.goal() == null ? new Hashtable() : theBrain.goal().state());
			try{
				ResponsePool response = ResponsePool.instance();
				// The response entry and both brainlet registrations are removed before the socket
				// opens, so a failed connection still leaves them removed.
				response.unregisterOutput(theBrain.getBrainNumber());
				engine.getCommunicationManager().unregisterBrainlet(theBrain);
				engine.getBrainletRegistry().removeBrainletData(new BrainletId(theBrain.getHomeVariable(),theBrain.getBrainNumber()));
				
				Socket resp = new Socket(host,port);
				ObjectOutputStream out = new ObjectOutputStream(resp.getOutputStream());
				out.writeObject(result);
				out.flush();
			
				out.close();
				resp.close();
			}catch(IOException e){
				
				e.printStackTrace();
			}
		}
	}
}
