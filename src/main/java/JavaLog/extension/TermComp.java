/*
 * Implements the builtins for term ordering and identity. Each method passes both arguments
 * through fixArg, asks the first term to accept a visitor with the second term as its partner, and
 * returns the visitor's answer. The comparison rules themselves live in the visitor classes.
 */
package JavaLog.extension;

import JavaLog.PlBuiltIn;
import JavaLog.PlEngine;
import JavaLog.PlObject;
import JavaLog.visitor.GreaterOrEqualThanVisitor;
import JavaLog.visitor.GreaterVisitor;
import JavaLog.visitor.IdenticalVisitor;
import JavaLog.visitor.LessOrEqualThanVisitor;
import JavaLog.visitor.LessThanVisitor;
import JavaLog.visitor.NotIdenticalVisitor;

public class TermComp extends BuiltInExtensions {

    /**
     * One visitor of each kind is created once and shared by every TermComp instance and every
     * call.
     */
    private static final GreaterOrEqualThanVisitor _GreaterOrEqualThanVisitor = new GreaterOrEqualThanVisitor();
    private static final GreaterVisitor _GreaterVisitor = new GreaterVisitor();
    private static final IdenticalVisitor _IdenticalVisitor = new IdenticalVisitor();
    private static final LessOrEqualThanVisitor _LessOrEqualThanVisitor = new LessOrEqualThanVisitor();
    private static final LessThanVisitor _LessThanVisitor = new LessThanVisitor();
    private static final NotIdenticalVisitor _NotIdenticalVisitor = new NotIdenticalVisitor();
    public TermComp(PlEngine ple, PlBuiltIn plbi) {
        super(ple, plbi);
    }

    /**
     * Argument order matters: lessThan(a, b) dispatches on a and passes b as the term it is
     * compared with.
     */
    public boolean lessThan(PlObject plo1, PlObject plo2) {

        PlObject plobj1 = fixArg(plo1);
        PlObject plobj2 = fixArg(plo2);
        return plobj1.accept(_LessThanVisitor, plobj2);
    }

    public boolean lessOrEqualThan(PlObject plo1, PlObject plo2) {

        PlObject plobj1 = fixArg(plo1);
        PlObject plobj2 = fixArg(plo2);
        return plobj1.accept(_LessOrEqualThanVisitor, plobj2);

        
    }

    public boolean identical(PlObject plo1, PlObject plo2) {

        PlObject plobj1 = fixArg(plo1);
        PlObject plobj2 = fixArg(plo2);
        return plobj1.accept(_IdenticalVisitor, plobj2);
    }

    /**
     * notIdentical has its own visitor instead of negating identical, so the two answers come from
     * separate visitor code.
     */
    public boolean notIdentical(PlObject plo1, PlObject plo2) {
        PlObject plobj1 = fixArg(plo1);
        PlObject plobj2 = fixArg(plo2);
        return plobj1.accept(_NotIdenticalVisitor, plobj2);
    }

    public boolean greaterOrEqual(PlObject plo1, PlObject plo2) {
        PlObject plobj1 = fixArg(plo1);
        PlObject plobj2 = fixArg(plo2);
        return plobj1.accept(_GreaterOrEqualThanVisitor, plobj2);
    }

    public boolean greater(PlObject plo1, PlObject plo2) {

        PlObject plobj1 = fixArg(plo1);
        PlObject plobj2 = fixArg(plo2);
        return plobj1.accept(_GreaterVisitor, plobj2);
    }
}
