/*
 * Abstract base of every term. dereference, toList and freeze are final, and each runs one shared
 * visitor instance through accept, so a subclass changes them only through how its accept
 * dispatches. The second accept form takes a CompareVisitor and another term and answers a
 * boolean.
 */
package JavaLog;

import JavaLog.visitor.CompareVisitor;
import JavaLog.visitor.DereferenceVisitor;
import JavaLog.visitor.FreezerVisitor;
import JavaLog.visitor.ToListVisitor;
import JavaLog.visitor.TransformerVisitor;

import java.io.Serializable;

public abstract class PlObject implements Serializable{

    private static final DereferenceVisitor _DereferenceVisitor =
        new DereferenceVisitor();

    private static final FreezerVisitor _FreezerVisitor =
        new FreezerVisitor();

    private static final ToListVisitor _ToListVisitor =
        new ToListVisitor();

    public abstract boolean isAtomic();

    public abstract boolean isVar();

    public final PlObject dereference(){
        return this.accept(_DereferenceVisitor);
    }


    /**
     * ... o que significa realmente "equals" em Prolog ?
     */
    public abstract boolean equals(PlObject other);
    public abstract PlNumber eval();
    public final PlObject toList(){
        return this.accept(_ToListVisitor);
    }
    public abstract String toString();
    public abstract PlObject toStruct();
    public abstract boolean unify(PlObject plo);


    public final PlObject freeze(){
        return this.accept(_FreezerVisitor);
    }
    
    /**
     * Each concrete term calls the visitor method for its own type, which lets the shared visitors
     * above act per type.
     */
    public abstract PlObject accept(TransformerVisitor v);
    
    public abstract boolean accept(CompareVisitor v, PlObject plo);

}
