/*
 * Lazily created single instance that caches one ExtendedMarletMessenger per HostInfo. On the
 * first request for a host it builds the messenger from that host's numeric address, port and
 * path.
 */
package JavaLog.mobility.viewer.model;

import java.util.Hashtable;

/** Esta clase funciona como un pool de ExtendedMarletMessengers para consultar
	  informacion del host
  */

public class MessengersPool {

  private static MessengersPool instance = null;
  private Hashtable messengers;

  protected MessengersPool() {
    messengers = new Hashtable();
    }

  public static MessengersPool getInstance() {
  if ( instance == null ) {
      synchronized (MessengersPool.class) {
        if ( instance == null ) {
          instance = new MessengersPool();
          }
		  }
		}
    return instance;
    }

  public ExtendedMarletMessenger getMessengerFor(HostInfo host) {
    // HostInfo equality uses only address and path, so two hosts that differ only in port share
    // one messenger.
    if ( messengers.containsKey(host) )
      return (ExtendedMarletMessenger) messengers.get(host);
    ExtendedMarletMessenger mm = new ExtendedMarletMessenger(host.getAddress().getHostAddress(), host.getPort(), host.getPath());
    messengers.put(host, mm);
    return mm;
    }

}
