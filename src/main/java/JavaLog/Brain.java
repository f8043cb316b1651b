package JavaLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//Ensenia a resolver queries a objetos cuyas clases son understanders,
//e incluye el back-end algo rustico
//de facts y rules
//sirve para declarar capacidades

public class Brain extends PlEngine {

    //Objects-> vectoresDeLogicKnowledge
    private Hashtable capabilities;

    //constantes de los activeObjs
    private Vector activeCapabilities;

    //las queries que quedaron por resolver, usado por resumeQueries
    private Vector queriesLeft;

    //La cedsion actual para resolver rules;
    //los parametros de los activeObj agregados y respuestas
    private Hashtable answer;
    /**
     * Holds one flag per query of the last activated capability. It stays null until
     * activeCapability runs queries, so result() and result(int) throw NullPointerException before
     * that.
     */
    private boolean[] results = null;

    protected synchronized void finalize() throws Throwable {
        capabilities = null;
        activeCapabilities = null;
        answer = null;
        results = null;
        super.finalize();
    }

    public Brain() {
        answer = null;
        capabilities = new Hashtable();
        activeCapabilities = new Vector();
    }

    public synchronized Hashtable capabilities() {
        return capabilities;
    }

    public synchronized boolean result(int i) { return results[i]; }

    /**
     * True only if every query succeeded, and true for an empty array. Unlike result(int), this
     * method is not synchronized.
     */
    public boolean result() {
        boolean partial = true;
        for (int i = 0; i < results.length; i++) partial &= results[i];
        return partial;
    }

    public synchronized Vector activeCapabilities() {
        return activeCapabilities;
    }

    //agrego un vector de LKS con id id;
    public synchronized void addCapability(Object id, LogicKnowledge lk) {
        // One id can hold several LogicKnowledge. They keep insertion order, so capability(id, n)
        // returns the nth one added.
        Vector v = (Vector)capabilities.get(id);
        if (v == null) {
            v = new Vector();
            capabilities.put(id, v);
        }
        v.addElement(lk);
    }
// saca las referencias a los logic knowledge.

    public synchronized void removeCapability(Object id) {
        // Empties the list but keeps the id, so numbering restarts at 0. An id never added throws
        // NullPointerException here.
        Vector v = (Vector)capabilities.get(id);
        v.removeAllElements();
    }


    public synchronized void replaceCapability(Object id, LogicKnowledge lk) {
        // After this step the list is empty, so lk becomes capability 0 and no other capability
        // stays under this id.
        removeCapability(id);
        addCapability(id,lk);
    }

    //agrego un vector de LKS con id id; a partir de un string;
    public synchronized void addCapability(Object id, String knowledge) {
        LogicKnowledge lk = new LogicKnowledge(this,knowledge);
        addCapability(id,lk);
    }

    //agrego un vector de LKS con id id; a partir de un string
    //con parametros;
    public synchronized void addCapability(Object id,
                              String knowledge,
                              int nArgs) {
        LogicKnowledge lk = new LogicKnowledge(this,knowledge,nArgs);
        addCapability(id,lk);
    }

    //resuelve una query simple eliminando los java-obj
    public synchronized boolean answerQuery(String query) {
        // answer is replaced only when the goal succeeds; on failure it keeps its previous
        // contents.
        if (eCall(query)) {
            answer = goal().state();
            return true;
        }
        else return false;
    }

    //ejecuta la query y rellena answer
    public synchronized boolean answerQuery(String query, Object[] args) {
        if (eCall(query,args)) {
            answer = goal().state();
            return true;
        }
        else return false;
    }

    //call y standardiza la respuesta devuelta
    public synchronized Hashtable answerQuery(PlStruct query) {
        // Returns null on failure, not an empty table.
        if( call(query)) {
            return (goal().state());
        }
        else return null;
    }

