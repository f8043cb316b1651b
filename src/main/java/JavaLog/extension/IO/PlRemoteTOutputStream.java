/*
 * Writes a text stream to the resource at the URL given as the stream name. The constructor opens
 * the connection for output, the put and write methods push bytes into it, and Close ends the
 * request. The stream cannot be repositioned, so the position queries report -1 and a refusal.
 */
package JavaLog.extension.IO;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class PlRemoteTOutputStream extends PlTextOutputStream
{
	URL remote = null;
	URLConnection connection;
	DataOutputStream output;

	public PlRemoteTOutputStream(String n) throws MalformedURLException, IOException
	{
		super(n);
		// Matches SetPosition below, which always returns false.
		SetReposition("false");
		URL remote = new URL(n);
		connection = remote.openConnection();
		connection.setDoOutput(true);
		output = new DataOutputStream(connection.getOutputStream());
	}

	public void PutChar(char outputchar) throws IOException
	{
		// One byte per char, as Nl and WriteTerm write.
		output.writeByte(outputchar);
	}

	public void PutCode(int outputcode) throws IOException
	{
		// writeByte keeps only the low 8 bits, so code 321 (0x141) goes out as 0x41, an 'A'.
		PutChar((char) outputcode);
	}

	public void Nl() throws IOException
	{
		output.writeBytes("\n");
	}

	public void WriteTerm(String term) throws IOException
	{
		output.writeBytes(term);
	}

	public void Close() throws IOException
	{
		output.close();
		// An HTTP connection sends what was written only when its answer is asked for.
		if (connection instanceof HttpURLConnection)
			connection.getInputStream().close();
	}

	public int StreamPropertiesPosition()
	{
		return -1;
	}

	public String StreamPropertiesEndOfStream()
	{
		return "Error_No_Reposition";
	}

	public boolean SetPosition(int i)
	{
		return false;
	}
}
