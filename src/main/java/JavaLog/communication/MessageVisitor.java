/*
 * Visitor over message kinds; BlackboardMessage.accept passes itself to visitBlackboardMessage.
 */
package JavaLog.communication;

public abstract class MessageVisitor {
	
	public abstract void visitMovilogMessage(MovilogMessage mess);
	
	public abstract void visitBlackboardMessage(BlackboardMessage mess);
}
