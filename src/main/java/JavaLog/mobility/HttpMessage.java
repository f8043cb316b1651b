/*
 * Sends HTTP requests to one fixed servlet URL, each on a new connection, and returns the response
 * body stream for the caller to read and close. GET and form POST both encode their parameters
 * with toQueryString, while the object POST serializes a single object through gzip.
 */
package JavaLog.mobility;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;

/**
 * An HTTP request to a servlet: a GET or a form POST of parameters, or a POST of a gzip'd
 * serialized object. Each send answers the stream of the response body.
 */
public class HttpMessage {

	private URL servlet;

	public HttpMessage(URL servlet) {
		this.servlet = servlet;
	}

	public InputStream sendGetMessage(Properties args) throws IOException {
		String query = toQueryString(args);
		// With no parameters the servlet URL is used unchanged, with no trailing "?".
		URL url = query.length() == 0 ? servlet : new URL(servlet.toExternalForm() + "?" + query);
		return url.openConnection().getInputStream();
	}

	public InputStream sendPostMessage(Properties args) throws IOException {
		HttpURLConnection con = (HttpURLConnection) servlet.openConnection();
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = con.getOutputStream();
		// The form body is the same encoded query string, sent as UTF-8 bytes.
		out.write(toQueryString(args).getBytes("UTF-8"));
		out.close();
		return con.getInputStream();
	}

	public InputStream sendObjectPostMessage(Serializable obj) throws IOException {
		HttpURLConnection con = (HttpURLConnection) servlet.openConnection();
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "application/x-java-serialized-object");
		GZIPOutputStream zip = new GZIPOutputStream(con.getOutputStream());
		ObjectOutputStream objOut = new ObjectOutputStream(zip);
		objOut.writeObject(obj);
		objOut.flush();
		// finish writes the gzip trailer, so the request body is complete before the response is
		// requested.
		zip.finish();
		objOut.close();
		return con.getInputStream();
	}

	private String toQueryString(Properties args) throws IOException {
		StringBuffer buf = new StringBuffer();
		Enumeration names = args.propertyNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			// Pairs are joined by '&', and each name and value is URL-encoded as UTF-8, e.g. {a="x
			// y"} gives "a=x+y".
			if (buf.length() > 0)
				buf.append('&');
			buf.append(URLEncoder.encode(name, "UTF-8")).append('=')
				.append(URLEncoder.encode(args.getProperty(name), "UTF-8"));
		}
		return buf.toString();
	}
}
