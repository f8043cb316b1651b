/*
 * An event wrapping a MovilogMessage with a send or receive kind; the event's source is the
 * message's source.
 */
package JavaLog.communication;

public class MovilogMessageEvent extends AbstractEvent {

    public static final int SEND_EVENT = 1;
    public static final int RECEIVE_EVENT = 2;

    protected MovilogMessage message;

    public MovilogMessageEvent(MovilogMessage message, int priority, int kind) {
        super(message.getSource(), priority, kind);
        this.message = message;
    }

    public MovilogMessageEvent(MovilogMessage message, int kind) {
        super(message.getSource(),kind);
        this.message = message;
    }

    public MovilogMessage getMessage() {
        return message;
    }

    /**
     * The cast relies on both constructors passing message.getSource(), and it fails if that
     * source is not a BrainletId.
     */
    public BrainletId getSenderBrainlet() {
        return (BrainletId) super.getSource();
    }
}
