package JavaLog.mobility.viewer.model;

import java.io.Serializable;
import java.net.InetAddress;

/** Esta clase representa un host donde puede ejecutar un brainlet y al cual se puede conectar usando un ExtendedMarletMessenger.
  */

public class HostInfo implements Serializable {

  private InetAddress address;
  private String servletpath;
  private int port;
  private int dispatcherport;
  
  /**
   * dpport is the dispatcher port; the three-argument constructor passes -1 when there is none.
   */
  public HostInfo(InetAddress address, int port, String path, int dpport) {
    this.address=address;
    this.port=port;
    servletpath=path;
    dispatcherport=dpport;
    }

  public HostInfo(InetAddress address, int port, String path) {
    this(address, port, path, -1);
    }

  public int getPort() {
    return port;
    }

  public InetAddress getAddress() {
    return address;
    }

  public String getPath() {
    return servletpath;
    }

  /**
   * getHostName may trigger a reverse name lookup on the address.
   */
  public String getName() {
    return address.getHostName();
    }

  public int getDispatcherPort() {
    return dispatcherport;
    }
  
  /**
   * Format is "address - path:port"; the dispatcher port is not shown.
   */
  public String toString() {
    return getAddress().toString() + " - " + getPath() + ":" + getPort();
    }

  /**
   * Hosts match on address and servlet path only; both ports are ignored. servletpath must be
   * non-null here.
   */
  public boolean equals(Object o) {
    if (!(o instanceof HostInfo))
      return false;
    HostInfo h = (HostInfo) o;
    if (address.equals(h.getAddress()))
      if (servletpath.equals(h.servletpath))
        return true;
      else
        return false;
    return false;
    }

  /**
   * Equal hosts have the same address, so tables keyed by HostInfo find an equal host.
   */
  public int hashCode() {
    return address.hashCode();
    }
  
}
