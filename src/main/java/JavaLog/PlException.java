package JavaLog;

/**
 * A Prolog error reported to Java callers, e.g. a syntax error met by the parser.
 */
public class PlException extends Exception {

    public PlException() {
        super();
    }

    public PlException(String s) {
        super(s);
    }
}