    //pone las respuestas de los queries que quedaron sin resolver,
    //y continua desde ahi
    protected synchronized Hashtable resumeQueries() {
        // Runs the pending queries in order and merges their bindings into answer. A later binding
        // of the same variable overwrites an earlier one. results must have one slot per query or
        // the loop throws ArrayIndexOutOfBoundsException. Returns null when nothing was bound,
        // even if every query succeeded.
        if (queriesLeft == null) return null;
        int i = 0;
        while (queriesLeft.size() > 0) {
            PlStruct pl = (PlStruct)queriesLeft.firstElement();
            queriesLeft.removeElement(pl);
            Hashtable localAnswer = answerQuery(pl);
            if (localAnswer != null) {
                Enumeration k = localAnswer.keys();
                while (k.hasMoreElements()) {
                    Object variable = k.nextElement();
                    answer.put(variable,localAnswer.get(variable));
                }
                results[i] = true;
            }
            else results[i] = false;
            i++;
        }
        queriesLeft = null;
        if (answer.size() > 0) return answer;
        else return null;
    }

    //ejecuta las queries metiendo las respuestas adentro
    //devuelve un enumeration con los resultados de
    //la resolucion de la query, o null
    //si no se encontraron resultados
    public synchronized Hashtable answerQuery(Enumeration queries,
                                              boolean[] result) {
        // resumeQueries writes each query's flag into the results field, so that field must
        // already be sized to the query count, as activeCapability does.
        answer = new Hashtable();
        queriesLeft = new Vector();
        while (queries.hasMoreElements()) {
            queriesLeft.addElement(queries.nextElement());
        }
        return resumeQueries();
    }

    public synchronized Hashtable answer() {
        return answer;//trivial
    }

    //borro constantes de activeCapabilities
    public synchronized void deleteCapabilities() {
        // Names stay in activeCapabilities after deletion, so every later call deletes them again.
        Enumeration e = activeCapabilities.elements();
        while (e.hasMoreElements()) { database().deleteLogicModule((String)e.nextElement()); }
    }


    //agrego una sola regla sin borrar las constantes de activeObjs
    public synchronized void addKnowledge(LogicKnowledge lk) {
        // The module name comes from lk's hash code. Deleting first means adding the same lk twice
        // replaces its module instead of loading it twice.
        String name = Integer.toString(lk.hashCode());
        database().deleteLogicModule(name);
        database().add(new PlLocalLogicModule(name,lk));
    }

    //se fija si el activeObj esta okey
    public synchronized LogicKnowledge capability(Object id, int number) {
        // Throws BrainInvalidCapability for an unknown id or a number at or past the list size.
        Vector v = (Vector)capabilities.get(id);
        if (v != null && v.size()>number)
            return (LogicKnowledge)v.elementAt(number);
        else throw new BrainInvalidCapability(id,number);
    }

    //address ejecuta el conjunto de facts y rules
    //de la Capability,
    //comparando el Logic_Object con los java_objs que haya
    //en el programa
    public synchronized LogicKnowledge activeCapability(Object id,
                                           int number,
                                           Object[] args) {
        LogicKnowledge lk = capability(id,number);
        // The module name is the id text followed by the number, e.g. id "dog" with number 1 gives
        // "dog1".
        String name = id.toString() + Integer.toString(number);
        // Arguments are bound before the module is added, so its queries see them.
        if (args != null) lk.setArguments(args);
        database().add(new PlLocalLogicModule(name,lk));
        activeCapabilities.addElement(name);
        // Queries run only if lk declared some. After they run, every active module is unloaded,
        // so a capability stays loaded only when it has no queries.
        if (lk.queries() != null && lk.queries().size() > 0) {
            results = new boolean[lk.queries().size()];
            answer = answerQuery(lk.queries().elements(),results);
            deleteCapabilities();
        }
        return lk;
    }

   //ejecuta una Capability de un objeto (emula paso de msjs)
   public synchronized LogicKnowledge activeCapability
        (Object id,int number) {
        return activeCapability(id,number,null);
    }
   //permite llamar directamente a la capability 0 debido a que
   //en general se tiene una sola declaracion por objeto
   public synchronized LogicKnowledge activeCapability(Object id) {
        // Capability 0 is the first one added under the id.
        return activeCapability(id,0,null);
   }
}
