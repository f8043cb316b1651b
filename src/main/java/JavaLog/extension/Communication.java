package JavaLog.extension;

import JavaLog.PlAtom;
import JavaLog.PlBuiltIn;
import JavaLog.PlClause;
import JavaLog.PlEngine;
import JavaLog.PlList;
import JavaLog.PlObject;
import JavaLog.PlStructArgs;
import JavaLog.PlUVar;
import JavaLog.communication.Blackboard;
import JavaLog.communication.BlackboardMessage;
import JavaLog.communication.BrainletId;
import JavaLog.communication.CommunicationManager;
import JavaLog.communication.MovilogMessage;
import JavaLog.communication.PrologMessageVisitor;
import JavaLog.mobility.BrainLet;
import JavaLog.mobility.BrainThread;
import JavaLog.mobility.LogicalNetworkInfo;
import JavaLog.mobility.MarletMessenger;
import JavaLog.mobility.MobileBrainEngine;
import JavaLog.mobility.ProtocolNameServer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Built-ins for blackboard access, messaging, roles and cloning. Most of them act only when the
 * engine is a MobileBrainEngine and fail otherwise.
 */
public class Communication extends BuiltInExtensions {
	/**
	 * One visitor is shared by all calls. Its buffer holds the result of the latest accept(), so
	 * it must be read before the next conversion.
	 */
	private PrologMessageVisitor	pVisitor = new PrologMessageVisitor();

	public Communication(PlEngine ple, PlBuiltIn plbi) {
		super(ple, plbi);
	}

	protected boolean isMobileEngine() {
		return plEngine instanceof MobileBrainEngine;
	}

	/**
	 * The brainlet identity comes from the running thread; any thread that is not a BrainThread
	 * gets null.
	 */
	private BrainletId getCurrentBrainId() {
		Thread thr = Thread.currentThread();
		if (thr instanceof BrainThread) {
			BrainThread brainThr = (BrainThread) thr;
			return brainThr.getBrainletId();
		}
		return null;
	}

