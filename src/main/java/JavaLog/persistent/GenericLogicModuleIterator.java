package JavaLog.persistent;

import JavaLog.PlStruct;
import JavaLog.PrologDatabase;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/** Generic Iterator Class to PrologDatabase predicates.
*
*   @see JavaLog.PrologDatabase
*/
public abstract class GenericLogicModuleIterator implements Enumeration, Serializable
{
	protected PrologDatabase lm;
	protected Enumeration clauses;
	protected Enumeration modules;
	protected String functor;
	protected int arity;
	protected PlStruct plStruct;

/**
*  @return Object corresponds to the currently enumerated clause.
*/
	public abstract Object get();

	/**
	 * Must advance to the next module and set clauses for it. hasMoreElements relies on clauses
	 * afterwards.
	 */
	protected abstract PrologDatabase nextModule();

/** Test if this iterator has more elements to enumerate.
*  @return true if has more elements, false otherwise.
*/
	public boolean hasMoreElements() 
	{
		// The current module's clauses are used up before any module change.
		if (clauses != null && clauses.hasMoreElements())
			return true;
		// The first exhaustion starts the module list. Each later one moves on to the next module.
		if (!inModules())
			beginModules();
		else
			lm = nextModule();	
		// A module with no matching clauses is passed over while more modules remain.
		if (clauses != null && clauses.hasMoreElements())
			return true;
		return modules != null && modules.hasMoreElements() && hasMoreElements();
  }

	public void beginModules()
	{
		// If findModules returns null or an empty enumeration, lm and clauses stay unchanged.
		modules = lm.findModules();
		if (modules!= null) 
			if (modules.hasMoreElements())
				lm = nextModule();
	}
/** Returns the next element in the enumeration. Calls to this method will enumerate successive elements.
*  @return Object the currently enumerated object.
*  @exception NoSuchElementException Throws a NoSuchElementException, if the iterator has no clauses to enumerate.
*/
	public Object nextElement()  throws NoSuchElementException
	{
		// Throws only when no clauses were ever set. An exhausted enumeration reports this itself.
		if (clauses == null)
			throw new NoSuchElementException();
		return clauses.nextElement();
	}
	public PrologDatabase container()
	{
		return lm;
	}
	public Enumeration clauses()
	{
		return clauses;
	}

	private boolean inModules()
	{
		return modules != null;
	}
	public PlStruct plStruct(){
		return plStruct;
	}
}
