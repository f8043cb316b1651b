/*
 * Sends bytes to a URL through the output stream of one URLConnection. Bytes are handed to the
 * connection as they are written, Close ends the exchange, and no repositioning is offered.
 */
package JavaLog.extension.IO;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class PlRemoteBOutputStream extends PlBinaryOutputStream {

    URL remote = null;
    URLConnection connection;
    DataOutputStream output;

    public PlRemoteBOutputStream(String n) throws MalformedURLException, IOException {
        super(n);
        SetReposition("false");
        URL remote = new URL(n);
        connection = remote.openConnection();
        // setDoOutput must be called before getOutputStream, and for an HTTP URL it also makes the
        // request a POST.
        connection.setDoOutput(true);
        output = new DataOutputStream(connection.getOutputStream());
    }

    public void PutByte(byte b) throws IOException {
        output.write(b);
    }

    public void Close() throws IOException {
        output.close();
        // An HTTP connection sends what was written only when its answer is asked for.
        if (connection instanceof HttpURLConnection)
            connection.getInputStream().close();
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
