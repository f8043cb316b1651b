package JavaLog.mobility;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

/**Se utiliza para comunicar una petición a un agente local. A través de esta
 * clase se pueden añadir capacidades simbólicas o sensoriales, activar y
 * desactivar aquellas capacidades, recibir información sobre herramientas
 * disponibles en el sistema, etc.
 */
public class MarletMessenger {
	public static final String EMPTY_ANSWER = "";	
	private String remoteAddress;
	private int port;
	//path where to send the messages
	private String servlet;
	public static InetAddress LocalAddress;	
	/**The classes that hosts and clients send one another as objects: brainlet states, events
	 * and messages, answers and the terms they hold. Any other class is refused when read. */
	public static final ObjectInputFilter MESSAGE_CLASSES = ObjectInputFilter.Config.createFilter(
		"JavaLog.*;JavaLog.mobility.*;JavaLog.communication.*;com.objectspace.jgl.*;java.lang.Object;"
		+ "java.lang.Boolean;java.lang.Number;java.lang.Integer;java.util.Hashtable;java.util.Map$Entry;"
		+ "java.util.Vector;java.util.Stack;!*");
	
	/**Crea una instancia para los mensajes a enviar.
	 * 
	 * @param hostToConnect
	 * @param port
	 * @param servlet
	 */
	public MarletMessenger(String hostToConnect, int port, String servlet) {
		try {
			this.remoteAddress = InetAddress.getByName(hostToConnect).getHostAddress();
		} catch (UnknownHostException e) {			
			e.printStackTrace();
		}
		this.port = port;
		this.servlet = servlet;
	}
	
	/**Procesa una consulta distribuida.
	 * 
	 * @param query
	 * @param code
	 * @return
	 */
	//Consulta distribuida
	public Pair doQuery(String query, String code){
		ServerSocket server = null;
		Socket s = null;
		try {
			//Se crea un nuevo serversocket en un puerto libre
			//para recibir la respuesta
			server = new ServerSocket(0);
			
			Properties params = new Properties();
			//Se le envía a la instancia local del MARlet
			//el mensaje para que lance la consulta distribuida 			
			params.setProperty("query",query);			
			params.setProperty("knowledge",code);
			params.setProperty("port",String.valueOf(server.getLocalPort()));
			params.setProperty("host", ProtocolNameServer.getLocalAddress());
			params.setProperty("service", "answerDistributedQuery");
			
			String reply = this.sendSimpleMessage(params,"POST");			
			
			if (reply.equals("true")) {
				//El agente MARlet ahora es el servidor en TCP/IP
				System.out.println("Esperando en: " +  ProtocolNameServer.getLocalAddress() +
						":" + String.valueOf(server.getLocalPort()));
				
				s = server.accept();
				ObjectInputStream ois = 
					new ObjectInputStream(s.getInputStream());	
				ois.setObjectInputFilter(MESSAGE_CLASSES);
				return (Pair) ois.readObject();
			}
			return null;
		} catch (Exception e1) {	
			e1.printStackTrace();
			return null;			
		}
		finally {
			try {
				server.close();
				s.close();
			} catch (Exception e) {				
				e.printStackTrace();
				return null;
			}
		}
	}
		
	/**Lee el contenido de la cadena proveniente del mensaje.
	 * 
	 * @param in
	 * @return
	 * @throws IOException
	 */
	private String readResponseString(InputStream in) throws IOException {
		int input = 0;
		String response = "";
		//se espera la respuesta del servidor para cerrar la conexión
		while ((input = in.read()) != -1) {
			response += (char)input;
		}
		return response;
	}	
		
	/**El mensaje sirve para añadir una capacidad simbólica en un agente remoto.
	 * 
	 * @param idModule
	 * @param knowledge
	 * @return
	 */
	public boolean addCapability(String idModule, String knowledge){		
		Properties params = new Properties();
		params.setProperty("idModule",idModule);
		params.setProperty("knowledge",knowledge);
		params.setProperty("service", "addCapability");
		String s = this.sendSimpleMessage(params,"POST");		
		if (s.equals("true"))
			return true;
		return false;
	}	
	/**Este método recibe como entrada parte del código servlet y el tipo
	 * de mensaje (GET o POST), el código retornado se asume como una cadena
	 * simple.
	 * 
	 * @param params
	 * @param method
	 * @return
	 */
	public String sendSimpleMessage(Properties params, String method) {
		InputStream is = this.getInputStreamFromMessage(params, method);
		if (is!=null) {
			try {
				return this.readResponseString(is);
			} catch (IOException e) {
				e.printStackTrace();
				return EMPTY_ANSWER;
			}
		}
		return EMPTY_ANSWER;
	}
	/**A partir del envío de mensajes y de los parámetros del mismo se retorna
	 * una secuencia de entrada.
	 * 
	 * @param params
	 * @param method
	 * @return
	 */
	private InputStream getInputStreamFromMessage(Properties params, String method) {			
		InputStream is = null;
		URL url;
		try {
			url = new URL("http://" + this.remoteAddress + ":" + String.valueOf(this.port) + this.servlet);
			HttpMessage mess = new HttpMessage(url);			
			if (method.equals("GET")) {
				is = mess.sendGetMessage(params);
			}
			else if (method.equals("POST")) {
				is = mess.sendPostMessage(params);
			}
			return is;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} 			
	}
	
