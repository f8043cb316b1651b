/*
 * Builds a runtime exception carrying type_error(Type, Term), wrapping both given strings as atoms
 * in that order.
 */
package JavaLog.exception;

import JavaLog.PlAtom;
import JavaLog.PlStructArgs;

public class TypeError extends PlRuntimeException {
    public TypeError(String Type, String term) {
        super();
        struct = new PlStructArgs("type_error" , 2);
        struct.setArg(0, new PlAtom(Type));
        struct.setArg(1, new PlAtom(term));
    }
}
