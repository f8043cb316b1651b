/*
 * Holds the port and servlet path used to reach a MARlet, starting at 8081 and "/servlet/MARlet"
 * until a setter changes them.
 */
package JavaLog.mobility;

public class LogicalNetworkInfo{

	public final int DEFAULT_PORT=8081;
	public final String DEFAULT_PATH_STRING="/servlet/MARlet";

	private int port;
	private String pathString;

	public LogicalNetworkInfo(){
		port=DEFAULT_PORT;
		pathString=DEFAULT_PATH_STRING;
	}

	public void setComunicationPort(int port){
		this.port=port;
	}
	
	public int getComunicationPort(){
		return port;
	}
	
	public void setPathString(String pathString){
		this.pathString=pathString;
	}
	
	public String getPathString(){
		return pathString;
	}
}
