package JavaLog.mobility;

import JavaLog.Brain;
import JavaLog.LogicModule;
import JavaLog.PlLogicModule;
import JavaLog.PrologDatabase;
import JavaLog.communication.BrainletId;
import JavaLog.communication.BrainletRegistry;
import JavaLog.communication.CommunicationManager;
import JavaLog.mobility.viewer.dispatcher.EventDispatcher;
import JavaLog.mobility.viewer.events.BrainletCreated;
import JavaLog.mobility.viewer.events.Event;
import JavaLog.mobility.viewer.events.EventIdentifiers;

/**Esta clase es una extensión del motor simple. La diferencia radica
 * en que pueden aparecer agentes provenientes de nodos remotos. El motor
 * también puede crear nuevos agentes localmente.
 */
public class MobileBrainEngine extends Brain{
	private AgentManager agentManager;
	private ProtocolNameServer pns;
	private CommunicationManager comManager;
	
	private MovilogParser mvParser;
	
	//Se registran los agentes que están activos en este momento en el 
	//motor
	private BrainletRegistry brainlets = new BrainletRegistry("Brainlets");	
			
	public MobileBrainEngine(AgentManager agentManager, 
			ProtocolNameServer pns, CommunicationManager comManager) {	
		super();
		this.agentManager = agentManager;
		this.pns = pns;
		this.comManager = comManager;
		this.mvParser = new MovilogParser(super.operators);
	}

	/**Las nuevas capacidades simbólicas fueron recibidas por la red y ahora
	 * se añaden en este motor.
	 * 
	 * @param agent
	 */
	public void launchAgent(BrainState agent) {		
		WrapperDatabase symDb = 
			new WrapperDatabase(super.database(), agent.getDatabase());
		BrainLet newAgent = 
			new BrainLet(agent, symDb, 
					super.output, super.plBuiltIns,
					super.operators(), this.pns,
					mvParser.getCodeSections());
		//NOTA: pensar en lo concerniente a communicationManager y brainlet
		
		//El nuevo agente se registra en brainlets
		brainlets.addBrainletData(newAgent, newAgent);
		
		//Ahora, se lanza como un nuevo thread dentro de este motor
		BrainThread newBrainlet = new BrainThread(newAgent);
		newBrainlet.setEngine(this);
		newBrainlet.start();
	}
	
	/**Se mueve un agente remoto a otro brainer sencillo.
	 * 
	 * @param host
	 * @param agent
	 */
	public boolean moveAgent(String host, BrainState agent) {
		boolean canMove = this.agentManager.sendAgent(host, agent);
		if (canMove) {
			BrainletId id = new BrainletId(agent.getHome(), agent.getBrainNumber());			
			brainlets.removeBrainletData(id);
			comManager.brainletMoved(id, host);
		}		
		return canMove;
	}
	
	/**Esta consulta es enviada local o remotamente para obtener una respuesta
	 * de un agente actual.
	 * 
	 * @param query
	 * @param knowledge
	 * @param host
	 * @param port
	 * @return false, with no agent started, if the knowledge lacks its sections
	 */
	public boolean newQuery(String query, String knowledge, String host, Integer port) {
		LogicModule lm;
		try {
			lm = mvParser.parse(knowledge);
		}
		catch (MovilogParseException mpe) {
			mpe.printStackTrace();
			return false;
		}
		
		WrapperDatabase newDatabase =
			new WrapperDatabase(super.database(),lm);
		
		BrainLet newAgent = 
			new BrainLet(newDatabase, this.output, this.builtIns(), 
					this.operators, this.pns,
					mvParser.getCodeSections());
		
		QueryExecutionThread thr = 
			new QueryExecutionThread(newAgent, query, host, port);
		
		this.comManager.registerBrainlet(newAgent);
		this.brainlets.addBrainletData(newAgent, newAgent);
		
		//Los viewers conectados conocen al nuevo agente
		EventDispatcher disp = EventDispatcher.getInstance();
		if (disp.isActive()) {
			BrainletId id = new BrainletId(newAgent.getHomeVariable(), newAgent.getBrainNumber());
			PrologDatabase protocols = newAgent.getSectionModule(MovilogParser.PROTOCOLS_LM_NAME);
			PrologDatabase fetch = newAgent.getSectionModule(MovilogParser.FETCH_LM_NAME);
			disp.sendEvent(new Event(EventIdentifiers.BRAINLET_CREATED, new BrainletCreated(id,
					protocols instanceof PlLogicModule ? (PlLogicModule) protocols : null,
					fetch instanceof PlLogicModule ? (PlLogicModule) fetch : null, query)));
		}
		
		//El motor es el responsable de los threads
		thr.setEngine(this);
		thr.start();
		return true;
	}
	
	public MovilogParser getMovilogParser() {
		return this.mvParser;
	}
	
	public CommunicationManager getCommunicationManager() {
		return this.comManager;
	}
	
	public BrainletRegistry getBrainletRegistry() {
		return this.brainlets;
	}
	
	public ProtocolNameServer getPNS() {
		return this.pns;
	}
}
