package JavaLog.extension;

import JavaLog.PlBuiltIn;
import JavaLog.PlEngine;
import JavaLog.PlInt;
import JavaLog.PlList;
import JavaLog.PlObject;

/**
 * Basic list operations built-in extension.
 */
public class ListOperations extends BuiltInExtensions {
        /**
         * Creates new ListOperations
         *
         * @param ple the engine calling this built in
         * @param plbi the clause later calling the engine
         */
        public ListOperations(PlEngine ple, PlBuiltIn plbi) {
                super(ple, plbi);
        }

        private boolean unify(PlObject plo1, PlObject plo2) {
                return fixArg(plo1).unify(fixArg(plo2));
        }

        /**
         * Two modes. With a list, len is unified with its length. With an integer length, a list
         * of that many fresh variables is built and unified with list.
         */
        public boolean length(PlObject list, PlObject len) {
                list = fixArg(list);
                len = fixArg(len);
                if (list instanceof PlList) {
                        return len.unify(new PlInt(((PlList) list).length()));
                }
                else if (len instanceof PlInt) {
                        // Any exception while building the list is printed and the goal fails.
                        try {
                                PlList tmp = PlList.varList(((PlInt) len).intValue());
                                tmp = (PlList) tmp.unFreeze(plEngine.variables());
                                return tmp.unify(list);
                        }
                        catch (Exception e) { plEngine.println(e); }
                }
                return false;
        }

        /**
         * The index is zero-based, so index 0 of [a, b] gives a. A non-integer index, an index
         * past the end or a non-list fails.
         */
        public boolean nth0(PlObject index, PlObject list, PlObject elem) {
                index = fixArg(index);
                list = fixArg(list);
                elem = fixArg(elem);
                if (index instanceof PlInt) {
                        int i = ((PlInt) index).intValue();
                        if (list instanceof PlList) {
                                PlObject e = ((PlList) list).nth0(i);
                                return e != null && elem.unify(e);
                        }
                        else return false;
                }
                else return false;
        }
}
