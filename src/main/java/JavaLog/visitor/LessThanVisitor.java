/*
 * Decides whether a term is strictly less than an opponent in the same order as
 * LessOrEqualThanVisitor: variables, reals, integers, atoms, structures, with structures ranked by
 * arity, functor name, then arguments left to right.
 */
package JavaLog.visitor;

import JavaLog.PlAtom;
import JavaLog.PlInt;
import JavaLog.PlJavaObj;
import JavaLog.PlMath;
import JavaLog.PlObject;
import JavaLog.PlReal;
import JavaLog.PlStructArgs;
import JavaLog.PlVar;

public class LessThanVisitor extends CompareVisitor {
    
    /**
     * A variable is less than any non-variable term, but never less than another variable.
     */
    public boolean visitPlVar(PlVar o, PlObject opponent) {
        if (opponent instanceof PlVar)
            return false;
        else
            return true;
    }
    
    public boolean visitPlStructArgs(PlStructArgs o, PlObject opponent) {
        if (opponent instanceof PlStructArgs) {
            // A structure with fewer arguments is less, so f(a,b) < g(a,b,c).
            if (((PlStructArgs)opponent).arity()>o.arity())
                return true;
            else if (((PlStructArgs)opponent).arity()==o.arity()) {
                // With the same arity, the lower functor name by char code is less.
                if (greater(((PlStructArgs)opponent).functor(), o.functor()))
                    return true;
                else if (((PlStructArgs)opponent).functor()==o.functor()) {
                    //compare args one by one
                    PlStructArgs pls = (PlStructArgs)opponent;
                    // GreaterVisitor spots a larger argument, which ends the scan with false:
                    // f(3,0) < f(2,9) is false since 3 > 2.
                    CompareVisitor v = new GreaterVisitor();
                    for (int i=0; i<o.arity(); i++) {
                        // The first argument that is strictly less decides true; the first that is
                        // strictly greater decides false; an equal one passes on to the next.
                        // Bound variables are compared by their values.
                        PlObject a = o.arg(i).dereference(), b = pls.arg(i).dereference();
                        if (a.accept(this, b)) 
                            return true;
                        else if (a.accept(v, b))
                            return false;
                    }
                    // Every argument equal means equal structures, which are not strictly less.
                    return false;
                }
                else 
                    return false;
            }
            else 
                return false;
        }
        else
            return false;
    }
    
    public boolean visitPlJavaObj(PlJavaObj o, PlObject opponent) {
        // Java object terms are never ordered and give false.
        return false;
    }
    
    public boolean visitPlInt(PlInt o, PlObject opponent) {
        // An integer is below atoms and structures but not below a real; two integers compare by
        // value through PlMath.lt.
        if (opponent instanceof PlVar)
            return false;
        else if (opponent instanceof PlReal)
			return false;
        else if (opponent instanceof PlInt)
			 return PlMath.lt(o, (PlInt)opponent);
        else if (opponent instanceof PlAtom)
            return true;
        else if (opponent instanceof PlStructArgs)
            return true;
        else
            return false;
    }
    
    /**
     * Atoms are below structures only; two atoms compare by char code, so "ab" < "abc" holds.
     */
    public boolean visitPlAtom(PlAtom o, PlObject opponent) {
        if (opponent instanceof PlVar)
            return false;
        else if (opponent instanceof PlReal)
			return false;
        else if (opponent instanceof PlInt)
            return false;
        else if (opponent instanceof PlAtom)
            return lessthan(o.toString(), ((PlAtom)opponent).toString());
        else if (opponent instanceof PlStructArgs)
            return true;
        else
            return false;
    }
    
    public boolean visitPlReal(PlReal o, PlObject opponent) {
        // A real is below integers, atoms and structures; two reals compare by value through
        // PlMath.lt.
        if (opponent instanceof PlVar)
            return false;
		else if (opponent instanceof PlReal)
			 return PlMath.lt(o, (PlReal)opponent);
        else if (opponent instanceof PlInt)
            return true;
        else if (opponent instanceof PlAtom)
            return true;
        else if (opponent instanceof PlStructArgs)
            return true;
        else
            return false;
    }
}
