package JavaLog.mobility.viewer.dispatcher.host;

import JavaLog.mobility.LogicalNetworkInfo;
import JavaLog.mobility.ProtocolNameServer;
import JavaLog.mobility.viewer.dispatcher.RemoteEventListener;
import JavaLog.mobility.viewer.dispatcher.SocketEventListener;
import JavaLog.mobility.viewer.dispatcher.viewer.SocketViewerDistributionManager;
import JavaLog.mobility.viewer.model.HostInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.StringTokenizer;

/**
 * This manager manages the outputting of the events to the 
 *registered set of viewers with Java sockets and UDP datagram
 *packets for handshaking.
 *<P>This distribution manager provides the hosts with the classes to execute
 *events on the viewer.<BR>
 *A distribution manager is a class responsible for handshaking and
 *launching trasmission of events.
 *<P>This class is responsible of handshacking hosts and deliver the
 *events. It is a Thread which is started at the creation. It keeps
 *listening to the port RECEIVING_PORT and keeps registrations up to
 *date.
 *@see JavaLog.mobility.viewer.dispatcher.DistributionManager
 */

public class HostSocketDistributionManager extends HostDistributionManager implements Runnable
{

	
	/**Socket used to receive connection requests*/private DatagramSocket socket;
	/**Flag set when the receiver is closing the local socket*/private boolean stopped = false;
	/**Port on which the receiving part of this distribution manager listens*/
	public static final int RECEIVING_PORT=9600;
	/**Maximum length of a received message*/
	private static final int MAX_MESSAGE_LENGTH=40;
	/**Flag which indicates if this is receiving data; volatile, as runFinalization waits for it unlocked*/
	private volatile boolean receivingdata = false;
	
 /**
  * Creates a new HostSocketDistributionManager instance
  * @param netinfo The LogicalNetworkInfo this is responsible for
  */
	public HostSocketDistributionManager(LogicalNetworkInfo netinfo)
	{
		super(netinfo);
		
		//Start this thread
		new Thread(this).start();
	}
	
	/**These methods creates the RemoteEventListener instances.
	 * @see JavaLog.mobility.viewer.dispatcher.host.HostDistributionManager*/
	 
	protected final RemoteEventListener getListenerInstance(InetAddress address, int port,
		int eventid) 
	{
		return new SocketEventListener(address,port,eventid);
	}
	

	/**It listens for connection requests and launch the init method in this*/
	public void run()
	{
		try{
			socket = new DatagramSocket(RECEIVING_PORT,ProtocolNameServer.getLocalInetAddress());
			
			//Used for receiving data
			byte[] hello = new byte[MAX_MESSAGE_LENGTH];	
			//Listening loop
			while(!stopped)
			{
				//Reset data to 0
				for(int i=0;i<MAX_MESSAGE_LENGTH;i++)
					hello[i]=0;
				//Create from the byte[]
				DatagramPacket packet = new DatagramPacket(hello,MAX_MESSAGE_LENGTH);
				
				//Blocking
				socket.receive(packet);
				
				//Mark that data is being processed
				synchronized(this)
					{receivingdata=true;;}
				
				//Process it
				processPacketReceived(packet);
				
				synchronized(this)
					{receivingdata=false;;}
			}
		}
		catch(IOException ioe)
		{
			if(stopped && ioe.getMessage().equals("socket closed"))
				System.out.println("Socket closed");
			else
				ioe.printStackTrace();
		}
		System.out.println("Distribution manager finalized");
	}

	/**
	 * This method handles the UDP packets received.
	 * There are 2 kind of messages: hello and goodbye<BR>
	 * Formatting of messages<BR>
	 * <I>goodbye</I>: goodbye#<BR>
	 * <I>hello</I>: hello#port#
	 * where port represents the port to contact this
	 */
	
	protected synchronized void processPacketReceived(DatagramPacket packet)
	{
		//Get data as a string
		String msg = new String(packet.getData());
		int msglimit = msg.lastIndexOf('#');
		if(msglimit<0)
		{
			System.err.println("WARNING: Unknown packet content");
			return;
		}
		String msgtrimmed = msg.substring(0, msglimit);
		
		//decompose it
		StringTokenizer tokens = new StringTokenizer(msgtrimmed,"#");
		//Process message
		if(tokens.countTokens()==2)
		{
			String header = tokens.nextToken();
			int port;
			try{
				port = new Integer(tokens.nextToken()).intValue();
			}catch(NumberFormatException nfe){
				System.err.println("WARNING: Bad packet format");
				return;
			}
			
			HostInfo info = new HostInfo(packet.getAddress(),-1,null,port);

			//This is an hello message
			if(header.equals("hello"))
			{
				//Answer it
				sendAnsweringPacket(packet.getAddress());
				
				//Add the host to the notification queue
				addHost(info);
			}
			else
				System.err.println("WARNING: Bad packet format");
		}
		else if(tokens.countTokens()==1)
		{
			String header = tokens.nextToken();
			
			if(header.equals("goodbye"))
			{
				removeHost(packet.getAddress());
			}
			else
				System.err.println("WARNING: Bad packet format");
		}
		else
			System.err.println("WARNING: Unknown packet content");
	}
	
	/**
	 * Sends an answer to hello#
     * The packet will send back the path to the newtorkinfo location
	 * and the port used by the hosts listeners.<BR>
	 * Format of the message<BR>
	 * howareyou#port#path#
	 * @param address The address to send the packet to
	 */
	
	protected void sendAnsweringPacket(InetAddress address)
	{
		DatagramSocket s = null;
		try{
			//Format the message
			String msg = new String("howareyou#"+super.getNetworkInfo().getComunicationPort()+"#"+super.getNetworkInfo().getPathString()+"#");
			//Put msg into a packet
			DatagramPacket packet = new DatagramPacket(msg.getBytes(),msg.length());
			//Set destination address
			packet.setAddress(address);
			packet.setPort(SocketViewerDistributionManager.RECEIVING_PORT);
			//Delivered from this host's own address, which the viewer takes as the host's
			
			s = new DatagramSocket(0,ProtocolNameServer.getLocalInetAddress());
			s.send(packet);
			s.close();
		}catch(Exception e){
			e.printStackTrace();
		} finally {
		  if(s!=null)
		    s.close();
		}
	}
			
	
	/**This method finalizes the host disitributor.
	 *<P>This stops receiving connections and closes the receiving
	 *socket. The EventDispatcher is stopped by the local Main*/
	 
	public void runFinalization()
	{
		//Set stopped as true
		stopped = true;
		
		while (receivingdata)
		  {
		    Thread.yield();
		  } 
		
		//Shutdown the connection on the receiving port, if it could be opened
		if(socket!=null)
			socket.close();
	}
	
}
