package JavaLog;

import com.objectspace.jgl.SListIterator;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the clauses of a logic module with a given functor
 * and arity. When the clauses of the module are exhausted, the
 * enumeration continues with the matching clauses of the logic
 * modules it knows.
 * 
 * @see java.util.Enumeration
 */

public class LogicModuleIterator implements Enumeration, Serializable
{
  /** Logic Module currently being iterated */
  private PrologDatabase lm;
  /** List of all the clauses under iteration */
  private Enumeration clauses;
  /** List of Logical Modules remaining */
  private Enumeration modules;
  private String functor;
  private int arity;
  /**
   * Null when the iterator was built from a functor and arity rather than a pattern.
   */
  private PlStruct plStruct;
  
 /**
   * Creates an iterator over the clauses with the given functor and arity.
   *
   * @param lm the logical module where the iterator lives
   * @param clauses the clauses of the module, or null if there are none
   * @param functor functor of the clauses
   * @param arity arity of the clauses
   */
  public LogicModuleIterator(PrologDatabase lm, Enumeration clauses, String functor, int arity)
  {
      this.lm = lm;
      this.clauses = clauses;
      this.modules = null;
      this.functor = functor;
      this.arity = arity;
      this.plStruct = null;
  }
  


  /**
   * Creates an iterator over the clauses with the functor and arity of a pattern.
   *
   * @param lm the logical module where the iterator lives
   * @param clauses the clauses of the module, or null if there are none
   * @param plo a prolog term used as pattern
   */
  public LogicModuleIterator(PrologDatabase lm, Enumeration clauses, PlObject plo)
  {
    this.lm = lm;
    this.clauses = clauses;
    this.modules = null;
    plStruct = (PlStruct) plo;
    functor = ((PlStruct) plo).functor();
    arity = ((PlStruct) plo).arity();
  }

  /**
   * Returns the current clause; null if non existing one. 
   *
   * @return the current clause from the iterator on the list 
   *         of clauses
   */
  public Object get()
  {
        // Only valid while clauses is a bucket iterator from find; other enumerations fail the
        // cast.
        if(clauses == null) return null;
		return((SListIterator) this.clauses).get();
  }

    /**
     * Tells whether more clauses remain, moving on to the known
     * logic modules when the current clauses are exhausted.
     *
     * @return true if there are more clauses
     */
    public boolean hasMoreElements()
  {
    // When the current clauses run out, the first call loads this module's known modules and later
    // calls move to the next one. lm follows the module being read, so container() names it.
    if(clauses != null && clauses.hasMoreElements())
	return true;
    else if(!inModules())
	beginModules();
    else
	lm = nextModule();
    // If no module had matching clauses, clauses is left null or exhausted and this gives false.
    if(clauses == null) return false;
    return clauses.hasMoreElements();
  }

  public void beginModules(){
      modules = lm.findModules();
      // With no known modules, lm and clauses stay as they are.
      if((modules != null) && modules.hasMoreElements())
	  lm = nextModule();
  }


    /**
     * Returns the next clause of the current list of clauses.
     * 
     * @return the next clause
     * @exception NoSuchElementException if there is no list of clauses
     */
    public Object nextElement() throws NoSuchElementException
    {
        // This never moves into the next module by itself, so callers must call hasMoreElements
        // before each nextElement.
        if(clauses == null) throw new NoSuchElementException();     
	return clauses.nextElement();
    }
    
  
  /**
   * Gets the Logic Module to which belongs the iterator.
   * 
   * @return the Logic Module which has the iterator
   */
  public PrologDatabase container()
  {
    return lm;
  }
  
  /**
   * Gets the list of clauses of the actual (or current) Logic Module
   * to which belongs the iterator.
   * 
   * @return the list of clauses of the actual prolog module to which
   *         the iterator belongs
   */
  public Enumeration clauses()
  {
    return clauses;
  }

    private boolean inModules(){
	return modules != null;
    }

    /*
     * Moves to the next remaining module that has matching clauses.
     */
    private PrologDatabase nextModule(){
	PrologDatabase module = null;
	while(modules.hasMoreElements()) {
	    // Every known module must be a PlLogicModule. Only its own matching clauses are used, so
	    // the modules it knows in turn are not searched.
	    module = (PlLogicModule) modules.nextElement();
	    if(plStruct == null)
		clauses = ((LogicModuleIterator) module.find(functor,
							     arity)).clauses();
	    else
		clauses = ((LogicModuleIterator) module.find(plStruct)).clauses();
	    // Modules with no matching clauses, disabled ones included, are skipped.
	    if((clauses == null) || !clauses.hasMoreElements())
		continue;
	    else
		break;
	}
	return module;
    }

  public PlStruct plStruct(){
  	return plStruct;
  }
  
}
