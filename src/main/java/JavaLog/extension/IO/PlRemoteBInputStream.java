/*
 * Reads bytes from a URL through a DataInputStream opened once in the constructor. The stream
 * cannot be repositioned: its position is -1, the end-of-stream check returns an error string, and
 * SetPosition always returns false.
 */
package JavaLog.extension.IO;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class PlRemoteBInputStream extends PlBinaryInputStream{

    URL remote = null;
    DataInputStream input;
    int flag=-1;

    public PlRemoteBInputStream(String n) throws MalformedURLException, IOException {
        super(n);
        SetReposition("false");
        URL remote = new URL(n);
        URLConnection connection = remote.openConnection();
        connection.setDoInput(true);
        input = new DataInputStream(connection.getInputStream());
    }
    
    public byte GetByte() throws IOException {
        return input.readByte();
    }
    
    /**
     * Reads nothing and always returns -1, the value held in flag.
     */
    public byte PeekByte() {
        return (byte)flag;
    }
    
    public void Close() throws IOException {
        input.close();
    }
    
    public int StreamPropertiesPosition() {
        return -1;
    }

    public String StreamPropertiesEndOfStream() {
        return "Error_No_Reposition";
    }

    public boolean SetPosition(int i) {
        return false;
    }
}
