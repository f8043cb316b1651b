/*
 * Builds a runtime exception carrying domain_error(Type, Term), wrapping both given strings as
 * atoms in that order.
 */
package JavaLog.exception;

import JavaLog.PlAtom;
import JavaLog.PlStructArgs;

public class DomainError extends PlRuntimeException {
    public DomainError(String Type, String term) {
        super();
        struct = new PlStructArgs("domain_error" , 2);
        struct.setArg(0, new PlAtom(Type));
        struct.setArg(1, new PlAtom(term));
    }
}
