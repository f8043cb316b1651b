/*
 * Holds a count and a host name together; the count is boxed into an Integer at construction.
 */
package JavaLog.mobility.viewer.ui;

public class SentFailed {
    Integer counter;
    String host;
    public SentFailed(int counter, String host){
        this.counter = new Integer(counter);
        this.host = host;
    }
    public Integer getCounter(){
        return counter;
    }
    public String getHost(){
        return host;
    }

}
