/*
 * Parse exception whose message, when one is given, starts with "Error: ".
 */
package JavaLog;

public class PlParseError extends PlException{

    private static final String MSG = "Error: ";

    public PlParseError(){
        super();
    }

    public PlParseError(String s){
        super(MSG + s);
    }

}
