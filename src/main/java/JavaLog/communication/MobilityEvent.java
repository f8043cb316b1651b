/*
 * Event for a stage of moving to another host. The kind is one of the four topic constants, and
 * destHost names the target host.
 */
package JavaLog.communication;

public class MobilityEvent extends AbstractEvent {

    public static final int ON_MOVE_TOPIC = 1;
    public static final int ON_MOVING_TOPIC = 2;
    public static final int ON_MOVED_TOPIC = 3;
    public static final int ON_ARRIVAL_TOPIC = 4;

    protected String destHost;

    public MobilityEvent(Object source, int kind, String destHost) {
        super(source,kind);
        this.destHost = destHost;
    }

    public String getDestinationHost() {
        return destHost;
    }
}
