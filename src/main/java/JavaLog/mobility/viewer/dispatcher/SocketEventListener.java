/*
 * Sends each event over a fresh TCP connection to the listener's address and port as one
 * Java-serialized object, then closes the connection; the true or false result is what
 * RemoteEventListener's retry loop checks.
 */
package JavaLog.mobility.viewer.dispatcher;

import JavaLog.mobility.viewer.events.Event;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Subclase de escuchador remoto que usa sockets TCP para el envío.
 * 
 */

public class SocketEventListener extends RemoteEventListener {

    protected int port;

    public SocketEventListener(InetAddress address, int port, int eventid) {
        super(address, eventid);
        this.port = port;
    }

    /**
     * Any exception while connecting or writing, such as a refused connection or an event that
     * cannot be serialized, or a failed close, yields false.
     */
    protected boolean dispatchEvent(Event event) {
        boolean success = true;
        Socket sending = null;
        try {
            sending = new Socket(getAddressSendingTo(), port);
            sending.setKeepAlive(false);
            BufferedOutputStream out = new BufferedOutputStream(sending.getOutputStream());
            ObjectOutputStream objout = new ObjectOutputStream(out);
            objout.writeObject(event);
            objout.flush();
            out.flush();
            objout.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            try {
                // sending stays null when the Socket constructor threw, so there is nothing to
                // close then.
                if (sending != null) sending.close();
                sending = null;
            } catch (IOException ioe) {
                success = false;
            }
        }
        return success;
    }
}
