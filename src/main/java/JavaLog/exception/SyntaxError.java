/*
 * Builds a runtime exception whose term is the argument-less structure syntax_error.
 */
package JavaLog.exception;

import JavaLog.PlStructArgs;

public class SyntaxError extends PlRuntimeException {
    public SyntaxError() {
        super();
        struct = new PlStructArgs("syntax_error", 0);
    }
}
