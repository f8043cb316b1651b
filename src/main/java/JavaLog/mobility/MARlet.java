/*
 * Runs as an HTTP servlet that gives other hosts access to the local MobileBrainEngine. doGet and
 * doPost read the "service" request parameter and dispatch either to synchronized private handlers
 * or to BrainletViewingServices, and each handler writes one reply to the response stream. init
 * must run first: it binds the local address, builds one LogicalNetworkInfo, wires the name
 * server, agent manager, communication manager and brain engine to each other, and then announces
 * this host by UDP multicast. Form-encoded POSTs name an operation, while any other POST body is a
 * gzip-compressed serialized object passed to the agent or communication manager. destroy
 * multicasts the matching unregister message.
 */
package JavaLog.mobility;

import JavaLog.LogicModule;
import JavaLog.PlAtom;
import JavaLog.PlClause;
import JavaLog.PlInt;
import JavaLog.PlStruct;
import JavaLog.PlStructArgs;
import JavaLog.classpath.ClassPath;
import JavaLog.communication.AbstractEvent;
import JavaLog.communication.BrainletId;
import JavaLog.communication.CommunicationManager;
import JavaLog.communication.MobilityEvent;
import JavaLog.communication.MovilogMobilityEvent;
import JavaLog.communication.RoleUpdatingPolicy;
import JavaLog.mobility.services.BrainletViewingServices;
import JavaLog.mobility.services.SuspendedAgentsManager;
import JavaLog.mobility.viewer.EchoServer;
import JavaLog.mobility.viewer.dispatcher.EventDispatcher;
import JavaLog.mobility.viewer.dispatcher.host.HostSocketDistributionManager;
import JavaLog.mobility.viewer.events.Event;
import JavaLog.mobility.viewer.events.EventIdentifiers;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Class that represents the MARlet. This is the component which does runtime
 * communications among theoder MARlets present in a LAN. The MARlet services
 * give access to the brain engine that it is running at the local host.
 */
public class MARlet extends HttpServlet {

    /**
     * Replies for the serialized-object POST path: BRAIN_OK is written once an object has been
     * read, and BRAIN_ERROR when reading it fails.
     */
    public static String BRAIN_OK    ="BRAIN_OK";
    public static String BRAIN_ERROR ="BRAIN_ERROR";
    /** Brain engine which is in charge of processing the received queries. */
    private MobileBrainEngine mainBrain;
    /** Agent manager docking agents to the brain engine. */
    private AgentManager       agentManager;
    /** Name server capable of treating remote clausulas. */
    private ProtocolNameServer pns;
    /** Communication manager that defines communication services between groups of agents. */
    private CommunicationManager comManager;
    /** Information about the current MARlet configuration. */
    private LogicalNetworkInfo info;
    /** Service for making remote viewing/modification of the brainlet possible. */
    private BrainletViewingServices viewingservices;
    
    /**
     * Built in init from the shared LogicalNetworkInfo. Its dispatcher feeds the
     * SuspendedAgentsManager, and destroy calls runFinalization on it before broadcasting the
     * unregister message.
     */
    private HostSocketDistributionManager manager;

    private EchoServer server;
    /** Adds the capability specified by the <i>idModule</i> argument. */
    private synchronized void addCapability(
        HttpServletRequest req, ServletOutputStream out) {
	// Request parameters that must all be present. When one is missing, checkParams writes its own
	// error reply, so the handler returns without writing anything else.
	Vector params = new Vector();
        params.add("idModule");
        params.add("knowledge");
        if (!checkParams(req, params, out))
            return;
        String idModule  = req.getParameter("idModule");
        String knowledge = req.getParameter("knowledge");
        // The module is added to the brain before the event is sent, so viewers are only told
        // about a capability that already exists.
        mainBrain.addCapability(idModule, knowledge);
	EventDispatcher dispatcher = EventDispatcher.getInstance();
	// The event is built and sent only while the dispatcher is active; otherwise the brain change
	// happens silently.
	if(dispatcher.isActive()){
	    Event event = new Event(EventIdentifiers.CAPABILITY_ADDED, idModule);
	    dispatcher.sendEvent(event);
	}
        sendMessage(Boolean.TRUE.toString(), out);
    }

