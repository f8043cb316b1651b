/*
 * Keeps a module's clauses in a LogicModule held in lm and passes every database operation to it,
 * while the parent supplies the module's clause head. The no-argument constructor uses the bare
 * atom logicModule as head, and the name constructor builds logicModule(name).
 */
package JavaLog;

import java.io.Serializable;
import java.util.Enumeration;

public class PlLocalLogicModule extends PlLogicModule implements Serializable{

    /**
     * Clause store, set by the constructor and read by each delegating method.
     */
    private LogicModule lm;

    /* LogicModule with no name */
    public PlLocalLogicModule(){
        this(new PlAtom(PlLogicModule.LOGIC_MODULE_FUNCTOR),
             new LogicModule());
    }

    public PlLocalLogicModule(PlStruct head, LogicModule lm){
        super(head);
        this.lm = lm;
    }

    public PlLocalLogicModule(String name, LogicModule lm){
        this(new PlStructArgs(PlLogicModule.LOGIC_MODULE_FUNCTOR,
                              new PlAtom(name), null),
             lm);
    }

    /**
     * Clears the store reference before the parent's finalizer runs.
     */
    protected void finalize()
        throws Throwable
    {
        this.lm = null;
        super.finalize();
    }

    public LogicModule module(){
        return lm;
    }

    public void add(PlStruct plo){
        lm.add(plo);
    }
    
    public void addFront(PlStruct plo){
        lm.addFront(plo);
    }

    public void delete(Enumeration iter){
        lm.delete(iter);
    }

    public Enumeration find(String functor, int arity){
        return lm.find(functor, arity);
    }

    public Enumeration find(PlStruct plo){
        return lm.find(plo);
    }

    public String toString_(){
        return lm.toString();
    }

    /**
     * Ignores functor and prints the whole store.
     */
    public String toString(String functor){
        return lm.toString();
    }
    
    public Enumeration findModules(){
    	return lm.findModules();
    }
    
    public PrologDatabase findModule(String moduleName){
    	return lm.findModule(moduleName);
    }

    public boolean active(){
    	return lm.active();
    }
    
}
