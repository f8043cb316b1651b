package JavaLog;

import JavaLog.aip.CAutomata;

import com.objectspace.jgl.SList;
import com.objectspace.jgl.SListIterator;

import java.util.Enumeration;
import java.util.Hashtable;

//LogicModule indexada a traves de un array de CAutomatas

public class IndexedLogicModule extends LogicModule {

    //20 de Arity
    private Hashtable[] automatas;

    public IndexedLogicModule() {
        super();
        initialize();
    }

    public IndexedLogicModule(LogicModule m) {
        super(m.db, m.modules, m.active());//genero la instancia de clases
        // automatas must exist before the existing clauses are indexed.
        initialize();
        //indexo la base actual
        for (int arity = 0; arity < MaxArity; arity++) {
            Enumeration ht = db[arity].elements();
            while (ht.hasMoreElements()) {
                Enumeration e = ((SList)ht.nextElement()).elements();
                while (e.hasMoreElements()) {
                    addToIndex((PlStruct)e.nextElement());
                }
            }
        }
    }

    protected void initialize() {
        automatas = new Hashtable[MaxArity];
        for (int i = 0; i < MaxArity; i++) automatas[i] = new Hashtable();
    }

    //agrega una regla a la base de conocimiento.
    public void add(PlStruct plc) {
        // Stores the clause in the base first, then indexes it, so both always hold it.
        super.add(plc);
        addToIndex(plc);
    }

    protected void addToIndex(PlStruct plc) {
        String functor = plc.head().functor();
        int arity = plc.head().arity();

	    CAutomata auto = (CAutomata)automatas[arity].get(functor);

	    if (auto == null) {
            // One automaton per functor and arity. It is built from the first head seen, and later
            // clauses are added to it.
            auto = new CAutomata(plc.head(), null, true);
	        automatas[arity].put(functor,auto);
	    }
	    auto.add(plc.head(),0,plc);
    }

    //buscar
    public Enumeration find(PlStruct pls) {
        Enumeration e = null;
        int arity = pls.arity();
        String functor = pls.functor();

        getBucket(arity, functor);

	    CAutomata auto = (CAutomata)automatas[arity].get(functor);
	    if (auto != null) {
            // delete and get need an SListIterator, so the matches are copied into a list.
            SList matches = new SList();
            Enumeration m = auto.matchea(pls).elements();
            while (m.hasMoreElements()) matches.add(m.nextElement());
            e = matches.begin();
        }

        // An inactive module, or a functor with no automaton, gets an iterator with no candidate
        // enumeration.
        if (auto != null && active())
            return new LogicModuleIterator(this, e, pls);
	    else return new LogicModuleIterator(this, null, pls);
    }

    //borrar clausula seleccionada con una iteracion
    public void delete(Enumeration enumeration) {
        // datos de la clausula para buscar un candidato
        SListIterator iter = (SListIterator)
            ((LogicModuleIterator)enumeration).clauses();

        // lista que contiene la clausula
        SList bucket = iter.getContainer();

        // With an empty bucket nothing is removed from the automaton or the list.
        if (bucket.isEmpty()) return;
        SListIterator aux = (SListIterator)
            ((LogicModuleIterator)enumeration).clauses();

        PlStruct clausula = (PlStruct) aux.get();
        // Argument 0 of the clause is the head, and its functor and arity locate the list and the
        // automaton.
        PlStruct regla = (PlStruct) ((PlStruct)aux.get()).arg(0);

        SList list = (SList)db[regla.arity()].get(regla.functor());

        if(list.size() > 0) {
            CAutomata auto = (CAutomata)(automatas[regla.arity()].get(regla.functor()));
	        // The clause is removed from both the automaton and the bucket, so the index and the
	        // base stay in step. The bucket is locked while it changes.
	        auto.eliminar(clausula);
            // busco en la listita
            synchronized(list) {//Hashtable -> SList
                list.remove(((LogicModuleIterator)enumeration).clauses());
            }
        }
    }
}
