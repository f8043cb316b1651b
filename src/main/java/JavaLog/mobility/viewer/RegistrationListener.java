package JavaLog.mobility.viewer;

import JavaLog.mobility.MARletRegistrationListener;
import JavaLog.mobility.ProtocolNameServer;
import JavaLog.mobility.viewer.dispatcher.EventDispatcher;
import JavaLog.mobility.viewer.dispatcher.host.HostSocketDistributionManager;
import JavaLog.mobility.viewer.dispatcher.viewer.SocketViewerDistributionManager;
import JavaLog.mobility.viewer.dispatcher.viewer.ViewerDistributionManager;
import JavaLog.mobility.viewer.events.Event;
import JavaLog.mobility.viewer.events.EventIdentifiers;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
*	Process the registration and unregistration of hosts.
*	On a registration, a hello message with the receiving port is sent to the remote host.
*	On an unregistration, the host is removed from the distribution manager and event
*	201 is sent.
*
**/
public class RegistrationListener extends MARletRegistrationListener{

  public RegistrationListener(ViewerDistributionManager dmanager){
    super(ProtocolNameServer.getLocalInetAddress() );
    this.dmanager= dmanager;
    receivingport = ((SocketViewerDistributionManager)dmanager).getReceiver().getPort();
    start();
  }

  /**
  *	Process the notification of a registration operation.
  **/
  protected final void communicateOperation(String localdir, int port, String remdir, String servletpath, String operation){
    try{
      InetAddress address = InetAddress.getByName(remdir);
      Event event=null;
      if(operation.equals(REGISTER_STRING)){
        String msg = new String("hello#" + (new Integer(receivingport)).toString() + "#");
        DatagramPacket p = new DatagramPacket(msg.getBytes(), msg.getBytes().length);
        p.setAddress(address);
        p.setPort(HostSocketDistributionManager.RECEIVING_PORT);
        DatagramSocket s = new DatagramSocket();
        s.send(p);
        s.close();
      }
      else if(operation.equals(UNREGISTER_STRING)){
        dmanager.removeHost(address);
        event = new Event(EventIdentifiers.HOST_DOWN, address);
          EventDispatcher.getInstance().sendEvent(event);

      }
      super.communicateOperation(localdir, port, remdir, servletpath, operation);
       }
    catch(Exception e){e.printStackTrace();}
  }

  private ViewerDistributionManager dmanager;
  private int receivingport;
}
