/*
 * Implements numeric built-ins: each dereferences bound variables with fixArg, evaluates to a
 * number via eval and answers success as a boolean. Ordering tests fail when a side does not
 * evaluate, while is throws a TypeError.
 */
package JavaLog.extension;

import JavaLog.PlBuiltIn;
import JavaLog.PlEngine;
import JavaLog.PlInt;
import JavaLog.PlMath;
import JavaLog.PlNumber;
import JavaLog.PlObject;
import JavaLog.PlReal;
import JavaLog.exception.TypeError;

public class Arithmetic extends BuiltInExtensions {
    public Arithmetic(PlEngine ple, PlBuiltIn plbi) {
        super(ple, plbi);
    }

    /**
     * Fails if the first side does not evaluate; an unevaluable second side is unified with the
     * first as a real, e.g. 3 gives 3.0, else both real values must match.
     */
    public boolean floatv(PlObject pl1, PlObject pl2) {
        PlNumber pln1 = fixArg(pl1).eval();
        PlReal pln2 = (PlReal) fixArg(pl2).eval();
        if (pln1 == null) return false;
        if (pln2 == null)
            return pl2.unify(new PlReal(pln1.realValue()));
        else
            return pln1.realValue() == pln2.realValue();
    }

    public boolean ge(PlObject pl1, PlObject pl2) {
        PlNumber pln1 = fixArg(pl1).eval();
        PlNumber pln2 = fixArg(pl2).eval();
        // Either side failing to evaluate makes the comparison fail; otherwise PlMath decides the
        // order.
        return (pln1 == null || pln2 == null) ? false : PlMath.ge(pln1, pln2);
    }

    public boolean gt(PlObject pl1, PlObject pl2) {
        PlNumber pln1 = fixArg(pl1).eval();
        PlNumber pln2 = fixArg(pl2).eval();
        return (pln1 == null || pln2 == null) ? false : PlMath.gt(pln1, pln2);
    }

    /**
     * Evaluates the term in the right-side of the is operator and unifies the result
     * with the left-side of the is.
     *
     *
     * @param o1 left arg, a term to be unified.
     * @param o2 right arg, evaluate its term and invoke unify().
     * @return boolean value of the unification (true or false).
     */
    public boolean is(PlObject o1, PlObject o2) {
        PlNumber result = o2.eval();
        // A right side that does not evaluate to a number raises type_error(number, Text) instead
        // of failing.
        if (result == null) { throw new TypeError("number", o2.toString());
        } else {
            return o1.unify(result);
        }
    }

    public boolean arith_neq(PlObject o1, PlObject o2) {
        return o1.eval().realValue() != o2.eval().realValue();
    }

    /**
     * Compares real values, so an integer and a real of the same value, such as 1 and 1.0, count
     * as equal.
     */
    public boolean arith_eq(PlObject o1, PlObject o2) {
        return o1.eval().realValue() == o2.eval().realValue();
    }

    public boolean le(PlObject pl1, PlObject pl2) {
        PlNumber pln1 = fixArg(pl1).eval();
        PlNumber pln2 = fixArg(pl2).eval();
        return (pln1 == null || pln2 == null) ? false : PlMath.le(pln1, pln2);
    }

    public boolean lt(PlObject pl1, PlObject pl2) {
        PlNumber pln1 = fixArg(pl1).eval();
        PlNumber pln2 = fixArg(pl2).eval();
        return (pln1 == null || pln2 == null) ? false : PlMath.lt(pln1, pln2);
    }

    

    /**
     * Writes as many tab characters as the evaluated integer; a non-integer fails, zero or a
     * negative count writes nothing and succeeds, and the first failed write stops and fails.
     */
    public boolean tab(PlObject number) {
        PlObject plNumber = fixArg(number).eval();
        if (plNumber instanceof PlInt) {
            int p = ((PlInt) plNumber).intValue();
            for (int i = 0; i < p; i++) {
                if (!plEngine.write("\t")){
                    return false;
                }
            }
            return true;
        } else return false;
    }
}
