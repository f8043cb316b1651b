/*
 * Records, per protocol, the host addresses known to implement it. It keeps one Hashtable per
 * arity, mapping a name to a Vector of addresses. Inserts and host removal lock the table of the
 * arity concerned, and lookups read without locking.
 */
package JavaLog.mobility;

import JavaLog.LogicModule;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ProtocolRegistry implements Serializable{

	private Hashtable[] protocols ;	
		
	public ProtocolRegistry(){
		// A protocol's arity indexes this array directly, so it must lie between 0 and MaxArity
		// minus one.
		protocols = new Hashtable[LogicModule.MaxArity];
		for(int i = 0; i < protocols.length; i++){
			protocols[i] = new Hashtable();
		}
	}
	
	public void insertProtocol(String hostAddress, Protocol protocol){
		Hashtable functors = protocols[protocol.getArgumentSize()];
		synchronized(functors){
			if(functors.get(protocol.getName()) == null){
				Vector entry = new Vector();
				entry.addElement(hostAddress);
				functors.put(protocol.getName(),entry);
			}
			else{
				Vector entry = (Vector)functors.get(protocol.getName());
				// A duplicate address is ignored, so each address appears at most once per
				// protocol.
				if(!entry.contains(hostAddress))
					entry.addElement(hostAddress);
			}
		}
	}
	
	 public Vector implementsProtocol(Protocol protocol){
		Hashtable hash = protocols[protocol.getArgumentSize()];
		return (Vector) hash.get(protocol.getName());
	}
	
	public boolean isImplemented(Protocol protocol){
		Vector hosts = implementsProtocol(protocol);
		if(hosts == null) return false;
		// removeHost leaves empty vectors behind, so an empty list counts as not implemented.
		return !hosts.isEmpty();
	}
	
	public boolean isImplementedByHost(String hostAddress, Protocol protocol){
		if(isImplemented(protocol)){
			Vector hosts = implementsProtocol(protocol);
			return hosts.contains(hostAddress);
		}
		return false;
	}
	
	public void removeHost(String hostAddress){
		Enumeration e = null;
		Vector entry = null ;
		String key ;
		Hashtable functors = null ;
			for(int i = 0; i < protocols.length; i++){
				functors = protocols[i];
				synchronized(functors){
					e = functors.keys();
					while(e.hasMoreElements()){
						key = (String)e.nextElement();
						entry = (Vector)functors.get(key);
						entry.removeElement(hostAddress);
					}
				}
		}
	}
}
