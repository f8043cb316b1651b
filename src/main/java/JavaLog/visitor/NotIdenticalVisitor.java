/*
 * Tests non-identity by running IdenticalVisitor on the same pair and negating the result, for
 * each term class including Java objects.
 */
package JavaLog.visitor;

import JavaLog.PlAtom;
import JavaLog.PlInt;
import JavaLog.PlJavaObj;
import JavaLog.PlObject;
import JavaLog.PlReal;
import JavaLog.PlStructArgs;
import JavaLog.PlVar;

public class NotIdenticalVisitor extends CompareVisitor {
    
    /**
     * A variable is not identical to any term other than one equal to it.
     */
    public boolean visitPlVar(PlVar o, PlObject opponent) {
        CompareVisitor v = new IdenticalVisitor();
        return !o.accept(v, opponent);
    }
    
    public boolean visitPlStructArgs(PlStructArgs o, PlObject opponent) {
        CompareVisitor v = new IdenticalVisitor();
        return !o.accept(v, opponent);
    }
    
    public boolean visitPlJavaObj(PlJavaObj o, PlObject opponent) {
        // Unlike in the ordering visitors, Java objects are negated too, so two Java object terms
        // that dereference to unequal values give true.
        CompareVisitor v = new IdenticalVisitor();
        return !o.accept(v, opponent);
    }
    
    public boolean visitPlInt(PlInt o, PlObject opponent) {
        CompareVisitor v = new IdenticalVisitor();
        return !o.accept(v, opponent);
    }
    
    public boolean visitPlAtom(PlAtom o, PlObject opponent) {
        CompareVisitor v = new IdenticalVisitor();
        return !o.accept(v, opponent);
    }
    
    public boolean visitPlReal(PlReal o, PlObject opponent) {
        CompareVisitor v = new IdenticalVisitor();
        return !o.accept(v, opponent);
    }    
}
