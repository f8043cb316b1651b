/*
 * Builds a runtime exception carrying the Prolog term calculation_error(Type), with the type
 * wrapped as an atom.
 */
package JavaLog.exception;

import JavaLog.PlAtom;
import JavaLog.PlStructArgs;

public class CalculationError extends PlRuntimeException {
    public CalculationError(String errorType) {
        super();
        struct = new PlStructArgs("calculation_error", 1);
        struct.setArg(0, new PlAtom(errorType));
    }
}
