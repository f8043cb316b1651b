package JavaLog.extension;

import JavaLog.PlBuiltIn;
import JavaLog.PlEngine;

/**
 * Control predicates coded in Java.
 */
public class ControlPredicates extends BuiltInExtensions {
        /**
         * Creates new ControlPredicates
         *
         * @param ple the engine calling this built in
         * @param plbi the clause later calling the engine
         */
        public ControlPredicates(PlEngine ple, PlBuiltIn plbi) {
                super(ple, plbi );
        }

        /**
         * Returns false unconditionally, so any goal that calls it always fails.
         */
        public boolean fail() {
                return false;
        }
}
