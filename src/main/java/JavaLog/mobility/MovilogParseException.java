package JavaLog.mobility;

/**Es una clase excepción que es lanzada cuando el parser 
 * de clausulas movilog arroja un error.
 */
public class MovilogParseException extends Exception {
	public MovilogParseException(String message) {
		super(message);
	}

}
