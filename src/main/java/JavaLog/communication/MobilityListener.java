/*
 * Callbacks for the four mobility stages, one for each MobilityEvent topic constant.
 */
package JavaLog.communication;

public interface MobilityListener {
    public void onMove(MobilityEvent evt);
    public void onMoving(MobilityEvent evt);
    public void onMoved(MobilityEvent evt);
    public void onArrive(MobilityEvent evt);
}
