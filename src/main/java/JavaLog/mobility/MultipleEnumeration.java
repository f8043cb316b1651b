/*
 * Copies every element of the given enumerations, in array order, into a Vector at construction,
 * draining them, and each element must be Serializable. Enumeration then walks that copy by index.
 */
package JavaLog.mobility;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class MultipleEnumeration implements Enumeration,Serializable{
	
	private Vector data;
	private int enumIndex;
	
	public MultipleEnumeration(){
		data = new Vector();
		enumIndex=0;
	}

	public MultipleEnumeration(Enumeration[] enums){
		this();
		for (int i=0; i<enums.length; i++){
			while (enums[i].hasMoreElements()){
				Serializable elem = (Serializable) enums[i].nextElement();
				data.addElement(elem);
			}
		}
	}
	
	public Object nextElement() {
		if (enumIndex<data.size()){
			enumIndex++;
			return data.get(enumIndex-1);
		}
		else{
			// Past the end this returns null instead of throwing.
			return null;
		}
	}

	public boolean hasMoreElements() {
		return enumIndex<data.size();
	}

}
