/*
 * Decides whether a term is less than or equal to an opponent in a fixed order: variables, then
 * reals, integers, atoms and structures, with structures ranked by arity, then functor name, then
 * arguments left to right.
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

public class LessOrEqualThanVisitor extends CompareVisitor {
    
    /**
     * A variable is less than or equal to any opponent; both branches give true.
     */
    public boolean visitPlVar(PlVar o, PlObject opponent) {
        if (opponent instanceof PlVar)
            return true;
        else
            return true;
    }
    
    public boolean visitPlStructArgs(PlStructArgs o, PlObject opponent) {
        if (opponent instanceof PlStructArgs) {
            // Fewer arguments come first: f(a) is less than or equal to g(a,b) whatever the
            // functors.
            if (((PlStructArgs)opponent).arity()>o.arity())
                return true;
            else if (((PlStructArgs)opponent).arity()==o.arity()) {
                // With equal arity the functor name decides by char code, so a(x) <= b(x) is true.
                if (greater(((PlStructArgs)opponent).functor(), o.functor()))
                    return true;
                else if (((PlStructArgs)opponent).functor()==o.functor()) {
                    // compare args one by one
                    PlStructArgs pls = (PlStructArgs)opponent;
                    // LessThanVisitor detects a strictly smaller argument, which ends the scan:
                    // f(1,9) <= f(2,0) is true since 1 < 2.
                    CompareVisitor v = new LessThanVisitor();
                    for (int i=0; i<o.arity(); i++) {
                        // The first argument that is not less-or-equal decides false, and the
                        // first strictly smaller one decides true. Bound variables are compared
                        // by their values.
                        PlObject a = o.arg(i).dereference(), b = pls.arg(i).dereference();
                        if (!a.accept(this, b)) 
                            return false;
                        else if (a.accept(v, b))
                            return true;
                    }
                    // Every argument equal means equal structures, so the answer is true.
                    return true;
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
        // Java object terms take no part in ordering and give false.
        return false;
    }
    
    public boolean visitPlInt(PlInt o, PlObject opponent) {
        // Reals sort before integers, so an integer is never <= a real; two integers compare by
        // value through PlMath.le.
        if (opponent instanceof PlVar)
            return false;
        else if (opponent instanceof PlReal)
			return false;
        else if (opponent instanceof PlInt)
			 return PlMath.le(o, (PlInt)opponent);
        else if (opponent instanceof PlAtom)
            return true;
        else if (opponent instanceof PlStructArgs)
            return true;
        else
            return false;
    }
    
    public boolean visitPlAtom(PlAtom o, PlObject opponent) {
        // Atoms follow numbers and precede structures; two atoms compare as text, so "abc" <=
        // "abd" is true.
        if (opponent instanceof PlVar)
            return false;
        else if (opponent instanceof PlReal)
			return false;
        else if (opponent instanceof PlInt)
            return false;
        else if (opponent instanceof PlAtom)
            return lessOrEqual(o.toString(), ((PlAtom)opponent).toString());
        else if (opponent instanceof PlStructArgs)
            return true;
        else
            return false;
    }
    
    public boolean visitPlReal(PlReal o, PlObject opponent) {
        // A real is <= integers, atoms and structures; two reals compare by value through
        // PlMath.le.
        if (opponent instanceof PlVar)
            return false;
		else if (opponent instanceof PlReal)
			 return PlMath.le(o, (PlReal)opponent);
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
