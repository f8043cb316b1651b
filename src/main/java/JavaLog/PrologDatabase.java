package JavaLog;

import java.util.Enumeration;

/**
 * A store of clauses and of the logic modules it knows.
 */
public interface PrologDatabase {
    void add(PlStruct plo);
    void addFront(PlStruct plo);
    void delete(Enumeration iter);
    Enumeration find(String functor, int arity);
    Enumeration find(PlStruct plo);
    String toString_();
    String toString(String functor);
    Enumeration findModules();
    PrologDatabase findModule(String moduleName);
    boolean active();
}
