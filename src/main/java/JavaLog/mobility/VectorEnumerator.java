/*
 * Copies an Enumeration's remaining elements into an array when built and then replays them, so
 * the snapshot can be serialized apart from its source.
 */
package JavaLog.mobility;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class VectorEnumerator implements Enumeration, Serializable{
	
	private Object[] data = null ;
	private int totalElements = 0 ;
	private int elementIndex = 0 ;
	
	public VectorEnumerator(Enumeration elem){
		Vector vector = new Vector();
		while(elem.hasMoreElements())
			vector.addElement(elem.nextElement());
		
		data = new Object[vector.size()];
		totalElements = vector.size();
		elementIndex = 0 ;
			
		for(int i = 0; i < vector.size(); i++){
			data[i] = vector.elementAt(i);
		}
	}
	
	public Object nextElement(){
		if(elementIndex < totalElements) 
			return data[elementIndex++];
		// Past the end it returns null instead of throwing.
		return null ;
		
	}

	public boolean hasMoreElements(){
		return elementIndex < totalElements ;
	}
}
