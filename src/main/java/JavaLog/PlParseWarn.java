/*
 * Parse exception whose message, when one is given, starts with "Warning: ".
 */
package JavaLog;

public class PlParseWarn extends PlException{

    private static final String MSG = "Warning: ";

    public PlParseWarn(){
        super();
    }

    public PlParseWarn(String s){
        super(MSG + s);
    }

}
