package JavaLog;

import com.objectspace.jgl.SList;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Logic module that wakes up the threads waiting on it
 * whenever clauses are added.
 */

public class NotifierLogicModule extends LogicModule
{
    int owner;
    String header;

    /**
     * This metod creates a NotifierLogiModule
     * with the following format <p>
     * << var<owner> + "-" + <Var_Id>, <content> >> <p>
     * <b>owner</b> is the id of the clause which owns
     * this variable (or uninstantiated). <p>
     * @param owner the id of the clause which ownes this uvar.
     */
    public NotifierLogicModule(int owner){
	super(true);
	this.owner = owner;
	// For owner 7 the header is "var7-", and a variable whose table id is 3 is stored under
	// "var7-3".
	header = "var" + Integer.toString(owner) + "-";
    }


    public void add(PlStruct plc){
	super.add(plc);
	// Threads waiting on this module are woken only after the clause is stored and observers have
	// run. addFront does not wake them.
	synchronized(this){notifyAll();}
    }

    /**
     * It adds a list of uvars with their contents.
     */
    public void addAll(Enumeration clauses){
	if((clauses != null) && clauses.hasMoreElements()){
	    while(clauses.hasMoreElements()){
		PlUVar uvar = (PlUVar)clauses.nextElement();
		// The format is: << var<owner> + "-" + <Id>, <content> >>
		PlStructArgs pl = new PlStructArgs(header + Integer.toString(uvar.varTable().id(uvar.id())),uvar.contents(),null);
		// This calls the inherited add, so waiters are woken once after the whole batch.
		super.add(pl);
	    }
	    synchronized(this){notifyAll();}
	}
    }


    /**
     * It adds the uvars of the table, keys, with the contents
     * they are mapped to, following the format:
     * << var<owner> + "-" + <Id>, <content> >>
     */
    public void addAll(Hashtable variables){
	Enumeration cl = variables.keys();
	// An empty table wakes nobody.
	if(cl.hasMoreElements()){
	    while(cl.hasMoreElements()){
		PlUVar uvar = (PlUVar)cl.nextElement();
		PlObject contents = (PlObject)variables.get(uvar);
		PlStructArgs pl = new PlStructArgs(header + Integer.toString(uvar.varTable().id(uvar.id())),contents,null);
		super.add(pl);
	    }
	    synchronized(this){notifyAll();}
	}
    }


    public void removeEquals(int arity, String functor){
	// Unlike removeEquals(PlClause), this goes through getBucket, so a missing bucket is created
	// empty.
	SList bucket = super.getBucket(arity, functor);
	
	// synchronize the removal
	synchronized (bucket) {
	    if (bucket.size() > 0){
		Enumeration e = bucket.elements();
		PlStruct struct = null;
		while (e.hasMoreElements()) {
		    struct = (PlStruct) e.nextElement();
		    if ((struct.functor()).equals(functor))
			bucket.remove(struct);
		}
	    }
	}
    }
}