    /** Answer the received query and write the result and its bindings to
     * the `out' stream. */
    private synchronized void answerQuery(
        HttpServletRequest req, ServletOutputStream out) throws IOException {
        // A missing query is not rejected: result stays null and a null object is serialized as
        // the reply.
        String query = req.getParameter("query");
        ObjectOutputStream objOut = new ObjectOutputStream(out);
        Pair result = null;
        if (query != null) {
            // answerQuery and answer() are two separate calls on the brain. Because this method is
            // synchronized, no other synchronized handler of this servlet can run a query between
            // them and replace the bindings.
            boolean      value  = mainBrain.answerQuery(query);
            Hashtable    answer = mainBrain.answer();
            result = new Pair(new Boolean(value), answer);
        }
        // Unlike sendObjectMessage, this Pair of Boolean and bindings Hashtable is written without
        // gzip. A client must read it with a plain ObjectInputStream.
        objOut.writeObject(result);
        objOut.flush();
        out.close();
        objOut.close();
    }

    /** Remove the capability specified by the `idModule' argument from the
     * MARlet. */
    private synchronized void removeCapability(HttpServletRequest req, ServletOutputStream out ){   
	Vector params = new Vector();
        params.add("idModule");
        if (!checkParams(req, params, out))
            return;
        String idModule = req.getParameter("idModule");
	// Here the event is sent before the module is removed, the opposite order from addCapability
	// and activeCapability.
	EventDispatcher dispatcher = EventDispatcher.getInstance();
	if(dispatcher.isActive()){
	    Event e = new Event(EventIdentifiers.CAPABILITY_REMOVED, idModule);
	    dispatcher.sendEvent(e);
	}
        mainBrain.removeCapability(idModule);
        sendMessage(Boolean.TRUE.toString(), out);
    }

    /** Set active the capability specified by the `idModule' argument. */
    private synchronized void activeCapability(HttpServletRequest req, ServletOutputStream out ){
	Vector params = new Vector();
        params.add("idModule");
        if (!checkParams(req, params, out))
            return;
        String idModule = req.getParameter("idModule");
        mainBrain.activeCapability(idModule);
	EventDispatcher dispatcher = EventDispatcher.getInstance();
	if(dispatcher.isActive()){
	    Event e = new Event(EventIdentifiers.CAPABILITY_ACTIVATED, idModule);
	    dispatcher.sendEvent(e);
	}
        sendMessage(Boolean.TRUE.toString(), out);
    }

    /** Return the list of hosts. */
    private synchronized void getHosts(HttpServletRequest req, ServletOutputStream out) {
        // Formats the name server's host Vector through toStringHost, for example ["a","b"]
        // becomes "[a,b]".
        String hosts = toStringHost(pns.getHosts());
	sendMessage(hosts, out);
    }

    /** Return the list of fetchd predicates. */
    private synchronized void getFetchedClauses(HttpServletRequest req, ServletOutputStream out) {
        Enumeration result=null;
        String name=req.getParameter("protocolName");
        String size=req.getParameter("argumentSize");
	// Both parameters are needed to look up a predicate. If either is missing, an empty
	// MultipleEnumeration is sent, so the client gets an Enumeration object in every case.
	if(name   !=null &&
           size   !=null ){
            int arity = Integer.parseInt(size);
            // Finds the clauses of the predicate name/arity in the brain's database. Wrapping them
            // in a MultipleEnumeration gives both branches the same reply type, which is sent
            // gzip-compressed.
            Enumeration clauses = mainBrain.database().find(name,arity);
            result =new MultipleEnumeration(new Enumeration[]{clauses});
            sendObjectMessage(result, out);
        }
        else{
            result =new MultipleEnumeration();
            sendObjectMessage(result, out);
        }
    }

    /** Answer a distributed query. The answer is sent remotely to the MARlet
     * specified by the `host' and `port' parameters; the reply is false when
     * the knowledge lacks its sections. */
    private synchronized void answerDistributedQuery(
        HttpServletRequest req, ServletOutputStream out) {
	Vector params = new Vector();
        params.add("query");
        params.add("knowledge");
        params.add("host");
        params.add("port");
        if (!checkParams(req, params, out))
            return;
        String  query     = req.getParameter("query");
        String      knowledge = req.getParameter("knowledge");
        String      host      = req.getParameter("host");
        // Integer.decode accepts decimal, "0x" hex and leading-zero octal, so "8080" and "0x1F90"
        // both give 8080.
        Integer     port      = Integer.decode(req.getParameter("port"));
        // The HTTP reply carries only String.valueOf of newQuery's return value, not the query's
        // answer.
        sendMessage(String.valueOf(mainBrain.newQuery(query, knowledge, host, port)), out);
    }

