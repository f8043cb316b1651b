/*
 * Callbacks the event handler calls for sent and received message events.
 */
package JavaLog.communication;

public interface MovilogMessageListener {

    public void messageSent(MovilogMessageEvent evt);

    public void messageReceived(MovilogMessageEvent evt) ;
}
