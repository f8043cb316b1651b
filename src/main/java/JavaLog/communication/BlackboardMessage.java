package JavaLog.communication;

import JavaLog.PlStructArgs;

/**
 * This class represents a Blackboard message. This is a special message in the
 * sense that this message has no destinatary. The content of this message is
 * the prolog clause that will be interpreted by the engines that retrieve this
 * message.
 */
public class BlackboardMessage extends AbstractMessage {

	/**
	 * Holds the information to be stored into the Blackboard
	 */
	protected PlStructArgs prologInfo;

	/**
	 * Creates a new Blackboard message
	 * 
	 * @param source the creator
	 * @param prologInfo The goal to be consulted or read in the blackboard
	 */
	public BlackboardMessage(Object source, PlStructArgs prologInfo) {
		// No destinatary is ever set, and getDestinatary is overridden to return null in any case.
		super(source, null);
		this.prologInfo = prologInfo;
		// Copies the clause text into the content field. Because getContent is overridden, reads
		// always reflect prologInfo. A null prologInfo throws here.
		setContent(getContent());
	}

	/**
	 * Overrides the behavior of getDestinatary() because this message has no
	 * destinatary.
	 */
	public Object getDestinatary() {
		return null;
	}

	/**
	 * Overrides the definition of getContent to return always the nominal value
	 * of the content (the clause as a string).
	 * 
	 * @return The goal of the message
	 */
	public String getContent() {
		return prologInfo.toString();
	}

	/**
	 * Returns the prolog stored data.
	 * 
	 * @return The clause stored in the blackboard
	 */
	public PlStructArgs getPrologClause() {
		return prologInfo;
	}
	
	
	public void accept(MessageVisitor mv) {
		// Double dispatch: the visitor receives the blackboard-specific callback.
		mv.visitBlackboardMessage(this);
	}
}
