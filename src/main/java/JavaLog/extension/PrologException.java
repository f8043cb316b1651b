package JavaLog.extension;

import JavaLog.PlBuiltIn;
import JavaLog.PlEngine;
import JavaLog.PlObject;

import java.util.Hashtable;

/**
 * Raises Prolog exceptions: throw/1, and the errors of the Java built-ins. The engine then runs
 * the Recovery of the innermost catch(Goal, Catcher, Recovery) whose Catcher unifies with it.
 */
public class PrologException extends BuiltInExtensions {

    public PrologException(PlEngine ple, PlBuiltIn plbi) {
        super(ple, plbi);
    }

    /** Raises a copy of ball, which keeps the bindings it has now; the goal fails meanwhile. */
    public boolean call(PlObject ball) {
        plEngine.raise(DataBase.copy(ball, new Hashtable(), plEngine.variables()));
        return false;
    }
}
