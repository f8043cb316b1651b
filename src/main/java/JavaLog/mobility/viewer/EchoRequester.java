/*
 * Measures the delay to every host of a Session with UDP echo requests and reports hosts that stop
 * answering. The run loop sends a round every ten seconds, and sendEchoPackets records an EchoInfo
 * per host address in pending. When a reply arrives, EchoPacketReceiver calls
 * processReceivedPacket, which clears the entry and stores half the round-trip time in the
 * session. A host left pending too long produces a HOST_DOWN event.
 */
package JavaLog.mobility.viewer;

import JavaLog.mobility.viewer.dispatcher.EventDispatcher;
import JavaLog.mobility.viewer.events.Event;
import JavaLog.mobility.viewer.events.EventIdentifiers;
import JavaLog.mobility.viewer.model.Host;
import JavaLog.mobility.viewer.model.LogicalNetwork;
import JavaLog.mobility.viewer.model.Session;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;

public class EchoRequester extends Thread{


  public EchoRequester(Session session){
    super("EchoRequester");
    this.session= session;
    pending = new Hashtable();
    packetreceiver = new EchoPacketReceiver(this);
    start();
  }

  protected void finalize() throws Throwable{
    session=null;
    pending=null;
    packetreceiver=null;
    super.finalize();
  }

  public void run(){
    while(true){
      synchronized(this){
        try{
          wait(SENDING_INTERVAL);
        }
        catch(InterruptedException ie){ie.printStackTrace();}
      }
      sendEchoPackets();
    }
  }

  /**
  *	Sends an echo request to every host of the session networks
  **/
  private void sendEchoPackets(){
      Enumeration lnetworks = session.nets();
      while(lnetworks.hasMoreElements()){
        LogicalNetwork lnet = (LogicalNetwork)lnetworks.nextElement();
        Enumeration hosts = lnet.hosts();
        while(hosts.hasMoreElements()){
          boolean found=false;
          Host host = (Host)hosts.nextElement();
          synchronized(this){
              if(pending.containsKey(host.getAddress()))
                found=true;
          }
          // Worked trace: round 1 stores retries 0, rounds 2 to 4 raise it to 3, and in round 5
          // timeout() is true. So after about 40 seconds without a reply the entry is removed and
          // HOST_DOWN is fired. A request is still sent below, and the next round starts a fresh
          // entry.
          if(found){//Retry here
            EchoInfo info = (EchoInfo)pending.get(host.getAddress());
            if(!info.timeout()){
              info.advanceCounter();
              // Resetting the sending time makes a later reply measure its delay from the most
              // recent request.
              info.setSendingTime(System.currentTimeMillis());
            }
            else{//report the host as timed out
              pending.remove(host.getAddress());
              fireTimeout(host.getAddress());
            }
          }
          else{
            pending.put(host.getAddress(),new EchoInfo(System.currentTimeMillis()) );
          }
          sendPacket(host.getAddress());
        }
      }
  }

  /**
  *	Sends the packet with the echo data
  * contents: header, listening port
  **/
  private void sendPacket(InetAddress address){
    String header = new String("ECHO_REQUEST");
    // The message names the port EchoPacketReceiver listens on, e.g. "ECHO_REQUEST#9720#", which
    // EchoServer splits on '#' to address its reply.
    String msg = header+"#"+ ( new Integer(packetreceiver.getReceivingPort())).toString() +"#";
    DatagramPacket packet = new DatagramPacket(msg.getBytes(), msg.getBytes().length);
    packet.setAddress(address);
    packet.setPort(EchoServer.RECEIVING_PORT);

    try{
      DatagramSocket sock = new DatagramSocket();
      sock.send(packet);
      sock.close();
    }
    catch(Exception e){e.printStackTrace();}
  }

  /**
  *	Receives the echo packet, calculates the delay and puts it in the session
  **/
  void processReceivedPacket(DatagramPacket packet){
    long arrivingtime =  System.currentTimeMillis();
    EchoInfo info = (EchoInfo)pending.get(packet.getAddress());
    if(info != null){
      synchronized(this){
        pending.remove(packet.getAddress());
      }

      // Half the round trip approximates the one-way delay: sent at 1000 ms and answered at 1080
      // ms gives 40 ms.
      long time =  (arrivingtime - info.getSendingTime())/2;
      session.setHostDelay(packet.getAddress(), time);
    }
  }

  private void fireTimeout(InetAddress address){
    Event ev = new Event(EventIdentifiers.HOST_DOWN, address);
    EventDispatcher.getInstance().sendEvent(ev);
  }

  //Ask for the echo messages again every ten seconds
  private static final long SENDING_INTERVAL=10000;

  private Session session;
  private EchoPacketReceiver packetreceiver;

  //Maps each host address to the EchoInfo of its pending request
  private Hashtable pending;

}
