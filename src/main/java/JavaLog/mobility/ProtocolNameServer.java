/*
 * Tracks which peer hosts implement which Prolog protocols and broadcasts requests for protocols
 * needed locally. Building a server starts its monitor thread at once. update, called as an
 * observer, turns a requested PlStruct into a Protocol and queues it, and run takes queued entries
 * in order and passes their Prolog text to the broadcast policy. registerKnowledge records a host
 * and its protocols in the registry, and fetchClauses asks peer sites one by one for a protocol's
 * clauses.
 */
package JavaLog.mobility;

import JavaLog.PlStruct;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

public class ProtocolNameServer implements Observer, Runnable{

	private Vector hosts ;
	private String localhost;
	private LogicalNetworkInfo netInfo ;
	private PNSSimpleBroadCastPolicy brPolicy ;
	private Vector protocolsToSend ;
	private Thread protocolMonitor ;
	private ProtocolRegistry registry ;
	/**
	 * Shared by all instances and filled from getLocalHost when the class loads; if that lookup
	 * fails it stays null and getLocalAddress throws a NullPointerException.
	 */
	private static InetAddress LocalAddress = null ;
	
	static {
		try {
			LocalAddress = InetAddress.getLocalHost() ;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		
	}
	
	public static void setLocalAddress(InetAddress la){
		LocalAddress = la ;
		System.out.println("ProtocolNameServer running on "+la);
	}
	
	public static InetAddress getLocalInetAddress(){
	
		return LocalAddress ;
	}
	
	public static String getLocalAddress(){
		return LocalAddress.getHostAddress() ;
	}

	public ProtocolNameServer(LogicalNetworkInfo netInfo){
		this.netInfo = netInfo ;
		hosts = new Vector();
		protocolsToSend = new Vector();
		localhost = ProtocolNameServer.getLocalAddress();
		registry = new ProtocolRegistry();
		brPolicy = new PNSSimpleBroadCastPolicy(this);
		// The thread starts before the constructor returns, so run may already be waiting on the
		// queue while the two-argument constructor is still setting the peer hosts.
		protocolMonitor = new Thread(this);
		protocolMonitor.start();
	}
	
	public ProtocolNameServer(LogicalNetworkInfo info, Vector netHosts){
		this(info);
		setInitialPeerHosts(netHosts);
	}
	
	public LogicalNetworkInfo getNetworkInfo(){
		return netInfo ;
	}
	public ProtocolRegistry getProtocolRegistry(){
		return registry ;
	}
	
	public void setInitialPeerHosts(Vector hosts){
		this.hosts = hosts ;
	}
	
	public Vector getHosts(){
		return hosts ;
	}
	
	/*
	 * Host asks to register knowledge -> register protocols
	 * PNS keeps track of who implements which protocols 
	 */
	public boolean registerKnowledge(String hostAddress, Vector protocols){
		registerHost(hostAddress);
		
		Protocol protocol ;
		Enumeration e = protocols.elements();
		while(e.hasMoreElements()){
			protocol = (Protocol) e.nextElement();
			registry.insertProtocol(hostAddress,protocol);
		}
		return true ;
	}
	
	/*
	 * 	Called when a local operation asks for a protocol.
	 * 	Puts it in a queue to be treated by a specialized thread
	 */
	public void update(Observable obs, Object arg){
		Protocol protocol ;
		
		if(arg instanceof PlStruct){
			PlStruct pls = (PlStruct)arg ;
			// Only PlStruct arguments produce a request, keyed by the functor and arity of its head.
			protocol = new Protocol(pls.head().functor(),pls.head().arity());
			// notify wakes the monitor thread blocked in run on this same queue lock.
			synchronized(protocolsToSend){
			protocolsToSend.addElement(protocol);
			protocolsToSend.notify();
			}
		}
	}
	
	public void run(){
		Protocol protocol = null ;
		while(true){
			synchronized(protocolsToSend){
				try {
					// The loop re-checks emptiness under the queue lock before removing, and the
					// broadcast then runs outside the lock, so update is not held up while it
					// sends.
					while(protocolsToSend.isEmpty())
						protocolsToSend.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				protocol = (Protocol)protocolsToSend.remove(0);
			}
			brPolicy.broadCastProtocols(new StringBuffer().append(protocol.toString()).append(".").toString());
		}
	}
	
	/*
	 * Asks each site to fetch for the clauses of the protocol, skipping sites
	 * already registered for it, until one of them answers with clauses
	 */
	public Enumeration fetchClauses(FetchProtocol fp, ProtocolRegistry reg){
		MarletMessenger messenger = null ;
		Enumeration result = null ;
			
		Enumeration sites = fp.getSitesToFetch();
		while(sites.hasMoreElements()){
			String site = (String) sites.nextElement();
			// A site already recorded for this protocol is skipped, and each asked site is
			// recorded before the request, so the same registry will not ask it again even if it
			// returns nothing.
			if((reg.isImplementedByHost(site,fp)))
				continue ;
			messenger = new MarletMessenger(site, netInfo.getComunicationPort(), netInfo.getPathString());
			reg.insertProtocol(site,fp);
			result = messenger.getFetchedClauses(fp.getName(),fp.getArgumentSize());
			if(result == null){
				continue ;
			}
			
			if(result.hasMoreElements())
				break ;
		}
		
		// An empty answer is turned into null, so callers only need to test for null.
		if((result==null)||(!result.hasMoreElements()))
			return null ;
		return result ;
	}
	
	public void registerHost(String address){
		synchronized(hosts){
			if(!hosts.contains(address))
				hosts.addElement(address);
		}
	}
	
	public void unregisterHost(String address){
		synchronized(hosts){
			hosts.removeElement(address);
		}
	}
	
}
