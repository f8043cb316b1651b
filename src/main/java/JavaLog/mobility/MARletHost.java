package JavaLog.mobility;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Runs one host: a MARlet in Jetty at /servlet/MARlet on the given address and port (8081 when
 * left out). The address is also the one the host is known by, and its peers are assumed to use
 * the same port and path.
 * <p>Usage: MARletHost address [port]
 */
public class MARletHost {

	private static final String PATH = "/servlet/MARlet";

	public static void main(String[] args) throws Exception {
		String address = args[0];
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost(address);
		connector.setPort(port);
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		context.setAttribute("org.apache.catalina.jsp_classpath", System.getProperty("java.class.path"));
		ServletHolder marlet = new ServletHolder(MARlet.class);
		marlet.setInitParameter("virtualHosts", address);
		marlet.setInitParameter("portTo", String.valueOf(port));
		marlet.setInitParameter("pathString", PATH);
		marlet.setInitOrder(1);
		context.addServlet(marlet, PATH);
		server.setHandler(context);
		server.setStopAtShutdown(true);
		server.start();
		server.join();
	}
}
