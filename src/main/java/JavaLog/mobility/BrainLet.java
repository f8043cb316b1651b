/*
 * Runs a Prolog query as an agent that can move between hosts. Goals listed as remote in the
 * protocols section are tried against local clauses, with per-goal progress kept in hostStack.
 * When no clause unifies, the brainlet moves to a host picked by movePolicy. Goals unknown locally
 * may be fetched if they are listed in the fetch section. A result reached away from home is
 * stored and returned after the brainlet goes home.
 */
package JavaLog.mobility;

import JavaLog.Brain;
import JavaLog.LogicModule;
import JavaLog.PlAtom;
import JavaLog.PlBuiltInClause;
import JavaLog.PlClause;
import JavaLog.PlObject;
import JavaLog.PlOpTable;
import JavaLog.PlParser;
import JavaLog.PlStackElement;
import JavaLog.PlStruct;
import JavaLog.PlVarTable;
import JavaLog.PrologDatabase;
import JavaLog.communication.BrainletId;
import JavaLog.communication.MessageLock;
import JavaLog.mobility.viewer.dispatcher.EventDispatcher;
import JavaLog.mobility.viewer.events.Event;
import JavaLog.mobility.viewer.events.EventIdentifiers;
import JavaLog.mobility.viewer.events.QueryResolved;
import JavaLog.mobility.viewer.model.QueryResult;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class BrainLet extends Brain
{
	private Hashtable      brainletSections = new Hashtable();
	private HostStack hostStack = new HostStack();
	private String         home             = "127.0.0.1";
	private long brNumber;
	private MovePolicy movePolicy = new VisitedMovePolicy();
	/**
	 * explicitMove false marks a move made by this class, for a remote goal or the return home.
	 * prepareCall then skips one push, and call(boolean) uses the flag to decide whether to call
	 * the base goal again.
	 */
	private boolean        explicitMove     = true,
			  resultFound = false;
	/**
	 * Outcome reached away from home, returned by call(boolean) once resultFound is set.
	 */
	private boolean result;
	private boolean baseEval = true;
	/**
	 * Set by redo when it drops a remote goal, so that call(boolean) does not step currentPos up.
	 */
	private boolean lastRedoRemote = false;
	private ProtocolNameServer pns;
	private ProtocolRegistry fetchedProtocols = new ProtocolRegistry();
	private MessageLock lock;
	private boolean    suspended = false;

	public BrainLet(WrapperDatabase db, PrintWriter out,
			  PlBuiltInClause[] builtIns, PlOpTable opers, ProtocolNameServer
			  pns, Vector sections)
	{
		home = ProtocolNameServer.getLocalAddress();
		lock = new MessageLock();
		plDB = db;
		output = out;
		plBuiltIns = builtIns;
		operators = opers;
		parser = new PlParser(operators);
		this.pns = pns;
		initCodeSections(sections, db);
	}

	public BrainLet(BrainState state, WrapperDatabase db,
			  PrintWriter out, PlBuiltInClause[] builtIns, PlOpTable opers,
			  ProtocolNameServer pns, Vector sections)
	{
		// Restores the stack and flags of an arriving brainlet; the database used is the one
		// passed in.
		setBrainState(state);
		lock = new MessageLock();
		plDB = db;
		output = out;
		plBuiltIns = builtIns;
		operators = opers;
		parser = new PlParser(operators);
		this.pns = pns;
		initCodeSections(sections, db);
	}

	public void setBrainState(BrainState state)
	{
		this.state = state.getStack();
		current = state.getVarTable();
		currentPos = state.getStackPointer();
		base = state.getStackBase();
		redo = state.getRedo();
		hostStack = state.getHostStack();
		home = state.getHome();
		brNumber = state.getBrainNumber();
		explicitMove = state.getExplicitMoveFlag();
		result = state.getResultFlag();
		resultFound = state.getResultFoundFlag();
		baseEval = state.getBaseEvalFlag();
		fetchedProtocols = state.getFetchedProtocols();
	}

	protected void initCodeSections(Vector sections, WrapperDatabase db)
	{
		Enumeration theSections = sections.elements();
		PrologDatabase sectionModule = null;
		while ( theSections.hasMoreElements() )
		  {
			String sectionName = (String) theSections.nextElement();
			// A listed section missing from the private database gets a new module, so every
			// listed name maps to one.
			sectionModule = db.getPrivateDatabase().findModule(sectionName);
			if ( sectionModule == null )
			  {
				sectionModule = new LogicModule();
			  }
			brainletSections.put(sectionName, sectionModule);
		  }
	}

	public void setHomeVariable(String address)
	{
		home = address;
	}

	public String getHomeVariable()
	{
		return home;
	}

	public BrainState getBrainState()
	{
		WrapperDatabase dynamic = (WrapperDatabase) plDB;
		LogicModule db = dynamic.getPrivateDatabase();
		// Hands over the live stack, tables and host stack, not copies.
		return new BrainState(state, current, db, currentPos, base, redo,
				  home, brNumber, hostStack, explicitMove, resultFound, result,
				  baseEval, fetchedProtocols);
	}

	public void keepBrainNumber(long number)
	{
		brNumber = number;
	}

	public long getBrainNumber()
	{
		return brNumber;
	}

	public PrologDatabase getSectionModule(String section)
	{
		return (PrologDatabase) brainletSections.get(section);
	}

	public void prepareCall()
	{
		if ( !explicitMove )
		  {
			explicitMove = true;
			return;
		  }
		// Expects at least one builtIn/2 clause, since nextElement is called without a check.
		Enumeration dbe = plDB.find("builtIn", 2);
		PlClause clause = (PlClause) dbe.nextElement();
		PlClause unfreezed = (PlClause) clause.unFreeze(current);
		PlStackElement newElem = new PlStackElement(current, dbe, unfreezed);
		currentPos.pushTerm(newElem);
		state.push(newElem);
		currentPos = (PlStackElement) state.peek();
	}

	public boolean call(PlStackElement ple)
	{
		PlStruct pls = ple.currentTerm();
		FetchProtocol protocol = new FetchProtocol(pls.functor(),
				  pls.arity(), getHomeVariable());
		// Remote goal: its HostStackElement, keyed by stack index and term, is created on the
		// first call and refreshed from pns on later ones.
		if ( protocol.isRemote(getSectionModule(MovilogParser.PROTOCOLS_LM_NAME)) )
		  {
			HostStackElement hse =
					  hostStack.get(state.indexOf(ple), ple.term());
			if ( hse == null )
			  {
				hse = new HostStackElement(protocol, pns);
				hostStack.put(state.indexOf(ple), ple.term(), hse);
			  }
			else
			  hse.updateHostsToGo(pns);
			Enumeration localClauses = plDB.find(pls.functor(), pls.arity());
			// Each candidate is registered as tried before unifying, and the first one that
			// unifies stops the loop.
			Enumeration dbe = hse.clausesToTry(
					  ProtocolNameServer.getLocalAddress(),
					  localClauses);
			PlVarTable variables = current;
			PlClause clause = null;
			while ( dbe.hasMoreElements() )
			  {
				PlClause toTry = (PlClause) dbe.nextElement();
				hse.registerTry(
						  ProtocolNameServer.getLocalAddress(), toTry);
				clause = unify(toTry, ple.currentTerm());
				if ( clause != null ) break;
			  }
			// Once the candidates run out this host is marked visited, even if the last one
			// unified; a match still falls through and is pushed.
			if ( !dbe.hasMoreElements() )
			  {
				hse.markAsVisited(ProtocolNameServer.getLocalAddress());
				if ( clause == null )
				  {
					if ( !hse.hasMoreHosts() )
					  {
						// No host is left, so the entry is dropped and the goal fails.
						hostStack.clear(state.indexOf(ple), ple.term());
						return false;
					  }
					else
					  {
						Enumeration hosts = movePolicy.nextHost(hse);
						// Cleared before moveTo so that the next host treats the move as made
						// here; the goal succeeds on the first host that moveTo accepts.
						explicitMove = false;
						while ( hosts.hasMoreElements() )
						  {
							PlAtom atom = new PlAtom(
									  (String) hosts.
									  nextElement());
							if ( plBuiltIns[1].builtIn("moveTo",
									  new PlAtom[]{
										atom})
									  )
							  return true;
						  }
						return false;
					  }
				  }
			  }
			PlStackElement newElem = new PlStackElement(variables, new VectorEnumerator(dbe), clause);
			ple.pushTerm(newElem);
			state.push(newElem);
			return true;
		  }
		else
		if ( super.call(ple) )
		  {
			return true;
		  }
		else
		if ( protocol.isFetch(getSectionModule(MovilogParser.FETCH_LM_NAME)) )
		  {
			// Not found locally: a goal listed for fetching gets clauses through pns, adds them to
			// the private database and is called once more; a null result fails it.
			Enumeration clauses = pns.fetchClauses(protocol,
					  fetchedProtocols);
			if ( clauses != null )
			  {
				while ( clauses.hasMoreElements() )
				  {
					PlStruct cFetched = (PlStruct) clauses.nextElement();
					( (WrapperDatabase) plDB).getPrivateDatabase().
							  addPrivate(cFetched);
				  }
				return super.call(ple);
			  }
		  }
		return false;
	}

	protected boolean redo(PlStackElement ple)
	{
		lastRedoRemote = false;
		if ( state.peek() == base )
		  return false;
		current.undoChanges( ( (PlStackElement) state.peek()).lastChanges());
		currentPos = ( (PlStackElement) state.peek()).linkDad();
		ple = currentPos;
		if ( ple.linkUp() == null )
		return false;
		if ( doCut() )
		  return false;
		PlClause clause = null;
		boolean found = false;
		PlStruct upper = ple.prevTerm();
		Protocol protocol = new Protocol(upper.functor(), upper.arity());
		// A remote goal is not retried in place. Its element is popped and true is returned, so
		// the main loop calls it again and call(ple) finds its kept HostStackElement.
		if ( protocol.isRemote(getSectionModule(MovilogParser.PROTOCOLS_LM_NAME)) )
		  {
			lastRedoRemote = true;
			ple.linkUp().pop(current);
			state.pop();
			return true;
		  }
		do
		  {
			found = ple.linkUp().redo(plDB, current);
			if ( found )
			  clause = unify(ple.linkUp().clause(),
					    ple.prevTerm());
		  }
		while ( found && (clause == null) );
		if ( clause != null )
		  {
			ple.linkUp().setLastChanges(current.lastChanges());
			return true;
		  }
		ple.linkUp().pop(current);
		state.pop();
		return false;
	}

	public boolean call(boolean firstExec)
	{
		// Back home after finishing elsewhere: the stored outcome is returned once.
		if ( resultFound )
		  {
			resultFound = false;
			return result;
		  }
		// The base goal is called on a first run after an explicit move, or on a later run after a
		// move made here while baseEval is still true. A BrainState taken while call(base) ran
		// carries baseEval true, so the base goal is called again on arrival.
		if ( ( (!redo && firstExec && explicitMove) || (!redo && !firstExec &&
				  baseEval && !explicitMove)) )
		  if ( !call(base) )
		  return getEvaluationResult(false);
		  else
		  currentPos = (PlStackElement) state.peek();
		baseEval = false;
		while ( !finishExecution )
		  {
			if ( !redo )
			  {
				if ( currentPos.isTrue() )
				  {
					if ( currentPos == base )
					  return getEvaluationResult(true);
					currentPos = currentPos.linkDown();
				  }
				else
				if ( call(currentPos) )
				  currentPos = (PlStackElement) state.peek();
				else
				  redo = true;
			  }
			else
			  {
				if ( redo(currentPos) )
				  {
					// After a remote redo currentPos stays where redo set it, so the goal is
					// called again from there.
					if ( !lastRedoRemote )
					  currentPos = currentPos.linkUp();
					redo = false;
				  }
				else
				if ( (currentPos == state.peek()) ||
						  (currentPos.linkUp() == null) )
				  {
					if ( currentPos == base )
					  return getEvaluationResult(false);
					currentPos = currentPos.linkDad();
				  }
				else
				if ( state.empty() )
				  return getEvaluationResult(false);
			  }
		  }
		return true;
	}

	private boolean getEvaluationResult(boolean result)
	{
		// At home the result is final and goes to an active viewer. Elsewhere it is stored, the
		// move is flagged as made here and the brainlet asks for returnHome, so that call(boolean)
		// returns the stored value later.
		if ( ProtocolNameServer.getLocalAddress().equals(home) )
		  {
			if ( EventDispatcher.getInstance().isActive() )
			  {
				BrainletId id = new BrainletId(getHomeVariable(),
						  getBrainNumber());
				QueryResult queryresult = new QueryResult(result, goal().state());
				Event e = new Event(EventIdentifiers.BRAINLET_FINALIZED,
						  new QueryResolved(id, queryresult));
				EventDispatcher.getInstance().sendEvent(e);
			  }
			return result;
		  }
		else
		  {
			resultFound = true;
			this.result = result;
			explicitMove = false;
			return plBuiltIns[1].builtIn("returnHome", new PlObject[]{});
		  }
	}

	public MessageLock getMessageLock()
	{
		return lock;
	}

	public void finishExecution()
	{
		finishExecution = true;
	}

	public void suspendExecution()
	{
		synchronized (this)
		  {
			suspended = true;
			try
			  {
				// Waits in a loop until resumeExecution clears the flag; an interrupt ends the
				// wait with suspended still true.
				while ( suspended )
				  wait();
			  }
			catch (InterruptedException ie)
			  {
				ie.printStackTrace();
			  }
		  }
	}

	public void resumeExecution()
	{
		synchronized (this)
		  {
			suspended = false;
			notify();
		  }
	}
}
