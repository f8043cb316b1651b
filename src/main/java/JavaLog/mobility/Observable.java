package JavaLog.mobility;

/**
 * La parte observable del patrón Observador
 */

public interface Observable {
	/**
	 * Adicionar un nuevo observador
	 */
	public void addObserver (Observer obs);

	/**
	 * Obtener el arreglo de observadores
	 */
	public Observer[] observers ();
	
	/**
	 * Eliminar todos los observadores
	 */
	public void deleteObservers ();

	/**
	 * Eliminar un observador específico
	 */
	public void deleteObserver (Observer obs);

	/**
	 * Notificar a todos los observadores
	 */
	public void notifyObservers ();

	/**
	 * Notificar a todos los observadores mediante un objeto
	 */
	public void notifyObservers (Object ob);
}
