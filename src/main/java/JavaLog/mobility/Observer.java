package JavaLog.mobility;

/**
 * La parte observadora en el patrón Observador
 */

public interface Observer {

	/**
	 * Actualizar el estado de un observador
	 */
	public void update (Observable ob, Object arg);
}
