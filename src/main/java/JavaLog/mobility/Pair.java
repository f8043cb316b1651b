/*
 * Holds two objects as one Serializable value, such as the answer doQuery reads from its socket.
 */
package JavaLog.mobility;

import java.io.Serializable;

/**Par serializable de dos objetos.
 */
public class Pair implements Serializable {
	private Object obj1;
	private Object obj2;
	
	public Pair(Object obj1, Object obj2) {
		super();
		this.obj1 = obj1;
		this.obj2 = obj2;
	}
	
	public Object getFirstElement() {
		return this.obj1;
	}
	
	public Object getSecondElement() {
		return this.obj2;		
	}
	
	/**
	 * Throws NullPointerException if either element is null.
	 */
	public String toString() {
		return "Pair = (" + obj1.toString() + "," + obj2.toString() + ")";
	}
}
