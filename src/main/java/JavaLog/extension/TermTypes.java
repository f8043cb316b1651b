/*
 * Implements the builtins that test a term's type. var, nonvar, compound and ground look through
 * fixArg, while atom, integer, pfloat, real and number test the class of the dereferenced term.
 * atomic combines bound with isAtomic.
 */
package JavaLog.extension;

import JavaLog.PlAtom;
import JavaLog.PlBuiltIn;
import JavaLog.PlEngine;
import JavaLog.PlInt;
import JavaLog.PlList;
import JavaLog.PlNumber;
import JavaLog.PlObject;
import JavaLog.PlReal;
import JavaLog.PlStruct;
import JavaLog.PlUVar;

public class TermTypes extends BuiltInExtensions {

    public TermTypes(PlEngine ple, PlBuiltIn plbi) {
        super(ple, plbi);
    }

    public boolean var(PlObject plo) {
        plo = BuiltInExtensions.fixArg(plo);
        return plo.isVar();
    }

    public boolean nonvar(PlObject plo) {
        return !(BuiltInExtensions.fixArg(plo).isVar());
    }

    public boolean atom(PlObject plo) {
        return (plo.dereference() instanceof PlAtom);
    }

    /**
     * bound sees plo as it was passed, before dereferencing, and the isAtomic test then runs on
     * the dereferenced term.
     */
    public boolean atomic(PlObject plo) {
        return bound(plo) && plo.dereference().isAtomic();
    }

    public boolean compound(PlObject plo) {
        plo = BuiltInExtensions.fixArg(plo);
        // The empty list is not compound, while any non-empty list is.
        if (plo instanceof PlList) {
            return (!((PlList) plo).isEmpty());
        } else {
            return (!(plo.isVar()) && !(plo.isAtomic()));
        }
    }

    public boolean integer(PlObject plo) {
        return (plo.dereference() instanceof PlInt);
    }

    public boolean pfloat(PlObject plo) {
        return (plo.dereference() instanceof PlReal);
    }

    /**
     * Makes the same class test as pfloat.
     */
    public boolean real(PlObject plo) {
        return (plo.dereference() instanceof PlReal);
    }

    public boolean number(PlObject plo) {
        return plo.dereference() instanceof PlNumber;
    }

    /**
     * Only a PlUVar can be unbound; any other object counts as bound.
     */
    public boolean bound(PlObject plUVar) {
        if (plUVar instanceof PlUVar) {
            return ((PlUVar) plUVar).bound();
        }
        return true;
    }

    /**
     * A struct is ground when every argument is ground. Any other non-variable term is always
     * ground.
     */
    public boolean ground(PlObject o) {
    	o = BuiltInExtensions.fixArg(o);
        // A variable that fixArg leaves as a PlUVar counts as ground exactly when bound() is true,
        // and its binding is not walked.
        if (o instanceof PlUVar) {
           return ((PlUVar)o).bound();
        } else if (o instanceof PlStruct) {
            for(int i=0;i<((PlStruct)o).arity();i++) {
                if(!ground(((PlStruct)o).arg(i)))
                    return false;
            }
            return true;
        } else {
                return true;
        }
    }
}