    /**
     * Parses the knowledge text with the Movilog parser and turns every clause with functor
     * Protocol.PROTOCOL_FUNCTOR and arity 2 into a Protocol. The first argument must be an atom
     * and the second an integer, so a head with arguments (foo, 3) yields Protocol("foo", 3). A
     * clause with other argument types throws inside the try; its stack trace is printed and it is
     * skipped while the rest are still collected. Text with no such clauses yields an empty
     * Vector.
     */
    private Vector parseProtocols(String knowledge){
        LogicModule module = mainBrain.getMovilogParser().parseKnowledge(knowledge);
        Enumeration enumeration = module.find(Protocol.PROTOCOL_FUNCTOR, 2);
        Vector result = new Vector();
        while(enumeration.hasMoreElements()){
            PlStruct head = ((PlClause)enumeration.nextElement()).head();
            try{
                PlAtom name = (PlAtom)head.arg(0);
                PlInt argsSize = (PlInt)head.arg(1);
                Protocol protocol = new Protocol(name.name(), argsSize.intValue());
                result.addElement(protocol);
            }
            catch(Exception e){
            e.printStackTrace();
            }
        }
        return result;
    }

    /** Register the MARlet and the `hostName' argument specifies the
     * hostname. The `knowledge' argument give access to the list of declared
     * knowledge. */
    private synchronized void registerMARlet(HttpServletRequest req, ServletOutputStream out) {
	Vector params = new Vector();
        params.add("hostName");
        params.add("knowledge");
        if (!checkParams(req, params, out))
            return;
        String host      = req.getParameter("hostName");
        String knowledge = req.getParameter("knowledge");
        // The name server receives the host name and the parsed Protocol Vector. Its boolean
        // result is sent back as "true" or "false".
        boolean result = pns.registerKnowledge(host, parseProtocols(knowledge));
        sendMessage(new Boolean(result).toString(), out);
    }

    /**
     * Each clause with the given functor and arity 2 must have a brainlet structure as its first
     * argument (number, location atom) and a role atom as its second. These build a
     * BrainletId(location, number). Only ATTACH_FUNCTOR registers the role; any other functor
     * unregisters it. A clause that fails to parse is printed and skipped.
     */
    private void parseRoles(String roles, String functor){
    	LogicModule module = mainBrain.getMovilogParser().parseKnowledge(roles);
	Enumeration enumeration = module.find(functor, 2);
	while(enumeration.hasMoreElements()){
	    PlStruct head = ((PlClause)enumeration.nextElement()).head();
	    try{
                PlStructArgs brId = (PlStructArgs)head.arg(0);
                PlAtom role = (PlAtom)head.arg(1);

		// The number is read back from the argument's printed form, so Long.parseLong only
		// succeeds when that form is plain digits.
		long rBrNumber = Long.parseLong(brId.arg(0).toString());
		String rLocation = ((PlAtom)brId.arg(1)).name();
		BrainletId id = new BrainletId(rLocation,rBrNumber);
		if(functor.equals(RoleUpdatingPolicy.ATTACH_FUNCTOR))
		    comManager.getRoleManager().registerRole(id, role.name());
		else
		    comManager.getRoleManager().unregisterRole(id,role.name());

	    }
            catch(Exception e){
		e.printStackTrace();
            }
	    
	}


    }

    /** Update the roles of brainlets: the `dettachedRoles' argument lists the
     * roles to unregister and the `attachedRoles' argument the roles to
     * register. */
    private synchronized void updateRoles(HttpServletRequest req, ServletOutputStream out) {
	Vector params = new Vector();
        params.add("attachedRoles");
        params.add("dettachedRoles");
        if (!checkParams(req, params, out))
            return;
	
        String aRoles = req.getParameter("attachedRoles");
        String dRoles = req.getParameter("dettachedRoles");
	
	// Detached roles are processed before attached ones. When a role appears in both lists, the
	// registration call runs last.
	parseRoles(dRoles, RoleUpdatingPolicy.DETTACH_FUNCTOR);
	parseRoles(aRoles, RoleUpdatingPolicy.ATTACH_FUNCTOR);
	sendMessage("true", out);
    }


