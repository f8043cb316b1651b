package JavaLog.communication;

import JavaLog.LogicModule;
import JavaLog.PlStruct;
import JavaLog.PlStructArgs;
import JavaLog.extension.DataBase;
import JavaLog.mobility.MobileBrainEngine;
import JavaLog.mobility.Observable;
import JavaLog.mobility.Observer;

import java.util.Enumeration;

/**
 * This class implements a crude kind of blackboard architecture. It provides an
 * operation for put a new fact (in the prolog sense) into the internal database
 * of the brainlet and operations for reading previously stored facts. Facts
 * are looked up by functor and arity. Pairs of read and write overs the
 * Blackboard are handled with synchronization, so, when a read operation is
 * performed, the process waits until the fact is stored. The control is
 * implemented using a lock for each possible arity.
 */
public class Blackboard implements Observer {

	/**
	 * The prolog engine used to execute a reading over the blackboard.
	 */
	protected MobileBrainEngine engine;

	/**
	 * The handler to generate blackboard specific events.
	 */
	protected MovilogEventHandler handler;

	/**
	 * The array of locks, one for each possible arity.
	 */
	protected Object[] forLock = null;

	/**
	 * Creates a new Blackboard using the brain <i>engine</i> and the handler <i>handler</i>.
	 * 
	 * @param engine The engine which creates the BlackBoard.
	 * @param handler The Event dispatcher.
	 */
	public Blackboard(MobileBrainEngine engine, MovilogEventHandler handler) {
		this.engine = engine;
		this.handler = handler;
		// Observing the engine database is what lets update wake waiting readers whenever a clause
		// is added.
		this.engine.database().addObserver(this);

		// There is one lock per arity from 0 to 19. A clause or goal of arity 20 or more makes the
		// array index throw.
		forLock = new Object[LogicModule.MaxArity];
		for (int i = 0; i < forLock.length; i++) {
			forLock[i] = new Object();
		}
	}

	/**
	 * Puts the content of the message <i>mess</i> into the blackboard. A new
	 * blackboard message event is generated to the local host.
	 * 
	 * @param mess The message to be put.
	 */
	public void putKnowledge(BlackboardMessage mess) {
		PlStructArgs knowledge = mess.getPrologClause();
		// The clause is added before the event is raised, so WRITE_EVENT listeners can already
		// find it.
		engine.database().add(DataBase.mkClause(knowledge));
		BlackboardEvent evt = new BlackboardEvent(mess, BlackboardEvent.WRITE_EVENT);
		handler.handleEvent(evt);
	}

	/**
	 * Waits until the database holds facts with the functor and arity of the
	 * <i>mess</i> structure specified.
	 * 
	 * @param mess The blackboard message to be read.
	 */
	public void readKnowledge(BlackboardMessage mess) {
		PlStructArgs ms = mess.getPrologClause();
		// Readers of every functor with this arity share one lock. A wake-up is only a hint, so
		// the loop re-checks the database for this functor and arity.
		synchronized (forLock[ms.arity()]) {
			try {
				boolean ok = false;
				while (!ok) {
					Enumeration sols = engine.database().find(ms.functor(), ms.arity());
					ok = sols.hasMoreElements();
					if (!ok)
						forLock[ms.arity()].wait();
				}
			}
			catch (InterruptedException e) {
				// An interrupt ends the wait, and the method returns whether or not a matching
				// fact exists.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handle the changes in the BrainEngine DataBase. Those changes are intercepted by the blackboard
	 */
	public void update(Observable obs, Object obj) {
		// The observed object must be a PlStruct. Its head arity picks the lock, so that arity
		// must also be below 20.
		PlStruct struct = (PlStruct) obj;
		int arity = struct.head().arity();
		Object lock = forLock[arity];
		synchronized (lock) {
			lock.notifyAll();
		}
	}
}
