/*
 * Holds the hosts of one named network, keyed by address, and keeps them in step with dispatcher
 * events. A NEW_HOST event builds a Host from the event's HostInfo, subscribes it to brainlet and
 * capability events and tells observers with an ADD_OP update. A HOST_DOWN event disconnects and
 * drops the host stored for the event's address. Delay settings are routed to the host found by
 * address.
 */
package JavaLog.mobility.viewer.model;

import JavaLog.mobility.viewer.dispatcher.EventDispatcher;
import JavaLog.mobility.viewer.dispatcher.EventListener;
import JavaLog.mobility.viewer.events.Event;
import JavaLog.mobility.viewer.events.EventIdentifiers;
import JavaLog.mobility.viewer.ui.UpdatingObject;

import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;

/** Esta clase representa una red logica de una sesion de debbuging.
  */

public class LogicalNetwork extends Observable implements EventListener {

  private Hashtable hosts;
  private String name;

  public LogicalNetwork(String name) {
    super();
    hosts=new Hashtable();
    this.name = name;
    }

  protected void addHost(Host host) {
    // contains checks the stored Host values, not the address keys, so this guard depends on how
    // Host compares.
    if (!hosts.contains(host)) {
      EventDispatcher disp = EventDispatcher.getInstance();
      disp.addListener(host, new Integer(EventIdentifiers.BRAINLET_CREATED));
      disp.addListener(host, new Integer(EventIdentifiers.BRAINLET_FINALIZED));
      disp.addListener(host, new Integer(EventIdentifiers.CAPABILITY_ADDED));
      disp.addListener(host, new Integer(EventIdentifiers.CAPABILITY_REMOVED));
      setChanged();
      // Observers are told before the host is put in the table, so during the notification hosts()
      // does not yet list it.
      notifyObservers(new UpdatingObject(UpdatingObject.ADD_OP, host));
      hosts.put(host.getAddress(), host);      
      }
    }

  public boolean equals(Object o) {
    if (o instanceof LogicalNetwork)
      return ((LogicalNetwork) o).toString().equals(name);
    return false;
    }

  protected void removeHost(InetAddress host) {
    Host h = (Host) hosts.get(host);
    if (h!=null) {
      h.disconnect();
      hosts.remove(host);
      }
    }

  public String toString() {
    return name;
    }
  
  public void handleEvent(Event e) {
    // 200: host agregado, 201: host removido
    if (e.getId() == EventIdentifiers.NEW_HOST) {
      Host host = new Host((HostInfo) e.getState());
      addHost(host);
      }
    if (e.getId() == EventIdentifiers.HOST_DOWN)
      removeHost( (InetAddress) e.getState() );
    }

  public Enumeration hosts() {
    return hosts.elements();
    }

  public void setHostDelay(InetAddress address, long delay) {
    Host host = (Host) hosts.get(address);
    if (host != null)
      host.setDelay(delay);
    }

}