    /**
     * Only the value REGISTER_STRING registers the address; any other operation unregisters it.
     * When a reply is requested and the address is not this host's own, this MARlet registers
     * itself back at the remote with needReply false. The remote handler then takes the no-reply
     * branch, so the exchange stops after one round.
     */
    private void registerRemoteMARlet(HttpServletRequest req, ServletOutputStream out) {
	Vector params = new Vector();
        params.add("remoteAddress");
        params.add("operation");
	params.add("needReply");
        if (!checkParams(req, params, out))
            return;
        String remoteAddress      = req.getParameter("remoteAddress");
        String operation = req.getParameter("operation");
	// new Boolean(String) is true only for "true" in any letter case; any other text, such as
	// "yes", gives false.
	boolean needReply = new Boolean(req.getParameter("needReply")).booleanValue();
	if(operation.equals(MARletRegistrationListener.REGISTER_STRING)){
	    System.out.println("registering MARlet at " + remoteAddress + " local is " + ProtocolNameServer.getLocalInetAddress().getHostAddress());
	    pns.registerHost(remoteAddress);
	    if(needReply){
		if(!remoteAddress.equals(ProtocolNameServer.getLocalInetAddress().getHostAddress())){			
		    System.out.println("replying to" + remoteAddress);
		    // The remote is contacted on this MARlet's own configured port and servlet path, not
		    // on values taken from the request.
		    MarletMessenger mess = 
			new MarletMessenger(remoteAddress, 
					    info.getComunicationPort(), 
					    info.getPathString());
		    mess.registerRemoteMARlet
			(ProtocolNameServer.getLocalAddress(), 
			 MARletRegistrationListener.REGISTER_STRING, 
			 false);
		}
	    }
	}
	else{
	    System.out.println("deregistering MARlet at " + remoteAddress);
	    pns.unregisterHost(remoteAddress);
	}
	sendMessage("true",out);
    }

    /** Check if the parameters passed as HTTP arguments have been set
     * correctly. Returns `TRUE' if the argument was set correctly. */
    private boolean checkParams
	(HttpServletRequest req, Vector params,  ServletOutputStream out){
	// Checks the names in order and stops at the first missing one. An empty Vector passes. On
	// failure, sendMessage has already written to and closed the stream.
	Enumeration e = params.elements();
        String param="";
        while(e.hasMoreElements()){
            param =(String)e.nextElement();
            if(req.getParameter(param)==null){
                sendMessage("Some parameters are set to null!!!", out);
                return false;
            }
        }
        return true;
    }


    /** Write the object specified by the `objToWrite' parameter to the
     * `out' stream. */
    private void sendObjectMessage(Object objToWrite, ServletOutputStream out) {
        try{
            // Data goes through the object stream, then gzip, then the servlet stream. finish
            // writes the gzip trailer, so the reader's GZIPInputStream sees a complete stream.
            // Closing objOut closes the whole chain. An IOException is only printed, so the client
            // may receive a partial stream.
            GZIPOutputStream zip = new GZIPOutputStream(out);
            ObjectOutputStream objOut = new ObjectOutputStream(zip);
            objOut.writeObject(objToWrite);
	    objOut.flush();
            zip.finish();
            objOut.close();
        }
        catch (IOException e){
            e.printStackTrace();
        }
    }

    /** Write the message specified by the `mess' parameter to the `out'
     * stream. */
    public void sendMessage(String mess, ServletOutputStream out) {
        try {
        
            // getBytes uses the platform default charset. Closing the stream afterwards means each
            // call produces the whole reply, so a handler writes through sendMessage only once.
            out.write(mess.getBytes());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();  
        }
    }

