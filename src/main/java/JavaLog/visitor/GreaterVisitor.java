/*
 * Decides whether a term is strictly greater than an opponent as the negation of
 * LessOrEqualThanVisitor on the same pair, except for Java objects.
 */
package JavaLog.visitor;

import JavaLog.PlAtom;
import JavaLog.PlInt;
import JavaLog.PlJavaObj;
import JavaLog.PlObject;
import JavaLog.PlReal;
import JavaLog.PlStructArgs;
import JavaLog.PlVar;

public class GreaterVisitor extends CompareVisitor {
    
    /**
     * Negation means any pair that LessOrEqualThanVisitor rejects counts as greater; an atom
     * against an integer gives false there, so true here.
     */
    public boolean visitPlVar(PlVar o, PlObject opponent) {
        CompareVisitor v = new LessOrEqualThanVisitor();
        return !o.accept(v, opponent);
    }
    
    public boolean visitPlStructArgs(PlStructArgs o, PlObject opponent) {
        CompareVisitor v = new LessOrEqualThanVisitor();
        return !o.accept(v, opponent);
    }
    
    public boolean visitPlJavaObj(PlJavaObj o, PlObject opponent) {
        // Java object terms are never greater than anything.
        return false;
    }
    
    public boolean visitPlInt(PlInt o, PlObject opponent) {
        CompareVisitor v = new LessOrEqualThanVisitor();
        return !o.accept(v, opponent);
    }
    
    public boolean visitPlAtom(PlAtom o, PlObject opponent) {
        CompareVisitor v = new LessOrEqualThanVisitor();
        return !o.accept(v, opponent);
    }
    
    public boolean visitPlReal(PlReal o, PlObject opponent) {
        CompareVisitor v =  new LessOrEqualThanVisitor();
        return !o.accept(v, opponent);
    }
}
