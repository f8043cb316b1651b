package JavaLog.mobility;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

public class MARletRegistrationListenerMC extends Thread{
	public final static int SERVER_PORT = 7897;
	public final static String MCAST_GROUP = System.getProperty("mobility.mcastGroup", "230.0.0.1");
	public static InetAddress MCAST_GROUP_INET = null;
	static final int MAX_BYTES = 576;
	
	private InetAddress localAddress; //Es la IPdir del brainlet en la interfaz de red 
	
	public static String DATA_SEPARATOR = "#";
	public static String REGISTER_STRING = "added";
	public static String UNREGISTER_STRING = "removed";
	static {
		try {
			MCAST_GROUP_INET = InetAddress.getByName(MCAST_GROUP);
		} catch (UnknownHostException e) {			
			e.printStackTrace();
		}
		
	}
	public MARletRegistrationListenerMC(InetAddress ifaceAddr) {
		super();
		localAddress = ifaceAddr;
	}
	
	public void run() {		
		MulticastSocket mcSocket = null;
		
		InetAddress mcGroup = null;
		try {
			mcGroup = InetAddress.getByName(MCAST_GROUP);
		} 
		catch (UnknownHostException e1) {
			
			e1.printStackTrace();
		}
		
		try {
			//Se crea el socket dentro del grupo Multicast en la interfaz de red seleccionada
			mcSocket = new MulticastSocket(SERVER_PORT);
			mcSocket.setInterface(localAddress);
			mcSocket.joinGroup(mcGroup);			
			
			//Buble infinito para recibir informaciones de registración en red local
			while (true) {
				System.out.println("Escuchando por registración en  " + 
						localAddress + ":" + mcSocket.getLocalPort());
				byte[] data = new byte[MAX_BYTES];
				DatagramPacket packet = new DatagramPacket(data, data.length);
				
				//se espera por un mensaje en el grupo
				mcSocket.receive(packet);
				//Ahora se procesa el mensaje recibido
				System.out.println("en reg listener " + packet.getAddress());
				try {
					processPacket(data, packet.getAddress().getHostAddress());
				}
				catch (Exception e) {
					//Un paquete mal formado se descarta y se sigue escuchando
					e.printStackTrace();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			if (mcSocket != null) {
				try {				
					mcSocket.leaveGroup(mcGroup);
					mcSocket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}		
	}
	
	protected void processPacket(byte[] data, String remAddr) {		
		//Paquete con la información de servicios remotos
		//Se busca el primer caracter de tipo DATA_SEPARATOR
		//entre la informacion remota
		String info = new String(data);
		StringTokenizer st = new StringTokenizer(info, DATA_SEPARATOR);
		
		String[] strData = new String[4];
		
		//Se lee la dirección ip remota, el puerto, el servlet y la operación
		strData[0] = st.nextToken().trim();
		strData[1] = st.nextToken().trim();
		int remPort = Integer.parseInt(strData[1]);
		strData[2] = st.nextToken().trim();
		strData[3] = st.nextToken().trim();
		
		String localDir = localAddress.getHostAddress();
		communicateOperation(localDir, remPort, strData[0], strData[2], strData[3]);
	}
	
	//Notificación de eventos
	protected void communicateOperation(String localdir, int port,
			String remdir, String servletpath, String operation){
		System.out.println("Paquete recibido: ");
		System.out.println("  Dirección: " + remdir);
		System.out.println("  Puerto: " + port);
		System.out.println("  Servlet: " + servletpath);
		System.out.println("  Operación: " + operation);
		
		MarletMessenger mess;
		//El nodo que descubrió el cambio notifica a su nodo local
		
		if (!remdir.equals(localdir))
		{
			System.out.println("Notificando al MARlet local:" + localdir + " " +
					port + " " + servletpath + " ");
			mess = new MarletMessenger(localdir, port, servletpath);
			/*Se le comunica la operación del MARlet remoto*/
			mess.registerRemoteMARlet(remdir, operation, true);			
			System.out.println("MARlet local notificado OK...");
		}
	}
	
	/* El primer argumento indica la interfaz deESCUCHA. La dirección de retorno
	 * la indica el mismo paquete
	 */
	public static void main(String[] args) throws UnknownHostException {
		MARletRegistrationListenerMC listener;
		if (args.length == 0) {
			listener = new MARletRegistrationListenerMC(InetAddress.getLocalHost()); 
			listener.start();
		}
		else {
			for (int i=0; i<args.length; i++) {
				listener = 
					new MARletRegistrationListenerMC(InetAddress.getByName(args[i])); 
				listener.start();	
			}				
		}		
	}

}
