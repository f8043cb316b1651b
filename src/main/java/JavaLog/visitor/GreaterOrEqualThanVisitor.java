/*
 * Decides whether a term is greater than or equal to an opponent by running LessThanVisitor on the
 * same pair and negating its answer, except for Java objects.
 */
package JavaLog.visitor;

import JavaLog.PlAtom;
import JavaLog.PlInt;
import JavaLog.PlJavaObj;
import JavaLog.PlObject;
import JavaLog.PlReal;
import JavaLog.PlStructArgs;
import JavaLog.PlVar;

public class GreaterOrEqualThanVisitor extends CompareVisitor {
    
    /**
     * A fresh LessThanVisitor is made on each call; neither visitor keeps state between calls.
     */
    public boolean visitPlVar(PlVar o, PlObject opponent) {
        CompareVisitor v = new LessThanVisitor();
        return !o.accept(v, opponent);
    }
    
    public boolean visitPlStructArgs(PlStructArgs o, PlObject opponent) {
        CompareVisitor v = new LessThanVisitor();
        return !o.accept(v, opponent);
    }
    
    public boolean visitPlJavaObj(PlJavaObj o, PlObject opponent) {
        // Java object terms take no part in ordering, so the result is false rather than a
        // negation.
        return false;
    }    

    public boolean visitPlInt(PlInt o, PlObject opponent) {
        CompareVisitor v = new LessThanVisitor();
        return !o.accept(v, opponent);
    }
    
    public boolean visitPlAtom(PlAtom o, PlObject opponent) {
        CompareVisitor v = new LessThanVisitor();
        return !o.accept(v, opponent);
    }
    
    public boolean visitPlReal(PlReal o, PlObject opponent) {
        CompareVisitor v = new LessThanVisitor();
        return !o.accept(v, opponent);
    }
}