    /** Initialize the servlet and init the brain engine, the agent manager and
     * the communication manager. */
    public void init(ServletConfig config)
        throws ServletException
    {
        super.init(config);
	// The system class path is taken from a servlet context attribute and must be in place before
	// any brain component is built.
	ClassPath.SetSystemClassPath(getServletContext().getAttribute("org.apache.catalina.jsp_classpath").toString());
	// The local address is chosen from the "virtualHosts" init parameter before anything reads
	// ProtocolNameServer's local address, including the log line below and the multicast
	// announcement.
	ProtocolNameServer.setLocalAddress(VirtualHostAddressFinder.getAvailableInetAddress(config.getInitParameter("virtualHosts")));

	System.out.println("Binding MARlet to " + ProtocolNameServer.getLocalInetAddress());

	info = new LogicalNetworkInfo();
	String portTo = config.getInitParameter("portTo");
	// "portTo" is optional and parsed with Integer.decode. A value that fails to parse is printed
	// and leaves the LogicalNetworkInfo port unchanged.
	if( portTo != null){
	    try{
		Integer intPortTo = Integer.decode(portTo);	
		info.setComunicationPort(intPortTo);
	    }catch(Exception e){
		e.printStackTrace();
	    }
	}
	String pathString = config.getInitParameter("pathString");
	if(pathString != null)
	    info.setPathString(pathString);
	// The name server, agent manager and communication manager share one LogicalNetworkInfo and
	// are created before the engine. The engine takes all three, and the two setBrainEngine calls
	// then give the managers their reference back to it.
	pns=new ProtocolNameServer(info); 
        agentManager = new AgentManager(info);
        comManager = new CommunicationManager(info);
        mainBrain    = new MobileBrainEngine(agentManager, pns, comManager);
	// Registers the name server as an observer of the brain's database, so it is notified of
	// database changes.
	mainBrain.database().addObserver(pns);
        agentManager.setBrainEngine(mainBrain);
        comManager.setBrainEngine(mainBrain);
        initTestPredicates();
	manager = new HostSocketDistributionManager(info);
	// The suspended-agents manager uses the distribution manager's dispatcher, and the viewing
	// services combine it with the brain to serve the doGet viewing operations.
	SuspendedAgentsManager amanager =new SuspendedAgentsManager(manager.getDispatcher());
	viewingservices   = new BrainletViewingServices(mainBrain, amanager);
	// The announcement is sent last, once every component that incoming requests rely on has been
	// built.
	publishRegisterOperation(MARletRegistrationListener.REGISTER_STRING);
    }
    
    /** Map the list of host addresses presented at the vector to a formated
     * string list. */
    public String toStringHost(Vector vector){
        // Joins the Vector's elements with commas inside brackets, for example ["a","b"] gives
        // "[a,b]" and an empty Vector gives "[]". Every element must be a String.
        String result="[";
        Enumeration e=vector.elements();
        while(e.hasMoreElements()){
            result +=(String)e.nextElement();
            if(e.hasMoreElements()){
                result +=",";
            }
        }
        result +="]";
        return result;
    }

    private void initTestPredicates() {
    }

    /** Process received services as GET HTTP requests (multi-host brain access) */
    public void doGet(HttpServletRequest  req,
		      HttpServletResponse res)
	throws ServletException, IOException{
	ServletOutputStream out = res.getOutputStream();
	String operation = req.getParameter("service");
	System.out.println("doGet " + operation + " " + ProtocolNameServer.getLocalInetAddress());
	System.out.println("request dest address " + req.getServerName());
        // A request without "service" is answered with a plain-text message rather than an error
        // status.
        if (operation == null) {
            sendMessage("Service not specified!!!", out);
            return;
        }
        if (operation.equals("answerQuery")) {
            answerQuery(req, out);
        } else if (operation.equals("removeCapability")) {
            removeCapability(req, out);
        } else if (operation.equals("activeCapability")) {
            activeCapability(req, out);
        } else if (operation.equals("getHosts")) {
            getHosts(req,out);
        } else if (operation.equals("getFetchedClauses")) {
            getFetchedClauses(req,out);
        } else if (operation.equals("registerRemoteMARlet")) {
            registerRemoteMARlet(req, out);
	} else if(operation.equals("getBrainletDatabase")) {
	    // Viewing operations receive the whole request and response and write their own replies,
	    // so this servlet writes nothing for them.
	    viewingservices.getBrainletDatabase(req,res);
	} else if(operation.equals("suspendAgentsOnMoving")) {
	    viewingservices.suspendAgentsOnMoving(req,res);
	} else if(operation.equals("getExecutionStack")) {
	    viewingservices.getExecutionStack(req,res);
	} else if(operation.equals("resumeExecution")) {
	    viewingservices.resumeExecution(req,res);
	} else if(operation.equals("isDoingRedo")) {
	    viewingservices.isDoingRedo(req,res);
	} else if (operation.equals("getCapabilityContent")){
	    viewingservices.getCapabilityContent(req,res);
	} else if (operation.equals("getLocalCapabilities")){
	    viewingservices.getLocalCapabilities(req,res);
	} else if(operation.equals("getBrainletPrivateDatabase")){
	    viewingservices.getBrainletPrivateDatabase(req,res);
	}else {
            sendMessage("Service not supported", out);
        }
    }

