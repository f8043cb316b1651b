package JavaLog.mobility;

import java.util.Enumeration;

/**Esta clase abstracta determina el comportamiento inicial cuando un agente
 * ejecute la instrucción "move" para dejar el nodo actual. El método 
 * abstracto debe implementar las reglas para decidir el próximo nodo.
 */
public abstract class MovePolicy {
	public abstract Enumeration nextHost(HostStackElement el);
}
