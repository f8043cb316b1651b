/*
 * A message between two brainlets. It carries two flags, whether it asks for a reply and whether
 * it is one, and it can turn itself into a Prolog term.
 */
package JavaLog.communication;

import JavaLog.PlStruct;

public class MovilogMessage
    extends AbstractMessage {

    public static final String MESSAGE_FUNCTOR = "message";
    public static final String ARGUMENT_FUNCTOR = "arg";
    public static final String BRAINLET_ID_FUNCTOR = "id";

    private BrainletId destinatary;
    private boolean needResponse = false;
    private boolean isReply = false;


    public MovilogMessage(
        BrainletId source,
        BrainletId destinatary) {
            super(source, destinatary);
        }


    /**
     * Builds a message/6 term through PrologMessageVisitor: source, destination, content, argument
     * list, and the two flags as atoms.
     */
    public PlStruct toStruct() {
        PrologMessageVisitor plVisitor = new PrologMessageVisitor();
        accept(plVisitor);
        return plVisitor.getBuffer();
    }

    public boolean needResponse() {
        return this.needResponse;
    }

    /**
     * Marks the message as awaiting a reply. Each setter turns the other flag off, so at most one
     * of the two flags is ever true.
     */
    public void setAnswered() {
       this.needResponse = true;
       this.isReply = false;
    }

    public void setReply() {
        this.isReply = true;
        this.needResponse = false;
    }

    public boolean isReply() {
        return isReply;
    }

    public void accept(MessageVisitor mv) {
        mv.visitMovilogMessage(this);
    }


    public String toString() {
        StringBuffer toReturn = new StringBuffer(super.toString());
        toReturn.append("\n");
        toReturn.append("Response:");
        toReturn.append(needResponse());
        toReturn.append("\n");
        toReturn.append("Is Reply:");
        toReturn.append(isReply());
        return toReturn.toString();
    }
}
