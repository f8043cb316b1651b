/*
 * Answers echo requests. The thread started by the constructor binds a UDP socket to port 9510 on
 * the local address and reads each request. It replies "ECHO_REPLY" to the sender's address, at
 * the port named in the request. Malformed requests are reported on standard error and dropped.
 */
package JavaLog.mobility.viewer;

import JavaLog.mobility.ProtocolNameServer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.StringTokenizer;

public class EchoServer extends Thread{

  public EchoServer(){
    setName("EchoServer");
    start();
  }

  protected void finalize() throws Throwable{
    socket.disconnect();
    socket.close();
    super.finalize();
  }

  public void run(){
    try{
      socket = new DatagramSocket(RECEIVING_PORT, ProtocolNameServer.getLocalInetAddress());
      // 18 bytes is exactly the length of "ECHO_REQUEST#9720#"; a longer request is cut to the
      // buffer size.
      byte buf[]= new byte[18];
      DatagramPacket packet;
      // The stopped flag is checked only after receive returns, so setting it ends the loop only
      // after the next packet arrives.
      while(!stopped){
        packet = new DatagramPacket(buf, buf.length);
        socket.receive(packet);
        processPacket(packet);
      }
      socket.close();
    }
    catch(Exception e){
      e.printStackTrace();
    }
  }

  /**
  *	Process an echo request by sending a reply
  **/
  private void processPacket(DatagramPacket packet){
    StringTokenizer tokens = new StringTokenizer(new String(packet.getData()), "#");
    // A request must split into exactly two '#'-separated tokens, header and port, and a
    // non-numeric port drops the packet.
    if(tokens.countTokens()==2){
      String header = tokens.nextToken();
      int port;
      try{
        port = (new Integer(tokens.nextToken())).intValue();
      }
      catch(NumberFormatException e){
        System.err.println("WARNING: Bad echo packet format");
        return;
      }
      if(header.equals("ECHO_REQUEST")){
        sendReply(packet.getAddress(), port);
      }
      else{
        System.err.println("WARNING: Bad echo request packet header, should be ECHO_REQUEST");
      }
    }
    else{
      System.err.println("WARNING: Bad echo packet format");
    }
  }

  /**
  *	reply the echo request
  **/
  private void sendReply(InetAddress address, int port){
    try{
      DatagramSocket send = new DatagramSocket();
      byte content[] = (new String("ECHO_REPLY")).getBytes();
      DatagramPacket packet = new DatagramPacket(content, content.length);
      packet.setAddress(address);
      packet.setPort(port);
      send.send(packet);
      send.close();
    }
    catch(Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Only sets the stopped flag read by run.
   */
  public void runFinalization(){
    stopped=true;
  }

  private DatagramSocket socket;

  /**
  *	Port where the echo requests are received
  **/
  public static final int RECEIVING_PORT=9510;

  private boolean stopped=false;
}
