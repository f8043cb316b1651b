package JavaLog.mobility;

import JavaLog.communication.BrainletId;
import JavaLog.mobility.viewer.dispatcher.EventDispatcher;
import JavaLog.mobility.viewer.events.Event;
import JavaLog.mobility.viewer.events.EventIdentifiers;
import JavaLog.mobility.viewer.events.QueryResolved;
import JavaLog.mobility.viewer.model.QueryResult;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * Clase que ejecuta al Brain concurrentemente.
 */
public class BrainThread extends Thread {
	/**
	 * El Brain a ejecutar.
	 */
	protected BrainLet theBrain;
	
	/**
	 * El engine de la MAR
	 */
	protected MobileBrainEngine engine;
	
	/**
	 * Constructor para el Thread del BrainLet.
	 * @param theBrain El Brainlet a ejecutar.
	 */
	public BrainThread(BrainLet theBrain) {
		super();
		this.theBrain = theBrain;
	}
	/**
	 * Asigna el motor que ejecuta al MAR
	 * @param engine El motor del MAR.
	 */
	public void setEngine(MobileBrainEngine engine){
		this.engine=engine;
	}
	
	/**
	 * Ejecuta el Brainlet y devuelve los resultados al motor del MAR, 
	 * quien se encarga de actualizar al MAR correspondientemente.
	 */
	public void run() {
		// While a viewer is connected, the arriving brainlet waits here until the suspended agents
		// manager resumes it, at once or when the viewer asks.
		EventDispatcher disp = EventDispatcher.getInstance();
		if (disp.isActive()) {
			synchronized (theBrain) {
				disp.sendEvent(new Event(EventIdentifiers.BRAINLET_LOCALLY_SUSPENDED, theBrain));
				theBrain.suspendExecution();
			}
		}
		// prepareCall runs before call on this same thread, so the brainlet is set up before its
		// goal executes.
		theBrain.prepareCall();
		boolean value = theBrain.call(false);
		// if it was a remote query we have to send the
		// result to the originating agent
		if (!theBrain.isFinishedExecution()
			&& ProtocolNameServer
				.getLocalAddress()
				.equals(theBrain.getHomeVariable())) {
			// The answer goes back only when the brainlet has not finished and its home is this
			// host. In every other case run ends with nothing sent.
			ResponsePool pool = ResponsePool.instance();
			//unregister host and port and remove brainlet.
			Pair pair =pool.unregisterOutput(theBrain.getBrainNumber());
			engine.getCommunicationManager().unregisterBrainlet(theBrain);
			engine.getBrainletRegistry().removeBrainletData(new BrainletId(theBrain.getHomeVariable(),theBrain.getBrainNumber()));
			Pair response = new Pair(new Boolean(value), theBrain.goal().state());
			// The viewer is told about the result only while the dispatcher is active. Sending the
			// answer does not depend on this.
			if(EventDispatcher.getInstance().isActive()){
				BrainletId id =new BrainletId(theBrain.getHomeVariable(),theBrain.getBrainNumber());
				QueryResult queryresult=new QueryResult(value,theBrain.goal().state());
				Event e=new Event(EventIdentifiers.BRAINLET_FINALIZED,new QueryResolved(id, queryresult) );
				EventDispatcher.getInstance().sendEvent(e);
			}
			
			String host= (String) pair.getFirstElement();
			int port=((Integer)pair.getSecondElement()).intValue();
			try{
								
				// Each answer opens its own connection and writes one object: the Boolean outcome
				// paired with the goal state. An IOException is printed and swallowed. The
				// brainlet is already unregistered by then, so a failed send is not repeated.
				Socket resp = new Socket(host, port);
				ObjectOutputStream out = new ObjectOutputStream(resp.getOutputStream());
				out.writeObject(response);
				out.flush(); out.close(); resp.close();
			} catch (IOException e) { e.printStackTrace(); }
				
		}
	}
	/**
	 * Devuelve el Brainlet ejecutado por el Thread
	 * @return Devuelve el Brainlet ejecutado por el Thread
	 */
	public BrainLet getBrain(){
		return theBrain;
	}
	
	public BrainletId getBrainletId(){
		return new BrainletId(theBrain.getHomeVariable(),theBrain.getBrainNumber());
	}
	
	/**
	 * This always returns true for this class.
	 */
	public boolean isMainThread(){
		return true;
	}
}
