/*
 * A mobility event whose source is the moving brainlet, with a getter that returns it typed as
 * BrainletId.
 */
package JavaLog.communication;

public class MovilogMobilityEvent extends MobilityEvent {

    public MovilogMobilityEvent(BrainletId sourceBrainlet, int kind, String destHost) {
        super(sourceBrainlet,kind,destHost);
    }

    public BrainletId getBrainletSourceId() {
        return (BrainletId) super.getSource();
    }
}
