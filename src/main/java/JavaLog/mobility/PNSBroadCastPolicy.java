package JavaLog.mobility;

import java.util.Enumeration;
import java.util.Vector;

/**Esta clase abstracta representa la política de envío de las diferentes
 * clausulas remotas con los diferentes protocolos fetch. Aunque puede ser
 * diferente la forma como se envían estas clausulas ambas deben partir
 * del mismo conceptos.
 */
public abstract class PNSBroadCastPolicy {
	public abstract Enumeration hostToBroadCast();
	/*Método para enviar las clasulas remotas a otro host*/
	public abstract void broadCastProtocolsToHost(Vector protocols);
	public abstract void broadCastProtocolsToHost(String host, String protocols);
	
	/*Método para realizar el broad completo*/
	public abstract void broadCastProtocols(Vector protocols);	
	public abstract void broadCastProtocols(String host, String protocols);
	
}
