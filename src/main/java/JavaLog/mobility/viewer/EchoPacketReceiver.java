/*
 * Background thread that listens for echo replies on a fixed UDP port of the local address and
 * passes each datagram to the EchoRequester that created it. It starts itself on construction and
 * stops on the first exception.
 */
package JavaLog.mobility.viewer;

import JavaLog.mobility.ProtocolNameServer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class EchoPacketReceiver extends Thread{

  public EchoPacketReceiver(EchoRequester requester){
    super("ECHOReceiver");
    this.requester = requester;
    start();
  }

  protected void finalize() throws Throwable{
    socket.close();
    requester = null;
    super.finalize();
  }

  public void run(){
    try{
      socket = new DatagramSocket(RECEIVING_PORT, ProtocolNameServer.getLocalInetAddress());
      // port stays 0 until the socket is bound, so getReceivingPort reports 0 before then.
      port = RECEIVING_PORT;
      while(true){
        DatagramPacket packet= new DatagramPacket(new byte[14], 14);
        socket.receive(packet);
        requester.processReceivedPacket(packet);
      }
    }
    catch(Exception e){
      e.printStackTrace();
      return;
    }
  }

  public int getReceivingPort(){
    return port;
  }

  private EchoRequester requester;
  private int port;
  private DatagramSocket socket;

  private static final int RECEIVING_PORT=9720;
}