	/**
	 * Implements brd/1 default blackboard interface reading. Returns true
	 * if the read request was passed to the blackboard on behalf of the
	 * current brainlet.
	 */
	public boolean brd(PlObject struct)  {
		// Success only means the request was handed to the blackboard, not that anything matched.
		if (isMobileEngine()) {
			// After unwrapping, the argument must be a structure, or the cast throws.
			PlStructArgs args = (PlStructArgs) fixArg(struct);
			MobileBrainEngine me = (MobileBrainEngine) plEngine;
			Blackboard b = me.getCommunicationManager().getLocalBlackboard();
			BrainletId id = getCurrentBrainId();
			if (id != null) {
				BlackboardMessage message = new BlackboardMessage(id, args);
				b.readKnowledge(message);
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Implements out/1 default blackboard interface. Returns true
	 * if the structure given as argument is inserted on the blackboard.
	 */
	public boolean out(PlObject struct)  {
		if (isMobileEngine()) {
			PlStructArgs args = (PlStructArgs) fixArg(struct);
			MobileBrainEngine me = (MobileBrainEngine) plEngine;
			Blackboard b = me.getCommunicationManager().getLocalBlackboard();
			BrainletId id = getCurrentBrainId();
			if (id != null) {
				// A plain structure is wrapped as a clause before it is stored.
				PlClause clause = buildClauseForBlackboard(args);
				BlackboardMessage message = new BlackboardMessage(id, clause);
				b.putKnowledge(message);
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Returns the <code>args</code> structure as a clause in case it already
	 * is or builds a clause with that structure.
	 */
	protected PlClause buildClauseForBlackboard(PlStructArgs args) {
		// A clause is stored as given. Any other structure becomes a clause whose only element is
		// args, carrying the variables of args.
		if (args instanceof PlClause) {
			return (PlClause) args;
		}
		return new PlClause(new PlObject[] { args } , args.variables());
	}

	/**
	 * Actual implementation of sendAsyncMessage/4. 
	 * The only thing to do is to build a MovilogMessage and send it through
	 * the communication manager.
	 * @param rBr the PrologId of the receiver brainlet
	 * @param content message's content
	 * @param args message's arguments
	 * @param isReply boolean atom indicating if this message is a reply
	 */
	public boolean sendAsyncMessage(PlObject rBr,
																																				PlObject content,
																																				PlObject args,
																																				PlObject isReply) {
		if (isMobileEngine()) {
			MovilogMessage m = buildMessage(rBr, content, args);
			// The flag is the atom's text. Boolean(String) is true only for "true" (any case), so
			// any other atom sends a plain message.
			Boolean isReplyMessage = new Boolean(((PlAtom) fixArg(isReply)).toString());
			if (isReplyMessage.booleanValue()) {
				m.setReply();
			}
			MobileBrainEngine me = (MobileBrainEngine) plEngine;
			BrainletId id = (BrainletId) m.getDestinatary();
			// The message is delivered to the host recorded in the receiver id.
			return me.getCommunicationManager().sendOneWayMessage(m, id.getSourceHost());
		}
		return false;
	}

	/**
	 * Actual implementation of sendSyncMessage/4 built in. 
	 * The only thing to do is to build a MovilogMessage and send it through
	 * the communication manager.
	 * @param rBr the PrologId of the receiver brainlet
	 * @param content message's content
	 * @param args message's arguments
	 * @param response unified with the content of the answer
	 */
	public boolean sendSyncMessage(PlObject rBr,
																																				PlObject content,
																																				PlObject args,
																																				PlObject response) {
		if (isMobileEngine()) {
			MovilogMessage m = buildMessage(rBr, content, args);
			// Marks the message as expecting an answer before the blocking send.
			m.setAnswered();
			MobileBrainEngine me = (MobileBrainEngine) plEngine;
			BrainletId id = (BrainletId) m.getDestinatary();
			MovilogMessage answ = me.getCommunicationManager().sendMessage(m, id.getSourceHost());
			// A null answer fails the goal and leaves response unbound.
			if (answ != null) {
				//the shared visitor leaves the converted answer in its buffer
				answ.accept(pVisitor);
				return response.unify(pVisitor.getBuffer());
			}
			return false;
		}
		return false;
	}

	/**
	 * Build a MovilogMessage from the prolog representation of the message
	 */
	protected MovilogMessage buildMessage(PlObject rBr,
			PlObject content,
			PlObject args) {
		PlStructArgs idArgs = (PlStructArgs) fixArg(rBr);
		PlList list = (PlList) fixArg(args);
		content = fixArg(content);
		// The receiver id is a two-argument term. Argument 0 is the brainlet number, parsed from
		// its text, and argument 1 is an atom naming the location. For example, arguments 7 and
		// hostA give brainlet 7 at hostA. A non-numeric first argument throws
		// NumberFormatException.
		long rBrNumber = Long.parseLong(idArgs.arg(0).dereference().toString());
		String rLocation = ((PlAtom) fixArg(idArgs.arg(1))).name();
		BrainletId idReceiver = new BrainletId(rLocation, rBrNumber);
		// The sender is the current brainlet id, which is null outside a brainlet thread.
		MovilogMessage m = new MovilogMessage(getCurrentBrainId(), idReceiver);
		// Only the text form of the content is sent.
		m.setContent(content.toString());
		m.setArgumentsTable(processArguments(list));
		return m;
	}

	//list of pair nodes having pairs (Name , Value). 
	protected Hashtable processArguments(PlList args) {
		Hashtable result = new Hashtable();
		while (!args.isEmpty()) {
			PlStructArgs argument = (PlStructArgs) args.car();
			result.put(argument.arg(0).toString(), argument.arg(1).toString());
			args = (PlList) args.cdr();
		}
		return result;
	}

	public boolean getBrainlets(PlObject list)	{
		if (isMobileEngine()) {
			//returns a list of all available brainlets ids.
			MobileBrainEngine me = (MobileBrainEngine) plEngine;
			Enumeration e = me.getBrainletRegistry().getCurrentEntries();
			BrainletId currentId = this.getCurrentBrainId();
			Vector ids = new Vector();
			while (e.hasMoreElements()) {
				BrainletId id = (BrainletId) e.nextElement();
				// The calling brainlet's own id is left out of the result.
				if (!id.equals(currentId)) {
					//do not return the invoking brainlet ID.
					ids.addElement(pVisitor.transformSourceId(id));
				}
			}
			return list.unify(buildPlListFromVector(ids));
		}
		// A non-mobile engine unifies with the empty list instead of failing.
		return list.unify(PlList.EMPTY_LIST);
	}

	//transform a Vector in a PrologList 
	private PlList buildPlListFromVector(Vector ids) {
		// An empty vector maps to the shared EMPTY_LIST constant.
		if (ids.isEmpty()) return PlList.EMPTY_LIST;
		PlObject[] obj = new PlObject[ids.size()];
		for (int i = 0 ; i < ids.size() ; i++) {
			obj[i] = (PlObject) ids.elementAt(i);
		}
		return PlList.arrayToPlList(obj , new PlUVar[0]);
	}

	/**
	 * Returns the prolog representation of current brainlet id.
	 */
	public boolean getCurrentBrainlet(PlObject prologId) {
		BrainletId id = getCurrentBrainId();
		if (id != null) {
			return prologId.unify(pVisitor.transformSourceId(id));
		}
		return false;
	}

	//attach a role to the invoker brainlet.
	public boolean attachRole(PlObject role) {
		return updateRole(role , 0);
	}

	//remove a role to the invoker brainlet.
	public boolean dettachRole(PlObject role) {
		return updateRole(role , 1);
	}

	//Actual implementation for attachRole and dettachRole primitives.
	private boolean updateRole(PlObject role , int opType) {
		if (isMobileEngine()) {
			MobileBrainEngine me = (MobileBrainEngine) plEngine;
			CommunicationManager cm = me.getCommunicationManager();
			BrainletId id = this.getCurrentBrainId();
			if (id != null) {
				String theRole = ((PlAtom) fixArg(role)).name();
				// Code 0 attaches and 1 detaches; any other code changes nothing but still returns
				// true.
				switch (opType) {
				case 0 :
					cm.getRoleManager().attachToRole(id , theRole);
					break;
				case 1 :
					cm.getRoleManager().dettachFromRole(id , theRole);
					break;
				}
				return true;
			}
		}
		return false;
	}

	public boolean getBrainletsForRole(PlObject role , PlObject list)	{
		if (isMobileEngine()) {
			Vector result = new Vector();
			MobileBrainEngine me = (MobileBrainEngine) plEngine;
			CommunicationManager cm = me.getCommunicationManager();
			String theRole = ((PlAtom) fixArg(role)).name();
			Vector brForRole = cm.getRoleManager().getBrainletsForRole(theRole);
			// A null from the role manager is treated as no brainlets and gives an empty list.
			if (brForRole != null) {
				Enumeration elems = brForRole.elements();
				while (elems.hasMoreElements()) {
					BrainletId id = (BrainletId) elems.nextElement();
					result.addElement(pVisitor.transformSourceId(id));
				}
			}
			return list.unify(buildPlListFromVector(result));
		}
		return false;
	}

	/**
	 * Rebuilds the brainlet's code and runs the query on it through a messenger at the local
	 * address, using the configured port and path. A period is appended to the query.
	 */
	private boolean internalCloneBrainlet(BrainletId id , String query) {
		if (isMobileEngine()) {
			MobileBrainEngine me = (MobileBrainEngine) plEngine;
			if (id != null) {
				BrainLet br = (BrainLet) me.getBrainletRegistry().getBrainletData(id);
				String code = me.getMovilogParser().buildMovilogCode(br);
				LogicalNetworkInfo info = me.getPNS().getNetworkInfo();
				System.out.println("Cloning:" + id + ":" + query);
				MarletMessenger mess = new MarletMessenger(ProtocolNameServer.getLocalAddress() , info.getComunicationPort() , info.getPathString());
				// The clone's answer is only printed. Returning true means the query was sent,
				// whatever its outcome.
				System.out.println("Resultado en el clon:" + mess.doQuery(query + "." , code));
				return true;
			}
		}
		return false;
	}

	public boolean cloneBrainlet(PlObject query) {
		// Clones the calling brainlet; outside a brainlet thread the id is null and the goal
		// fails.
		return internalCloneBrainlet(this.getCurrentBrainId() , query.toString());
	}	
	public boolean cloneBrainlet(PlObject id , PlObject query) {
		PlStructArgs idArgs = (PlStructArgs) fixArg(id);
		// Same id layout as in buildMessage: a numeric first argument and a location atom second.
		long brNumber = Long.parseLong(idArgs.arg(0).dereference().toString());
		String location = ((PlAtom) fixArg(idArgs.arg(1))).name();
		BrainletId parent = new BrainletId(location , brNumber);
		return internalCloneBrainlet(parent , query.toString());
	}

	public boolean newBrainlet(PlObject id) {
		return true;
	}

}
