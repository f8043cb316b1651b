package JavaLog.communication;

import JavaLog.mobility.BrainLet;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Maps a BrainletId to an arbitrary entry object. Writes, reads and removals find the key by a
 * linear scan rather than by hashing.
 */
public class BrainletRegistry {
	private Hashtable data;

	private String name;

	public BrainletRegistry(String s) {
		data = new Hashtable();
		name = s;
	}

	/**
	 * Checks if the brainlet is in the registry.
	 * 
	 * @param id the searched brainlet id
	 * @return True if the brainlet is in the brainletId, false otherwise.
	 */
	public boolean hasBrainlet(BrainletId id) {
		// Locks on the same table nest reentrantly, so calling getBrainletData here cannot
		// deadlock.
		synchronized (data) {
			return getBrainletData(id) != null;
		}
	}

	/**
	 * Gets the entry object for this brainlet.
	 * 
	 * @param id the searched brainlet id
	 * @return the entrie object or null if the brainlet is not registered in the Registry
	 */
	public Object getBrainletData(BrainletId id) {
		synchronized (data) {
			// BrainletId overrides equals but not hashCode, so Hashtable.get with a fresh id
			// instance would miss. The scan finds the stored instance first.
			BrainletId key = getBrainletRealKey(id);
			if (key != null) {
				return data.get(key);
			}
			return null;
		}
	}

	/**
	 * Removed the brainlet entry from the values.
	 * 
	 * @param id the id of the brainlet
	 */
	public void removeBrainletData(BrainletId id) {
		synchronized (data) {
			BrainletId key = getBrainletRealKey(id);
			if (key != null) {
				data.remove(key);
			}
		}
	}

	/**
	 * Adds a new data for the Brainlet specified. If any value previously
	 * existed, the value will be replaced.
	 * 
	 * @param brain the brainlet to be stored
	 * @param entry The data stored for the brainlet
	 */
	public void addBrainletData(BrainLet brain, Object entry) {
		BrainletId id = new BrainletId(brain.getHomeVariable(), brain.getBrainNumber());
		addBrainletData(id, entry);
	}

	/**
	 * Adds a new entry for the BrainlletId <i>id</i> specified. If any value previously
	 * existed, the value will be replaced.
	 * 
	 * @param id the BraindId of the brainlet
	 * @param entry The data stored for the brainlet
	 */
	public void addBrainletData(BrainletId id, Object entry) {
		synchronized (data) {
			// An equal id already stored keeps its place as the key, so the value is replaced.
			BrainletId key = getBrainletRealKey(id);
			data.put(key != null ? key : id, entry);
		}
	}

	/**
	 * Finds the stored key equal to <i>id</i> by a linear scan using equals.
	 */
	private BrainletId getBrainletRealKey(BrainletId id) {
		for (Enumeration e = data.keys(); e.hasMoreElements(); ) {
			BrainletId elemId = (BrainletId) e.nextElement();
			if (elemId.equals(id)) {
				return elemId;
			}
		}
		return null;
	}

	public Enumeration getCurrentEntries() {
		return data.keys();
	}
}
