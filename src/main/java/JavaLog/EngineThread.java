/*
 * Runs one Prolog goal on its own engine in a separate thread. After the call, any goal variable
 * that was unbound beforehand and is now bound has its value stored in the notifier module under
 * the caller's matching variable. When run ends, even on an exception, the engine is removed from
 * the shared PlEngine.instances list while holding that list's lock.
 */
package JavaLog;

import java.util.Hashtable;
import java.util.Vector;

//utilidades para thread con su propia instancia de engine

public class EngineThread extends Thread {

    private PlEngine plEngine;
    private String goal;

    boolean queryValue = false;
    Vector vars;
    NotifierLogicModule nlm;
    Hashtable asociations;

    public EngineThread(PlEngine plEngine,
			String goal,
                        Vector vars,
			NotifierLogicModule nlm) {
	    super();
	    this.plEngine = plEngine;
        asociations = new Hashtable();
	    this.goal = goal;
        this.vars = vars;
        this.nlm = nlm;
    }

    public void run() {
	    try {
        queryValue = false;
		// A period is appended here, so the goal string must be passed without one.
		PlStruct pls = (PlStruct)plEngine.parser().query(goal+".");
        PlUVar [] v = plEngine.prepare(pls);
	    Vector unboundVars = new Vector();
        if(v != null)
		//ciclo para guardar los datos
		for(int i=0;i<v.length;i++)
		    if(!v[i].bound())
			unboundVars.addElement(v[i]);
		queryValue = plEngine.call(true);
        if (v != null) {
            // The i-th unbound goal variable pairs with the i-th element of vars by position, so
            // vars must list the caller's variables in the same order and be at least as long.
            for (int i=0; i<unboundVars.size(); i++) {
                PlUVar goalVar = (PlUVar) unboundVars.elementAt(i);
                if (goalVar.bound()) {
                    PlUVar asoc = (PlUVar) vars.elementAt(i);
                    asociations.put(asoc,goalVar.contents());
                }
            }
            nlm.addAll(asociations);
        }
	    }
	    catch(Exception e) {
		    e.printStackTrace();	
	    }
	    finally {
            //borro las instancias creadas.
            synchronized(PlEngine.instances) {
                PlEngine.instances.removeElement(plEngine);
            }
	    }
    }
    
    public boolean getValue() {
	    return queryValue;
    } 

    public PlEngine engine() {
	    return plEngine;
    }
}