	/**Este método recibe como entrada parte del código servlet y el tipo
	 * de mensaje (GET o POST), el código retornado se asume como un objeto
	 * comprimido.
	 * 
	 * @param params
	 * @param method
	 * @return
	 */
	public Object sendObjectAnsweredMessage(Properties params, String method) {
		InputStream is = this.getInputStreamFromMessage(params, method);
		if (is!=null) {
			ObjectInputStream ois;
			try {
				ois = new ObjectInputStream(new GZIPInputStream(is));
				return ois.readObject();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}	
	
	/**El mensaje indica la remoción de una capacidad símbolica del agente remoto.
	 * 
	 * @param idModule
	 * @return
	 */
	public boolean removeCapability(String idModule){		
		Properties params = new Properties();		
		params.setProperty("idModule",idModule);
		params.setProperty("service", "removeCapability");
		
		String s = this.sendSimpleMessage(params,"GET");
		if (s.equals("true"))
			return true;
		return false;
	}	
	
	/**El mensaje sirve para obtener la información sobre los hosts remotos
	 * 
	 * @return
	 */
	public String getHost(){		
		Properties params = new Properties();		
		params.setProperty("service", "getHosts");
		
		return this.sendSimpleMessage(params,"GET");
	}
	
	
	/**El mensaje puede activar o desactivar una capacidad simbolica
	 * 
	 * @param idModule
	 * @return
	 */
	public boolean activeCapability(String idModule){		
		Properties params = new Properties();		
		params.setProperty("idModule",idModule);
		params.setProperty("service", "activeCapability");
		
		String s = this.sendSimpleMessage(params,"GET");
		if (s.equals("true"))
			return true;
		return false;
	}
	
	/**Este mensaje es utilizado para enviar información sobre un agente
	 * MARlet proveniente de un host remoto.
	 * 
	 * @param hostAddress
	 * @param knowledge
	 * @return
	 */
	public boolean registerMARlet(String hostAddress, String knowledge) {		
		Properties params = new Properties();
		params.setProperty("hostName", hostAddress);
		params.setProperty("knowledge", knowledge);
		params.setProperty("service", "registerMARlet");

		String s = this.sendSimpleMessage(params, "POST");
		if (s.equals("true"))
			return true;
		return false;
	} 
	
	/**Este mensaje es utilizado para actualizar los roles y operaciones
	 * que un host provee a un agente remoto.
	 * 
	 * @param attached
	 * @param detattached
	 * @return
	 */
	public boolean updateRoles(String attached, String detattached){
		Properties params = new Properties();	
		params.setProperty("attachedRoles", attached);
		params.setProperty("dettachedRoles", detattached);
		params.setProperty("service", "updateRoles");
		
		String s = this.sendSimpleMessage(params,"POST");
		if (s.equals("true"))
			return true;
		return false;
	}
	
	/**Este mensaje indica que un nuevo agente en el host delegación del
	 * servidor servlet llegó allí o abandonó el sitio.
	 * 
	 * @param address
	 * @param operation
	 * @param needReply
	 * @return
	 */
	public boolean registerRemoteMARlet(String address, String operation, boolean needReply) {		
		Properties params = new Properties();
		params.setProperty("remoteAddress", address);		
		params.setProperty("operation", operation);
		params.setProperty("needReply", String.valueOf(needReply));
		params.setProperty("service", "registerRemoteMARlet");

		String s = this.sendSimpleMessage(params, "GET");
		if (s.equals("true"))
			return true;
		return false;
	}
	
	
	/**Retorna una enumeración con las cláusulas globales y las que se pueden
	 * traer por el protocolo fetch para comprobar consultas remotas.
	 * 
	 * @param protocolName
	 * @param argumentSize
	 * @return
	 */
	public Enumeration getFetchedClauses(String protocolName, int argumentSize) {
		Properties params = new Properties();	
		params.setProperty("protocolName",protocolName);
		params.setProperty("argumentSize",String.valueOf(argumentSize));
		params.setProperty("service", "getFetchedClauses");
		
		Object o = this.sendObjectAnsweredMessage(params,"GET");
		if (o!=null) {
			return (Enumeration)o;
		}
		return null;
	}
	
	public boolean sendObjectToMARlet(Serializable obj) {
		try {
			URL url = new URL("http://" + this.remoteAddress + ":" + 
					String.valueOf(this.port) + this.servlet);
			HttpMessage mess = new HttpMessage(url);			
			InputStream is= mess.sendObjectPostMessage(obj);
			String s = this.readResponseString(is);
			if (s.equals("BRAIN_OK")) {
				return true;
			}
			return false;
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
			return false;
		}		
	}
}
