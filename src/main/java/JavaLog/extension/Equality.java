package JavaLog.extension;

import JavaLog.PlBuiltIn;
import JavaLog.PlEngine;
import JavaLog.PlObject;

/** Equality predicates built-in extension.
 */
public class Equality extends BuiltInExtensions {
        /**
         * Creates new Equality
         *
         * @param ple the engine calling this built in
         * @param plbi the clause later calling the engine
         */
        public Equality(PlEngine ple, PlBuiltIn plbi) {
                super(ple, plbi);
        }

        /**
         * Arguments held in a PlUVar are unwrapped before they are unified.
         */
        public boolean unify(PlObject plo1, PlObject plo2) {
                return fixArg(plo1).unify(fixArg(plo2));
        }

        /**
         * ne and eq compare terms with equals and never unify, so no variable gets bound.
         */
        public boolean ne(PlObject plo1, PlObject plo2) {
                plo1 = fixArg(plo1); plo2 = fixArg(plo2);
                return ! plo1.equals(plo2);
        }

        public boolean eq(PlObject plo1, PlObject plo2) {
                plo1 = fixArg(plo1); plo2 = fixArg(plo2);
                return plo1.equals(plo2);
        }
}
