/*
 * Base for Prolog runtime errors: subclasses assign the protected struct to their error term,
 * which toStruct returns (null if never assigned), and origin is a separately set optional label.
 */
package JavaLog.exception;

import JavaLog.PlStruct;
import JavaLog.PlStructArgs;

/**
 * This is the super class for any prolog runtime exceptions.
 */
public class PlRuntimeException extends RuntimeException {

    private String origin;
    protected PlStructArgs struct;

    public PlRuntimeException() { }

    public PlRuntimeException(String message) {
        super(message);
    }

    public PlStruct toStruct() { return struct; }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String Origin() {
        return origin;
    }
}
