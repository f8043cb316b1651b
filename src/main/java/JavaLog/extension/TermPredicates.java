/*
 * Implements the builtins that build and take apart terms: univ, arg, functor, arity, name and a
 * list-to-struct helper. Most methods build a term on one side and unify it with the other. That
 * way one call both checks a bound argument and binds an unbound one, and any mismatch returns
 * false.
 */
package JavaLog.extension;

import JavaLog.PlAtom;
import JavaLog.PlBuiltIn;
import JavaLog.PlEngine;
import JavaLog.PlInt;
import JavaLog.PlList;
import JavaLog.PlObject;
import JavaLog.PlStruct;
import JavaLog.PlStructArgs;

public class TermPredicates extends BuiltInExtensions {

    public TermPredicates(PlEngine ple, PlBuiltIn plbi) {
        super(ple, plbi);
    }

    protected boolean unify(PlObject plo1, PlObject plo2) {
        return (BuiltInExtensions.fixArg(plo1)).unify(BuiltInExtensions.fixArg(plo2));
    }

    /**
     * Only list passes through fixArg; struct is unified as it was given.
     */
    public boolean  listToStruct(PlObject list, PlObject struct){
        return (struct.unify(BuiltInExtensions.fixArg(list).toStruct()));
           }
    public boolean univ(PlObject left, PlObject right) {
       
        PlObject listLeft = left.toList();
        // A bound left side is taken apart, and its list is unified with right.
        if (!listLeft.isVar()) {
            return unify(listLeft, right);
        }
        // When left is unbound, right is rebuilt from its list form and unified with left. A null
        // from toStruct makes the call fail.
        PlObject structRight = right.toStruct();
        if (structRight != null) {
            return unify(structRight, left);
        }
        return false;
    }


    /**
     * N counts from 1: arg(2, f(a,b), X) gives argv 2, which passes 0 < 2 <= 2, and binds X to
     * arg(1), that is b. A zero, negative, too large or non-integer N fails.
     */
    public boolean arg(PlObject arg, PlObject term, PlObject value) {
        arg = BuiltInExtensions.fixArg(arg);
        term = BuiltInExtensions.fixArg(term);

        if ((arg instanceof PlInt) && (term instanceof PlStructArgs)) {
            int argv = ((PlInt) arg).intValue();


            if (argv > 0 && argv <= ((PlStruct) term).arity()) {
                return value.unify((((PlStructArgs) term).arg(argv - 1)));
            }
        }

        return false;
    }

    public boolean arity(PlObject o1, PlObject o2) {
        PlObject term = BuiltInExtensions.fixArg(o1);
        PlObject arity = BuiltInExtensions.fixArg(o2);
        if (term instanceof PlStruct) {

            // Building the PlInt and unifying it lets arity both test a given number and bind a
            // variable.
            PlInt ar = new PlInt(((PlStruct) term).arity());
            return (ar.unify(arity));
        } else {
            return false;
        }
    }

    public boolean functor(PlObject o1, PlObject o2) {
        PlObject term = BuiltInExtensions.fixArg(o1);
        PlObject functor = BuiltInExtensions.fixArg(o2);
        if (term instanceof PlStruct) {
            PlAtom funct = new PlAtom(((PlStruct)term).functor());
            return (funct.unify(functor));
        } else {
            return false;
        }
    }

    public boolean name(PlObject o1, PlObject o2) {
        PlObject atomo = BuiltInExtensions.fixArg(o1);
        PlObject Lista = BuiltInExtensions.fixArg(o2);
        if (atomo instanceof PlAtom) {
            PlList aux = PlList.stringToPlList(((PlAtom) atomo).name());
            return ( Lista.unify(aux));
        } else if (Lista instanceof PlList) {
            char[] charArray = new char[((PlList) Lista).length()];
            for (int i = 0; i < ((PlList) Lista).length(); i++) {
                charArray[i] = (char) ((PlInt) BuiltInExtensions.fixArg(((PlList) Lista).nth0(i))).intValue();
            }
            PlAtom aux = new PlAtom(new String(charArray));
            return (atomo.unify(aux));
        } else {
            return false;
        }

    }
}
