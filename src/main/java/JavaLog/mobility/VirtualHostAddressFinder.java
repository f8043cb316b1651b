/*
 * Finds the first name in a whitespace-separated list whose address resolves and can bind a UDP
 * socket on HostSocketDistributionManager.RECEIVING_PORT. It returns null if no name does.
 */
package JavaLog.mobility;

import JavaLog.mobility.viewer.dispatcher.host.HostSocketDistributionManager;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.StringTokenizer;

public class VirtualHostAddressFinder{
	
	public static InetAddress getAvailableInetAddress(String hostNameList){
		InetAddress ia = null;
		StringTokenizer st = new StringTokenizer(hostNameList);
		while(st.hasMoreTokens() && ia == null)
			ia = getBindableAddress(st.nextToken());
		
		return ia ;
	}
	
	public static InetAddress getBindableAddress(String hostName){
		DatagramSocket socket = null ;
		InetAddress ia = null;
		try{
			ia = InetAddress.getByName(hostName);
			System.out.println(ia);
			// The socket only tests binding: any failure to resolve or bind marks the name as
			// unusable, and a socket that does bind is closed at once.
			socket = new DatagramSocket(HostSocketDistributionManager.RECEIVING_PORT,ia);
		}catch(Exception e){
			ia = null ;
		}
		
		if(ia != null)
			socket.close();
		
		return ia;
	}
	
	public static void main(String[] args) {
		System.out.println(getAvailableInetAddress(System.getProperty("mobility.virtualHosts", "host1.example host2.example")));
		
	}
}
