/*
 * Unchecked exception whose message names the requested capability id and its index number.
 */
package JavaLog;

public class BrainInvalidCapability extends RuntimeException {
    public BrainInvalidCapability() {}
    public BrainInvalidCapability(Object id, int number) {
        super("Invalid capability: "+id+" "+number);
    }
}
