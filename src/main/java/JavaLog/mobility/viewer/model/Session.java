/*
 * Keeps the logical networks of a debugging session, starting with one default network, and
 * subscribes those networks to host arrival and loss events at construction. Host delays are
 * pushed to every network, and each network acts only if it knows the address.
 */
package JavaLog.mobility.viewer.model;

import JavaLog.mobility.viewer.dispatcher.EventDispatcher;
import JavaLog.mobility.viewer.events.EventIdentifiers;

import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Vector;

/** Esta clase representa una sesion de debbuging.
  */

public class Session {

  private Vector nets;

  public Session() {
    super();
    nets=new Vector();
    LogicalNetwork ln = new LogicalNetwork("Movilog network");
    nets.add(ln);
    init();
    }

  /**
   * Runs only from the constructor, so a network added later through addLogicalNetwork is not
   * subscribed here and gets no host events from this class.
   */
  private void init() {
    Enumeration enumeration = nets.elements();
    while ( enumeration.hasMoreElements() ) {
      LogicalNetwork ln = (LogicalNetwork) enumeration.nextElement();
      System.out.println("Inicializando la red "+ln.toString());
      EventDispatcher disp = EventDispatcher.getInstance();
      disp.addListener(ln, new Integer(EventIdentifiers.NEW_HOST));
      disp.addListener(ln, new Integer(EventIdentifiers.HOST_DOWN));
      }
    }

  public void addLogicalNetwork(LogicalNetwork net) {
    nets.add(net);
    }

  public void removeLogicalNetwork(LogicalNetwork net) {
    nets.remove(net);
    }


  public Enumeration nets() {
    return nets.elements();
    }

  public void setHostDelay(InetAddress address, long delay) {
    for ( int i=0; i<nets.size(); i++) {
      ((LogicalNetwork) nets.elementAt(i)).setHostDelay(address, delay);
      }
    }
  
  public String toString() {
    return "Movilog";
    }
  
}