    /** Process received services as POST HTTP requests (multi-host brain
     * access)*/
    public void doPost(HttpServletRequest  req,
		      HttpServletResponse res)
	throws ServletException, IOException{
	ServletOutputStream out = res.getOutputStream();
	// The content type must match this string exactly. Any other value, including one with a
	// charset suffix, is read as a gzip-compressed serialized object.
	if (req.getContentType().equals("application/x-www-form-urlencoded")){
	    String operation = req.getParameter("service");
	    if (operation == null) {
		sendMessage("Service not specified!!!", out);
		return;
	    }
	    if (operation.equals("addCapability")) {
		addCapability(req, out);
	    } else if (operation.equals("answerDistributedQuery")) {
		answerDistributedQuery(req, out);
	    } else if (operation.equals("registerMARlet")) {
		registerMARlet(req, out);
	    } else if (operation.equals("updateRoles")) {
		updateRoles(req, out);
	    } else {
		sendMessage("Service not supported", out);
	    }
	} else {
	    ObjectInputStream ois = 
		new ObjectInputStream(new GZIPInputStream(req.getInputStream()));
	    // The class filter from MarletMessenger.MESSAGE_CLASSES is set before readObject is
	    // called, the point at which it takes effect for the incoming object.
	    ois.setObjectInputFilter(MarletMessenger.MESSAGE_CLASSES);
	    req.getRemoteAddr();
	    Object receivedObj = null;
	    try{
		receivedObj = ois.readObject();
	    }catch(Exception e){
		System.out.println("Error recibiendo objeto");
		e.printStackTrace();
		sendMessage(BRAIN_ERROR,out);
		return;
	    }
	    // BRAIN_OK is written and the stream closed before processing starts. The sender therefore
	    // does not wait for agent reception or event handling, and errors raised there never reach
	    // it.
	    sendMessage(BRAIN_OK,out);
	    processReceivedObject(receivedObj);
	}
    }

    /**
     * A received BrainState is handed to the agent manager and turned into an arrival event. Its
     * BrainletId is built from the agent's home and brain number, and the event also carries the
     * local address. Any other object is cast to AbstractEvent. Both cases end in
     * comManager.handleEvent.
     */
    protected void processReceivedObject(Object obj){
	AbstractEvent evt = null;

	if(obj instanceof BrainState){
	    
	    BrainState agent =(BrainState)obj;
	    
	    agentManager.receiveAgent(agent);
	    BrainletId id = 
		new BrainletId(agent.getHome(), agent.getBrainNumber());
	    
	    evt = 
		new MovilogMobilityEvent(id, MobilityEvent.ON_ARRIVAL_TOPIC, ProtocolNameServer.getLocalAddress());
	}else{
	    System.out.println("Receiving event...: "+ obj.getClass().getName());
	    evt = (AbstractEvent)obj;
	}
	comManager.handleEvent(evt);
    }

    protected synchronized void publishRegisterOperation(String operation){
	int destinationPort = MARletRegistrationListenerMC.SERVER_PORT;
	// Builds address, port, servlet path and operation joined by DATA_SEPARATOR, the same
	// four-field layout that MARletRegistrationListener.processPacket splits. For example, address
	// A, port 8080, path /m and REGISTER_STRING give "A#8080#/m#added".
	String dataToSend = 
	    ProtocolNameServer.getLocalAddress() +
	    MARletRegistrationListener.DATA_SEPARATOR +
	    String.valueOf(info.getComunicationPort()) +
	    MARletRegistrationListener.DATA_SEPARATOR +
	    String.valueOf(info.getPathString()) +
	    MARletRegistrationListener.DATA_SEPARATOR + 
	    operation;
	byte[] dataBuffer = dataToSend.getBytes();
	try{
	    InetAddress   destination   = MARletRegistrationListenerMC.MCAST_GROUP_INET;
	    MulticastSocket  socket       = new MulticastSocket();
	    // Sends through the interface of the chosen local address, so on a host with several
	    // addresses the announcement leaves from the bound one.
	    socket.setInterface(ProtocolNameServer.getLocalInetAddress());
	    DatagramPacket packet       = new  DatagramPacket
		(dataBuffer, dataBuffer.length, destination, destinationPort);
	    
	    System.out.println("Comunicando registro de MARlet en " + ProtocolNameServer.getLocalInetAddress());
	    socket.send(packet);
	    socket.close();
	}catch(Exception e){
	    e.printStackTrace();
	}
    }

    /**
     * Finalizes the distribution manager first, then multicasts UNREGISTER_STRING so peers remove
     * this host, and only then lets the servlet container tear down the servlet.
     */
    public void destroy(){
	manager.runFinalization();
	publishRegisterOperation(MARletRegistrationListener.UNREGISTER_STRING);
	super.destroy();
    }
}
