/*
 * Hands out sequential numbers for pending query responses through one shared instance, and maps
 * each number to the host and port waiting for it.
 */
package JavaLog.mobility;

import java.util.Hashtable;

public class ResponsePool{

	private static ResponsePool instance = null ;
	
	private static long brainNumber = 0L ;
	
	private Hashtable launched ;
	
	public static ResponsePool instance(){
		if(instance == null)
			instance = new ResponsePool();
		
		return instance ;
	}
	
	protected ResponsePool(){
		brainNumber = 0L ;
		launched = new Hashtable();
	}
	
	public long registerOutput(String host, int port){
		long number ;
		synchronized(launched){
			Pair pair = new Pair(host,new Integer(port));
			launched.put(new Long(brainNumber),pair);
			brainNumber++;
			// The number returned is the value before the increment: the first call returns 0 and
			// the next returns 1.
			number = brainNumber -1 ;
		}
		return number ;
	}
	
	public Pair unregisterOutput(long number){
		Pair pair ;
		synchronized(launched){
			// Gives null for a number that was never registered or has already been removed.
			pair = (Pair)launched.remove(new Long(number));
		}
		return pair ;
	}
	
	public Pair getResponseInfo(long number){
		return (Pair)launched.get(new Long(number));		
	}
	
}
