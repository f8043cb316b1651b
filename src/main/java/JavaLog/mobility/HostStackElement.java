package JavaLog.mobility;

import JavaLog.PlClause;
import JavaLog.PlObject;
import JavaLog.PlStruct;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * For one term, tracks which hosts implementing its protocol are still to visit, which are done,
 * and which clauses were already tried on each host.
 */
public class HostStackElement implements Serializable {

	/**
	 * Shared by every instance and returned as an empty enumeration, so it must stay empty.
	 */
	public static final Vector NO_TRIES = new Vector();

	private Protocol termProtocol;

	private Vector visited;

	private Vector toVisit;

	private Hashtable tries;

	private transient ProtocolNameServer pns;

	/**
	 * @param protocol
	 * @param pns
	 */
	public HostStackElement(Protocol protocol, ProtocolNameServer pns) {
		termProtocol = protocol;
		this.pns = pns;
		visited = new Vector();
		this.initialize();
		tries = new Hashtable();
	}

	private void initialize() {
		toVisit = pns.getProtocolRegistry().implementsProtocol(termProtocol);
		// A null from the registry becomes empty, so hasMoreHosts starts out false.
		if (toVisit == null)
			toVisit = new Vector();
	}
	/**
	* Agrega a los hosts por visitar los que implementan el protocolo
	* y aún no fueron visitados ni están pendientes.
	*/
	public void updateHostsToGo(ProtocolNameServer pns) {
		
		Vector temp = pns.getProtocolRegistry().implementsProtocol(termProtocol);
		if (temp != null) {

			Enumeration e = temp.elements();
			while (e.hasMoreElements()) {
				String elem=(String)e.nextElement();
				if (!visited.contains(elem) &&
					!toVisit.contains(elem))

					toVisit.addElement(elem);
			}
		}
	}

	/** 
	 * Registra un intento realizado en el host indicado.
	 * 
	 * @param hostAddress
	 * @param pls
	 */
	public void registerTry(String hostAddress, PlStruct pls) {

		if (tries.get(hostAddress) == null) {
			tries.put(hostAddress, new Vector());
		}
		Vector v = (Vector) tries.get(hostAddress);
		v.addElement(pls);

	}

	/** 
		 * Devuelve las cláusulas de hostAddress que aún no fueron
		 * intentadas en este término.
		 * 
		 * @param hostAddress
		 * @param clauses
		 * @return
		 */
	public Enumeration clausesToTry(
		String hostAddress,
		Enumeration clauses) {

		// A host already marked visited never yields clauses again.
		if (visited.contains(hostAddress))
			return NO_TRIES.elements();

		// First call for a host: it opens an empty try list, takes the host off toVisit and
		// returns every clause unfiltered.
		if (tries.get(hostAddress) == null) {
			tries.put(hostAddress, new Vector());
			toVisit.removeElement(hostAddress);
			return clauses;
		}

		// Later calls drop clauses already recorded by registerTry, compared with equals.
		Vector v = (Vector) tries.get(hostAddress);

		Vector newClauses = new Vector();

		while (clauses.hasMoreElements()) {
			PlClause clause = (PlClause) clauses.nextElement();
			if (!this.containsClause(v, clause))
				newClauses.addElement(clause);
		}
		return newClauses.elements();
		}

		/** 
		 * Indica si el vector contiene la cláusula.
		 * 
		 * @param v
		 * @param clause
		 * @return
		 */
	protected boolean containsClause(Vector v, PlClause clause) {

		Enumeration e = v.elements();
		while (e.hasMoreElements()) {
			PlObject plo = (PlObject) e.nextElement();
			if (plo.equals(clause))
				return true;
		}
		return false;
	}

	/** 
		 * Registra que el Host pasó a la lista de hosts visitados,
		 * lo cual significa que se terminó de ejecutar el término
		 * en ese Host.
		 * @param hostAddress
		 */
	public void markAsVisited(String hostAddress) {
		// The try list is dropped. The visited entry alone now blocks this host, even if
		// updateHostsToGo sees it again.
		toVisit.remove(hostAddress);
		tries.remove(hostAddress);
		if(!visited.contains(hostAddress)){
			visited.addElement(hostAddress);
		}
	}

	/** 
		 * Indica si quedan hosts por visitar.
		 * 
		 * @return
		 */
	public boolean hasMoreHosts() {
		return toVisit.size() > 0;
	}

	/** 
		 * Devuelve los hosts por visitar.
		 * 
		 * @return
		 */
	public Vector hostToVisit() {
		// This is the live vector, not a copy, so changes made by callers affect hasMoreHosts.
		return toVisit;
	}

	/** 
		 * Este método devuelve el Hashtable que contiene 
		 * los intentos de cada sitio.
		 * @return Hashtable
		 */
	public Hashtable currentTries() {
		return tries;
	}
}
