/*
 * Sends protocol text to every host listed by the ProtocolNameServer, one registerMARlet message
 * per host carrying this node's address. The Vector overloads first join the protocols into one
 * string.
 */
package JavaLog.mobility;

import java.util.Enumeration;
import java.util.Vector;

/**Esta es una sencilla póliza de gestión de diseminación de claúsulas
 * de protocolos sobre todos los nodos de la red existentes.
 */
public class PNSSimpleBroadCastPolicy {
	ProtocolNameServer pns;
	
	public PNSSimpleBroadCastPolicy(ProtocolNameServer pns) {
		this.pns = pns;
	}
	
	/**
	 * Each protocol's toString is followed by a period, so p and q give "p.q."; an empty Vector
	 * gives an empty string.
	 */
	public String toStringProtocols(Vector protocols) {
		Enumeration e = protocols.elements();
		String result = "";
		while (e.hasMoreElements()) {
			Protocol protocol = (Protocol)e.nextElement();
			result += protocol.toString() + ".";
		}
		return result;
	}
	
	public Enumeration hostToBroadCast() {
		return pns.getHosts().elements();
	}
	
	/**
	 * Every host is reached on the same port and servlet path, taken from the pns network info.
	 */
	protected void sendProtocolsToHost(String host, String protocols) {
		MarletMessenger mess = 
			new MarletMessenger(host, 
					this.pns.getNetworkInfo().getComunicationPort(),
					this.pns.getNetworkInfo().getPathString());
		mess.registerMARlet(ProtocolNameServer.getLocalAddress(), protocols);
	}
	
	
	public void broadCastProtocolsToHost(String host, Vector protocols) {
		String result=this.toStringProtocols(protocols);
		this.sendProtocolsToHost(host, result);
	}
	
	public void broadCastProtocolsToHost(String host, String protocols) {
		this.sendProtocolsToHost(host, protocols);
	}
	
	public void broadCastProtocols(Vector protocols) {
		String result=this.toStringProtocols(protocols);
		this.broadCastProtocols(result);
	}
	
	/**
	 * Hosts are contacted one after another, in the order pns.getHosts holds them.
	 */
	public void broadCastProtocols(String protocols) {
		Enumeration hosts = this.hostToBroadCast();
		while (hosts.hasMoreElements()) {			
			String host = (String)hosts.nextElement();
			this.broadCastProtocolsToHost(host, protocols);
		}
	}
}
