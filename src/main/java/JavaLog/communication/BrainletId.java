package JavaLog.communication;

import java.io.Serializable;

/**
 * This class represents a identifier of a brainlet inside the network. The
 * identifier specifies the name of the host where the brainlet was created and
 * a numeric identifier of the brainlet inside the host.
 */
public class BrainletId implements Serializable {
	/**
	 * The adress of the host where the brainlet was created.
	 */
	private String sourceHost;

	/**
	 * A numeric reference for the brain id name
	 */
	private long brNumber;

	/**
	 * Default constructor. Creates a new brain identifier
	 * 
	 * @param sh Home host of the brain
	 * @param nbr a numeric identifier (unique in the brain host)
	 */
	public BrainletId(String sh, long nbr) {
		sourceHost = sh;
		brNumber = nbr;
	}

	/**
	 * Returns the home host of the brainlet
	 * 
	 * @return A string describing the network name
	 */
	public String getSourceHost() {
		return sourceHost;
	}

	/**
	 * Returns the brainlet number relative to the source host
	 * 
	 * @return The brain number (unique in the host)
	 */
	public long getBrainNumber() {
		return brNumber;
	}

	/**
	 * Compares two brain id's
	 * 
	 * @return True if both the brain id belong to the same birain
	 */
	public boolean equals(Object obj) {
		if (obj instanceof BrainletId) {
			BrainletId otherId = (BrainletId) obj;
			// Two ids are equal when both the host string and the number match. A null sourceHost
			// makes this throw.
			return sourceHost.equals(otherId.getSourceHost())
				&& brNumber == otherId.getBrainNumber();
		}
		return false;
	}

	/**
	 * Returns the string representation of the Id
	 * 
	 * @return A string description of the brainle id.
	 */
	public String toString() {
		// Prints as a Prolog term. For example, number 3 on host "h" gives id(3,'h'), the id(N,H)
		// form that getLoads in the test client matches on.
		return MovilogMessage.BRAINLET_ID_FUNCTOR + "(" + String.valueOf((int) brNumber) + ",'" + getSourceHost() + "')";
	}
}
