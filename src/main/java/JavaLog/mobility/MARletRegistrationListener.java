package JavaLog.mobility;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
 * Listener for MARlet registration messages sent over UDP.
 */

public class MARletRegistrationListener extends Thread{

    public static final int    SERVER_PORT = 7897;
    
    static final int    MAX_BYTES   = 576;

    private InetAddress localAddress;

    public static String DATA_SEPARATOR = "#";
    public static String REGISTER_STRING = "added";
    public static String UNREGISTER_STRING = "removed";

    /**
     * Create a new MARletRegistrationListener for the given local address.
     */
    public MARletRegistrationListener(InetAddress address) {
	localAddress = address;
    }

    /**
     * Listen udp messages that corresponds multicast messages delivered from
     * MARlets.
     */
    public void run(){
	DatagramSocket socket = null;
	try{
	    socket = new DatagramSocket(SERVER_PORT);		
	    System.out.println("Escuchando por registración en  " + localAddress + ":" + socket.getLocalPort());
	    while(true){
		byte[]         dataBuffer = new byte[MAX_BYTES];
		DatagramPacket packet     = new DatagramPacket(dataBuffer, dataBuffer.length);
		socket.receive(packet);
		System.out.println("en reg listener " + packet.getAddress());
		try{
		    processPacket(dataBuffer, packet.getAddress().getHostAddress());
		}catch(Exception e){
		    // A malformed packet is dropped; the listener goes on with the next one.
		    e.printStackTrace();
		}
	    }
	}catch(Exception e){
	    e.printStackTrace();
	}
	finally{
	    if(socket != null)
		socket.close();
	}
    }

    /** Parse the packet data and inform the local MARlet about the
     * operation it carries.
     * @param data packet dara
     * @param ip address from which packet has arrived */
    protected void processPacket(byte[] data, String ip){
	String info = new String(data);
	StringTokenizer token = new StringTokenizer(info, DATA_SEPARATOR);
	String[] strData = new String[4];
	// Remote InetAddress to which registration has been requested
	strData[0] = token.nextToken().trim();
	strData[1] = token.nextToken().trim();
	int port=Integer.parseInt(strData[1]);
	strData[2] = token.nextToken().trim();
	strData[3] = token.nextToken().trim();
	String localDir = localAddress.getHostAddress();
	communicateOperation(localDir, port, strData[0], strData[2],strData[3]);
    }
    
    /** Send a message to the local MARlet informing about the registration or
     * unregistration operation.
     * @param localdir Local address of this listener. This is used as the
     * MARlet destination address.
     * @param port MARlet port.
     * @param remdir address of the MARlet that performed the operation.
     * @param servletpath path of the MARlet in the servletcontainer
     * @param operation registration operation performed.
     */
    protected void communicateOperation(String localdir,
					int port, 
					String remdir,
					String servletpath, 
					String  operation){
	MarletMessenger mess=new MarletMessenger(localdir,port,servletpath);
	System.out.println("Paquete recibido: ");
	System.out.println("  Dirección: " + remdir);
	System.out.println("  Puerto: " + port);
	System.out.println("  Servlet: " + servletpath);
	System.out.println("  Operación: " +operation);

	System.out.println("Notificando al MARlet local...");
	mess.registerRemoteMARlet(remdir,operation,true);
    }

    /** Start the registration listener; if a local address is specified
     * then it is used as the local address, otherwise the local host. */
    public static void main(String args[]) 
	throws UnknownHostException{

	InetAddress add;
	if(args.length==0)
	    add=InetAddress.getLocalHost();
	else
	    add=InetAddress.getByName(args[0]);
	MARletRegistrationListener listener = new MARletRegistrationListener(add);
	listener.start();
    }
}
