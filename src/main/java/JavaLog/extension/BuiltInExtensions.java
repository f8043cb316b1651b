package JavaLog.extension;

import JavaLog.PlBuiltIn;
import JavaLog.PlEngine;
import JavaLog.PlObject;
import JavaLog.PlUVar;

import java.io.Serializable;

/**
 * This class contains the superclass for the different built-in extensions
 * classes which implement special built-ins as String manipulations or
 * communication facilities.
 */
public class BuiltInExtensions implements Serializable {
    /**
     * Both references are transient, so they are null in a deserialized extension.
     */
    protected transient PlEngine plEngine;
    protected transient PlBuiltIn plBuiltIn;

    /**
     * Creates new BuiltInExtensions
     *
     * @param ple the engine calling this built in
     * @param plbi the clause later calling the engine
     */
    public BuiltInExtensions(PlEngine ple, PlBuiltIn plbi) {
        this.plEngine = ple;
        this.plBuiltIn = plbi;
    }

    /**
     * Only a direct PlUVar is unwrapped, through contents(); every other term is returned
     * unchanged.
     */
    protected final static PlObject fixArg(PlObject plo) {
        return  plo instanceof PlUVar ? ((PlUVar) plo).contents() : plo;
    }
}
