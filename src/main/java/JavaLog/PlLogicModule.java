/*
 * Abstract clause that stands for a module of clauses and also serves as a PrologDatabase;
 * subclasses supply the storage through the abstract add, find, delete and module-lookup methods.
 * The head is installed after construction, and name() and toString read it. Freezing gets its own
 * visitor callback, while other visitors see an ordinary clause.
 */
package JavaLog;

import JavaLog.visitor.FreezerVisitor;
import JavaLog.visitor.TransformerVisitor;

import java.io.Serializable;
import java.util.Enumeration;

public abstract class PlLogicModule extends PlClause implements Serializable, PrologDatabase{

    public static final String LOGIC_MODULE_FUNCTOR =
        "logicModule".intern();

    PlLogicModule(PlStruct head){
        // The parent receives 1 and null; the head is then installed with setHead.
        super(1, null);
        this.setHead(head);
    }

    PlLogicModule(String name){
        this(new PlAtom(name.intern()));
    }

    public String name(){
        // The module name is the text of the head's first argument, so logicModule(lib) gives
        // "lib".
        return ((PlStruct) this.head().arg(0)).toStringC();
    }

    /**
     * The text is the head, the functor and the subclass's body in braces.
     */
    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append(this.head().toString());
        sb.append(" ");
        sb.append(this.functor());
        sb.append(" {\n");
        sb.append(toString_());
        sb.append("}");
        return sb.toString();
    }

    protected void finalize()
        throws Throwable
    {
        super.finalize();
    }

    public abstract void add(PlStruct plo);
    public abstract void addFront(PlStruct plo);
    public abstract void delete(Enumeration iter);
    public abstract Enumeration find(String functor, int arity);
    public abstract Enumeration find(PlStruct plo);
    public abstract String toString_();
    public abstract String toString(String functor);
    public abstract Enumeration findModules();
    public abstract PrologDatabase findModule(String moduleName);
    public abstract boolean active();

    /**
     * Only FreezerVisitor is routed to visitPlLogicModule; every other visitor handles this as a
     * PlClause.
     */
    public PlObject accept(TransformerVisitor v){
        if (v instanceof FreezerVisitor)
            return v.visitPlLogicModule(this);
        else
            return super.accept(v);
    }

}
