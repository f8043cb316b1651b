/*
 * Tests term identity with equals, checking the opponent's class first except for variables, where
 * equals alone decides; Java object terms compare what they dereference to.
 */
package JavaLog.visitor;

import JavaLog.PlAtom;
import JavaLog.PlInt;
import JavaLog.PlJavaObj;
import JavaLog.PlObject;
import JavaLog.PlReal;
import JavaLog.PlStructArgs;
import JavaLog.PlVar;

public class IdenticalVisitor extends CompareVisitor {
	
	public boolean visitPlVar(PlVar o, PlObject opponent) {
		// Two variables are identical only when they are the same variable.
		if (o.equals(opponent))
			return true;
		else
			return false;
	}
	
	public boolean visitPlStructArgs(PlStructArgs o, PlObject opponent) {
		if (opponent instanceof PlStructArgs && o.equals(opponent))
			return true;
		else
			return false;
	}
    
	public boolean visitPlJavaObj(PlJavaObj o, PlObject opponent) {
		// Equality is tested on what each side dereferences to, not on the wrapper terms.
		if (opponent instanceof PlJavaObj)
			return o.dereference().equals(opponent.dereference());
		else
			return false;
	}    

	public boolean visitPlInt(PlInt o, PlObject opponent) {
		// An integer is never identical to a term of another class, such as a real.
		if (opponent instanceof PlInt)
			return o.equals(opponent);
		else
			return false;
	}
	
	public boolean visitPlAtom(PlAtom o, PlObject opponent) {
		if (opponent instanceof PlAtom)
			return o.equals(opponent);
		else
			return false;
	}
    
	public boolean visitPlReal(PlReal o, PlObject opponent) {
		if (opponent instanceof PlReal)
			return o.equals(opponent);
		else
			return false;
	}
}
