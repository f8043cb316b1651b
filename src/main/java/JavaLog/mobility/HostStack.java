/*
 * Maps a pair of ints, elem and then term, to a HostStackElement, using nested Hashtables. An
 * inner table is created on the first put for its elem and is kept after clear. get returns null
 * for any missing pair, and clear on a missing elem does nothing.
 */
package JavaLog.mobility;

import java.io.Serializable;
import java.util.Hashtable;

public class HostStack implements Serializable{

	Hashtable stackElements;

	public HostStack() {
		stackElements = new Hashtable();
	}

	public void clear(int elem, int term) {
		Integer i = new Integer(elem);
		Hashtable h = (Hashtable) stackElements.get(i);
		if (h != null)
			h.remove(new Integer(term));
	}

	public void put(int elem, int term, HostStackElement value) {
		Integer i = new Integer(elem);
		Hashtable h = (Hashtable) stackElements.get(i);
		if (h == null) {
			h = new Hashtable();
			stackElements.put(i, h);
		}
		h.put(new Integer(term), value);
	}

	public HostStackElement get(int elem, int term) {
		Integer i = new Integer(elem);
		Hashtable h = (Hashtable) stackElements.get(i);
		if (h == null)
			return null;
		return (HostStackElement) h.get(new Integer(term));
	}

}
