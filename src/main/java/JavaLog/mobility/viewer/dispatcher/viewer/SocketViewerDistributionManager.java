package JavaLog.mobility.viewer.dispatcher.viewer;

import JavaLog.mobility.LogicalNetworkInfo;
import JavaLog.mobility.ProtocolNameServer;
import JavaLog.mobility.viewer.dispatcher.Peer;
import JavaLog.mobility.viewer.dispatcher.host.HostSocketDistributionManager;
import JavaLog.mobility.viewer.model.HostInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * This manager manages the remote clients for Events. Uses UDP datagram packets
 *for handshacking 
 *<P>This distribution manager provides the viewer with the class
 *to manage requests from host to execute actions. 
 *<P>A distribution manager is a class responsible for handshaking and
 *launching trasmission of events.
 *<P>This class is responsible of handshacking hosts and receiving the
 *events. It is a Thread which is started at the creation. It keeps
 *listening to the port RECEIVING_PORT and keeps registrations up to
 *date.<P>
 */

public class SocketViewerDistributionManager extends ViewerDistributionManager implements Runnable
{
		/**Used to receive events from the hosts*/private SocketReceiver receiver;
		/**Socket used to receive connection requests*/private DatagramSocket socket;
		/** the UDP port that is constantly open to receieve announcements from a host*/public static final int RECEIVING_PORT = 9500;
		/**Flag set when the receiver is closing the local socket*/private boolean stopped=false;
		/**Flag which indicates if this is receiving data; volatile, as runFinalization waits for it unlocked*/private volatile boolean receivingdata=false;
		/** the maximum length of a message this distribution manager accepts*/private static final int MAX_MESSAGE_LENGTH=40;
	
		
	public SocketViewerDistributionManager(LogicalNetworkInfo netinfo)
	{
		super(netinfo);
		
		//Initialize the receiver
		this.receiver=new SocketReceiver(this);
	
		//Start this thread
		new Thread(this).start();
	}

	/**This method broadcasts a hello# UDP packet to the hosts on their
	 *receiving port, followed by the port used by the receiver. The
	 *system property mobility.helloAddresses, a space-separated list,
	 *names the addresses it goes to instead of 255.255.255.255.*/
	 
	public void init()
	{
		try{
			String buff = new String ("hello#"+(new Integer(receiver.getPort()).toString())+"#");
						
			DatagramPacket msg = new DatagramPacket(buff.getBytes(),buff.length());
			msg.setPort(HostSocketDistributionManager.RECEIVING_PORT);
			
			DatagramSocket s = new DatagramSocket();
			//One packet to each address of the setting, the broadcast address by default
			StringTokenizer addresses = new StringTokenizer(System.getProperty("mobility.helloAddresses","255.255.255.255"));
			while(addresses.hasMoreTokens())
			{
				msg.setAddress(InetAddress.getByName(addresses.nextToken()));
				s.send(msg);
			}
			s.close();
		}catch(Exception e){e.printStackTrace();}

	}
	
	 /**sends a goodbye# packet*/
	 
	protected void communicateFinalize()
	{
		//Message to send
		String msg = new String("goodbye#");
			
		//Get all the peers
		Enumeration peers = getPeers().elements();
		
		try{

		    //Send it to everybody
			while(peers.hasMoreElements())
			{
				DatagramPacket packet = new DatagramPacket(msg.getBytes(),msg.getBytes().length);
				DatagramSocket s = new DatagramSocket();
			
				
				packet.setAddress(((Peer)peers.nextElement()).getAddress());
				packet.setPort(HostSocketDistributionManager.RECEIVING_PORT);
				s.send(packet);
				s.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/** listens for incoming datagram packets and call the appropriate 
	 * dispatcher functions*/
	
	public void run()
	{
		try{
			socket = new DatagramSocket(RECEIVING_PORT,ProtocolNameServer.getLocalInetAddress());
			
			while(!stopped)
			{
				//Used to receive data
				DatagramPacket packet = new DatagramPacket(
					new byte[MAX_MESSAGE_LENGTH],MAX_MESSAGE_LENGTH);
				
				socket.receive(packet);
				
				synchronized(this)
				  {receivingdata=true;}
				
				//Process the packet
				processPacketReceived(packet);
				
				synchronized(this)
				  {receivingdata=false;}
			}
		}
		catch(IOException ioe)
		{
			if(stopped && ioe.getMessage().equals("socket closed"))
				System.out.println("Datagram socket on "+RECEIVING_PORT+" closed");
			else ioe.printStackTrace();
		}
		System.out.println("Distribution manager finalized");
	}
	
	protected void processPacketReceived(DatagramPacket packet)
	{
		String msg = new String(packet.getData());
		int msglimit = msg.lastIndexOf('#');
		if(msglimit<0)
		{
			System.err.println("WARNING: Unknown packet content");
			return;
		}
		String msgtrimmed = msg.substring(0, msglimit);

		//Get data as a string and thus a StringTokenizer
		StringTokenizer tokens = new StringTokenizer(msgtrimmed,"#");
		//Process it
		
		if(tokens.countTokens()==3)
		{
			String header = tokens.nextToken();
			int serverport;
			try{
				serverport= new Integer(tokens.nextToken()).intValue();
			}catch(NumberFormatException nfe){
				System.err.println("WARNING: Bad packet format");
				return;
			}
			String path = tokens.nextToken();
		
			//Build the HostInfo
			HostInfo info = new HostInfo(packet.getAddress(),serverport,path);
			
			if(header.equals("howareyou"))
			{
				addHost(info);
			}
			else
				System.err.println("WARNING: Bad packet format");
		}
		else System.err.println("WARNING: Unknown packet content");
	}
	

	/**Returns the receiver*/
	public SocketReceiver getReceiver()
	{
		return receiver;
	}

	/**This method stops closes receiving connections and stops the
	 *receiver object*/
	 
	public void runFinalization()
	{
		super.runFinalization();
		
		//Finalize the receiver
		receiver.stop();
		
		//Stop receiving packets
		stopped=true;
		//Wait for it to finish
		while(receivingdata)
		  {
		    Thread.yield();
		  }
		//Shutdown the socket, if it could be opened
		if(socket!=null)
			socket.close();
		//Destroy the socket and the receiver
		receiver=null;
		socket=null;
	}
}
