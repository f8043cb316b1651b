package JavaLog;

import JavaLog.extension.DataBase;
import JavaLog.mobility.Observable;
import JavaLog.mobility.Observer;

import com.objectspace.jgl.SList;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class implements a small knowledge base. A logic module holds
 * Prolog clauses grouped by functor and arity, and other logic modules.
 * This is the base implementation of
 * {@link PrologDatabase PrologDatabase}.
 *
 * @see PrologDatabase
 */
public class LogicModule implements PrologDatabase, Serializable, Observable
{
  /** Stores all the Prolog clauses grouped as <functor, arity> */
  protected Hashtable[] db;
  /** Stores all the Prolog Logic Module grouped as [name, logic module] */
  protected Hashtable modules;
  /** Observers. **/
  private transient Vector observerList = new Vector();
  /** Whether the Logic Module is enable */
  private boolean active;
  /** Internal auxiliar variable */
  private static final SList EMPTY = new SList();
  /** Maximum arity of the stored clauses */
  public static final short MaxArity = 20;

  /**
   * Creates a new logic module
   * 
   * @param active tells whether this groups of clauses are enable
   */
  public LogicModule(boolean active)
  {
      this.active = active;
      // Create data structure
      db = new Hashtable[MaxArity];
      // Every arity from 0 to MaxArity-1 gets its table here, so lookups by arity never see a null
      // slot. A clause with arity MaxArity (20) or more indexes past the array and throws.
      for(int i=0; i<MaxArity; i++) db[i] = new Hashtable();
      modules = new Hashtable();
  }


    /**
     * The given tables are used as they are, not copied. The array needs at least MaxArity
     * entries, because unFreeze and toString walk every slot from 0 to MaxArity-1.
     */
    public LogicModule(Hashtable db[], Hashtable modules, boolean active){
	this.db = db;
	this.modules = modules;
	this.active=active;
    }


    /**
     * Gets the structure of the database.
     */
    public Hashtable[] getDB(){
	// This is the live array. Changes made through it skip the bucket locks and are not reported
	// to observers.
	return this.db;
    }

    /**
     * Gets the structure of the modules' database.
     */
    public Hashtable getModules(){
	return this.modules;
    }


  /**
   * Creates a new enabled logic module
   */
  public LogicModule(){ 
      this(true);
  }

  /**
   * Enables the group of clauses.
   */
  public void enable()
  {
    active = true;
  }

  /**
   * Disables the group of clauses.
   */
  public void disable()
  {
    active = false;
  }

  /**
   * By default a group of clauses is enabled and its clauses are in 
   * {@linkplain #add(PlStruct) tail} position. <br>
   * @return the group of clauses visibility
   */
  public boolean active()
  {
    return active;
  }

    /**
     * Connects to a remote logic module named
     * <code>//hostname/module name</code>.
     * If there is an exception during this process, <code>connect()</code> prints the
     * exception message and its stack trace, and returns false.
     * 
     * @param service "//" + host name + "/" + name of the remote module. The host
     *        name must not include '/' characters.
     * @return true if the operation succeded, false otherwise
     */
    public boolean connect(String service) {
	// The host is the text between the leading "//" and the next '/', and the whole string is the
	// name looked up. For "//alpha/JavaLog/kb" the host is "alpha". With no '/' after the first
	// two characters, substring throws before any connection is tried.
	return connect(service.substring(2,service.indexOf('/',2)), service);
    }

    /**
     * Connects to a remote Logic Module specified by a host name
     * and a module name.
     *
     * @param name name of the host on which the remote database may be found
     * @param service name of remote database that will be connected to this
     * @return true if the operation succeded, false otherwise
     */
    public boolean connect(String name, String service) 
    {
	try{
	    // getRegistry only builds a reference. Unreachable hosts and unbound names show up at
	    // lookup and end in the catch below.
	    Registry registry= LocateRegistry.getRegistry(name, Registry.REGISTRY_PORT);
	    PlRemoteLogicModule remote= new PlRemoteLogicModule( new PlStructArgs(
								       PlLogicModule.LOGIC_MODULE_FUNCTOR,
								       new PlAtom(service),
								       null),
				 
						      (PrologRemoteDatabase) registry.lookup(service));
	    // The remote module becomes a known module, so find walks it after this module's own
	    // clauses.
	    add(remote);
	    return true;
	}
	catch (Exception e){
	    // On any failure nothing is added and the caller gets false.
	    System.out.println("connect exception: "+e.getMessage());
	    e.printStackTrace();
	    return false;
	}
    }

  /** 
   * Connects to the remote logic module <code>hostname</code> on the host
   * <code>userName</code>; the password is not used.
   * 
   * @param userName host name
   * @param password password
   * @param hostname name of the remote logic module
   * @return always 0
   */
  public int connect(String userName, String password, String hostname)
  {
    // The result is ignored, so the caller gets 0 even when the connection fails.
    connect(userName, hostname);
    return 0;
  }

  /** 
   * Disconnects from the Prolog database specified by the handle
   * 
   * @param handle identifies prolog database 
   * @return true if the disconnection succeeds
   */
  public boolean disconnect(int handle)
  {
    // No handle is tracked, so nothing is released and every handle reports success.
    return true;
  }

    /**
     *  This method returns a bucket i.e., a list that contains a
     *  specific group of prolog clauses stores in this logic module.
     *
     * @param arity of the clauses stored in the bucket
     * @param functor of the clauses stored in the bucket
     * @return bucket which contains the prolog clauses corresponding to <functor, arity>
     */
    public synchronized SList getBucket(int arity, String functor) {
	// Missing buckets are created, so every lookup through here, including find, leaves an empty
	// list behind for the functor it asked about. Being synchronized, two threads adding the first
	// clause of a functor end up in the same list.
	SList bucket = (SList)db[arity].get(functor);
	if (bucket == null){
	    bucket = new SList();
	    db[arity].put(functor, bucket);
	}
	return bucket;
    }

  
  /**
   * Adds a Prolog clause to the end of the
   * corresponding list of clauses. The method notifies to
   * all observers added to this LogicModule. <b>NOTE:</b> If the prolog clause
   * has free variables inside, then these variables should be
   * shared by the user.</i>
   *<p>
   * For example (assuming <code>?=-</code> is a functor): <br>
   * <code>
   * PlStruct s1, s2;
   * <br>
   * PlUvar X  = new PlUVar("X"); <br>
   * s1 = new PlStructArgs("likes", new Obj[]{X, new PlAtom("jgl")}, null); <br>
   * s2 = new PlStructArgs("likes", new Obj[]{X, new PlAtom("java")}, null); <br>
   * <br>
   * ?- lm.add(s1); <br>
   * ?- lm.add(s2); <br>
   * <br>
   * <i>Wrong way</i> <br>
   * ?- lm.add(new PlStructArgs("?=-", new Obj[]{s1, new PlUVar("W")}, null));
   * <br>
   * ?- lm.add(new PlStructArgs("?=-", new Obj[]{s2, new PlUVar("Z")}, null));
   * <br>
   * <i>Good way</i> <br>
   * ?- PlUvar Y = new PlUVar("Y"); <br>
   * ?- lm.add(new PlStructArgs("?=-", new Obj[]{s1, Y}, null)); <br>
   * ?- lm.add(new PlStructArgs("?=-", new Obj[]{s2, Y}, null)); <br>
   * </code>
   * 
   * @param plc clause that will be added to the group
   * @see #add(PlLogicModule)
   * @see #notifyObservers(Object)
   */
  public void add(PlStruct plc)
  {
      // functor and arity of plc
      String functor = plc.head().functor();
      int arity = plc.head().arity();
      
      // get the corresponding bucket
      SList bucket = getBucket(plc.head().arity(), plc.head().functor());
      // synchronize the adition
      synchronized (bucket) {
	  // The module lock is released once the bucket is fetched. The bucket's own lock serializes
	  // adds and removals on one functor and arity while other buckets proceed.
	  bucket.add(plc);
      }
      // Observers run after the clause is stored, outside the bucket lock and on the caller's
      // thread. An exception from one reaches the caller with the clause already added.
      notifyObservers(plc);
  }

    /**
     * It adds a prolog clause to the front of the
     * mentioned list of prolog clauses. 
     *
     * @param plc - prolog clause which will be added
     */
    public void addFront(PlStruct plc) {
	// functor and arity of plc
	String functor = plc.head().functor();
	int arity = plc.head().arity();
      
	// get the corresponding bucket
	SList bucket = getBucket(arity, functor);
	// synchronize the adition
	synchronized (bucket) {
	    // Unlike add, this does not notify observers.
	    bucket.pushFront(plc);
	}
    }

  /**
   * Deletes all the clauses with the functor and arity of the given
   * clause. The arguments of the clause are not considered.
   * 
   * @param plc - prolog clause considered as pattern
   */
  public void removeEquals(PlClause plc){
    // functor and arity of plc
    String functor = plc.head().functor();
    int arity = plc.head().arity();
    
    // A plain get instead of getBucket, so removing an unknown functor does not create an empty
    // bucket.
    SList bucket = (SList) db[arity].get(functor);
    if (bucket == null)
        return;
    
    // synchronize the removal
    synchronized (bucket) {
        if (bucket.size() > 0){
	    Enumeration e = bucket.elements();
	    PlClause clause = null;
            while (e.hasMoreElements()) {
		clause = (PlClause) e.nextElement();
		if ((clause.head().functor()).equals(functor))
		    bucket.remove(clause);
            }
        }
    }
  }
  
  
  /**
   * Answers a new logic module holding the un-frozen copies of the
   * clauses of this logic module.
   *
   * @param varTable variable table which starts the un-freezing process
   * @return the new logic module with the un-frozen variables locals 
   *         to the logic module
   */
  public LogicModule unFreeze(PlVarTable varTable)
  {
      // The copy is always enabled and holds only clauses; known modules are not carried over.
      LogicModule newLm = new LogicModule();


    // Arities go in ascending order and functors in hashtable order, but the clause order within
    // each bucket is kept.
    for(int arity=0; arity<MaxArity; arity++) {
      // traverse the hash table looking for the matched functor
      Enumeration ht = db[arity].elements();
      while(ht.hasMoreElements()) {
        Enumeration e = ((SList) ht.nextElement()).elements();
	while( e.hasMoreElements())
		newLm.add( ((PlClause) e.nextElement()).unFreeze(varTable));
      }
    }
    return newLm;
  }
  

  /**
   * Adds a Logic Module to this database. This method doesn't
   * affect the other prolog clauses in other module. 
   * <p> 
   * For example (assuming <code>isa</code> and <code>Car</code> are functors): <br>
   * <p>
   * <code>
   * PlLogicModule lm1, lm2;<br>
   * <br>
   * lm1 = new NativeLogicModule(); <i>// NativeLogicModule is a PlLogicModule completely Java implemented</i><br>
   * lm2 = new NativeLogicModule(); <br>
   * <br>
   * ?- lm1.add(new PlStructArgs("isa", new Obj[]{new PlAtom("Car"), X}, null)); <br> 
   * ?- lm2.add(new PlStructArgs("isa", new Obj[]{Y, new PlAtom("Car")}, null)); <br>
   * <br>
   * ?- lm.add(lm1); <br>
   * ?- lm.add(lm2); <br>
   * </code>
   * 
   * @param module Logic Module which will be added to the Logic Module
   */
  public synchronized void add(PlLogicModule module)
  {
	  // A null module is ignored. A module with the same name replaces the one stored before.
	  if(module != null) 
	      modules.put(module.name(), module);
  }
  
  /**
   * Deletes the Logic Module with the given name from this database.
   * 
   * @param moduleName name of the Logic Module which will be deleted
   */
  public synchronized  void deleteLogicModule(String moduleName)
  {
    modules.remove(moduleName);
  }
  
  /**
   * Deletes the actual prolog clause from the actual list of
   * clauses in the group.
   * 
   * @param enumeration from where the actual prolog clause will be de deleted
   */
    public void delete(Enumeration enumeration) {
	// Needs an iterator from find(PlStruct); the functor and arity form keeps no pattern.
	SList bucket = getBucket(((LogicModuleIterator) enumeration).plStruct().arity(),
				 ((LogicModuleIterator) enumeration).plStruct().functor());
       
        if (bucket.isEmpty())
	    return;
        else 
	    synchronized (bucket) {
		bucket.remove(((LogicModuleIterator) enumeration).clauses());
	    } 
    }

    /**   
   * Returns an Enumeration of the clauses of the group with the functor
   * and arity of <var>pls</var>, followed by those of the known logic modules.
   * The enumeration is empty if the module is disabled.
   * 
   * @see LogicModuleIterator
   * 
   * @param pls pattern whose functor and arity select the clauses
   * @return an Enumeration of the clauses of the group with the
   *         functor and arity of the pattern
   */
    public Enumeration find(PlStruct pls)
    {
	SList aSList = getBucket(pls.arity(), pls.functor());
    
	// A null start still lets the iterator go on to the known modules, so being disabled or empty
	// hides only this module's own clauses.
	if (aSList.size() == 0 || !active())
	    return new LogicModuleIterator(this, null, pls);
	else
	    return new LogicModuleIterator(this, aSList.begin(), pls);	
    }
    
    
    /**   
      * Returns an Enumeration of all the clauses of the group with the
      * given functor and arity.
      * 
      * @see LogicModuleIterator
      * 
      * @param functor functor of the clauses
      * @param arity arity of the clauses
      * @return an Enumeration of all the clauses of the group with the
      *         given functor and arity
      */
    public Enumeration find(String functor, int arity)
    {
	SList aSList = getBucket(arity, functor);

	if ((aSList.size() == 0) || (!active()))
	    return new LogicModuleIterator(this, null, functor, arity);
	else
	    return new LogicModuleIterator(this, aSList.begin(), functor, 
                                           arity);
    }
    
    
    /**
     * Answers the Logic Modules known by this Logic Module.
     * 
     * @see #find(PlStruct)
     * 
     * @return an Enumeration of the Logic Module which are known by this 
     *         Logic Module
     */
    public Enumeration findModules()
    {
	// This enumerates the live table of modules.
	return modules.elements();
    }

    /**
     * Answers the logic module with the given name.
     */
    public PrologDatabase findModule(String moduleName){
	// Gives null when no module has that name.
	return (PrologDatabase)modules.get(moduleName);
    }

  /**
   * Answers this logic module; the argument is ignored.
   * 
   * @param module the Prolog Logic Module
   * @return this logic module
   */
  public LogicModule append(LogicModule module)
  {
      return this;
  }

  /**
   * Answers this logic module; the argument is ignored.
   * 
   * @param module the Prolog logic module
   * @return this logic module
   */
  public LogicModule override(LogicModule module)
  {
      return this;
  }
  
  /**
   * This method has the same behavior as the method
   * <code>toString()</code>.
   */
  public String toString_()
  {
    return this.toString();
  }


  /**
   * Generates a string representation of this logic module,
   * including its known logic modules.
   */
    public String toString(){
	String tmp;
	StringBuffer sb = new StringBuffer();       
	for(int arity=0; arity<MaxArity; arity++) {
	    // traverse the hash table looking for the matched functor
	    Enumeration ht = db[arity].elements();
	    while(ht.hasMoreElements()) {
		Enumeration e = ((SList) ht.nextElement()).elements();
		while( e.hasMoreElements()){
		    tmp = e.nextElement().toString();
		    if(tmp != null){
			sb.append(tmp);
			sb.append("\n");
		    }		
		}
	    }
	}
	// Known modules are listed after all of this module's clauses, each followed by a blank line.
	sb.append(toStringModules());
	return sb.toString();
    }

    /**
     * Generates a string representation of the known logic modules.
     */
    public String toStringModules(){
	StringBuffer sb = new StringBuffer();
	Enumeration e = modules.elements();
	while(e.hasMoreElements()){
	    sb.append(e.nextElement().toString());
	    sb.append("\n\n");
	}
	return sb.toString();
    }


  /**
   * Generates a string representation of the group.
   * All prolog clauses whose functor is <code>functor</code> 
   * are represented.
   */
    public String toString(String functor){
	StringBuffer sb = new StringBuffer();
	for(int arity=0; arity<MaxArity; arity++) {
	    // Going through find means the disabled state is honoured and known modules' matching
	    // clauses are included. It also creates an empty bucket for this functor at every arity
	    // below MaxArity.
	    Enumeration e = find(functor, arity);
	    while(e.hasMoreElements()){
		String tmp =  e.nextElement().toString();
		if(tmp != null){
		    sb.append(tmp);
		    sb.append("\n"); 
		}
	    }
	}
	return sb.toString();
    }

    /**
     * Releases the clause tables.
     */
  protected void finalize()  throws Throwable
  {
    db = null;
    super.finalize();
  }


    /**
     * Exports this database to the specified name in the local registry. If no registry
     * is running, one is created.
     * @param shareName the name under which the logic module will be exported
     * @return true if the logic module was exported successfully, false otherwise
     */
    public boolean publish(String shareName) {
	Registry registry= null;
	try{
	    // getRegistry does not contact anything. list() is the first call that reaches the
	    // registry, so a RemoteException here means none answers on the default port.
	    registry= LocateRegistry.getRegistry(Registry.REGISTRY_PORT);	    
	    registry.list();// test if a registry has already started
	}
	catch(RemoteException e){
	    registry= null;
	}
	try{

	    String localHostName= InetAddress.getLocalHost().getHostName();
	    // create on port 1099 if none has started
	    if (registry==null)
		registry = LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
		
	    // The bound name is "//" + local host + "/JavaLog/" + shareName, and rebind replaces an
	    // earlier binding. For shareName "kb" on host "alpha", a peer calls
	    // connect("//alpha/JavaLog/kb").
	    registry.rebind("//" + localHostName + "/JavaLog/"+shareName, 
			    new RemoteLogicModule(this));

	    return true;
	}
	catch (Exception e) {
	    System.out.println("PrologServer err: " + e.getMessage());
	    e.printStackTrace();
	    return false;
	}
    }

    /**
     * Reads the file's clauses into this module. A missing file is reported and gives false;
     * otherwise readFrom decides the result and closes the file.
     */
    public boolean consult(String filename, PlParser parser){
	try {
	    Reader r = new FileReader(filename);
	    return readFrom(r, parser);
	} catch (IOException e) {
	    e.printStackTrace();
	    return false;
	}
    }

    /**
     * This method reads the specified stream to fill the database.
     * The stream is closed when reading ends.
     * @return true if it succeds, otherwise return false.
     */

    public boolean readFrom(Reader reader, PlParser parser){
	PlStruct plo = null;
	try { 
	  
	    while(true) {
		try {
		    // Only the first read hands the reader to the parser; later reads continue from the
		    // parser's current input.
		    if (plo == null) plo = parser.clause(reader);
		    else plo = parser.clause();
		}
		catch (PlException e){ 
		    e.printStackTrace();
		    // A non-null value after an error keeps the next pass from handing the reader over
		    // again.
		    plo = PlList.empty();
		    parser.recover();
		}
		// Reading stops when the parser gives null; a bad clause is skipped.
		if (plo instanceof PlLogicModule)
		    add((PlLogicModule) plo);
		else if (plo != null && (plo instanceof PlClause))
		    add(DataBase.mkClause(plo));
		else if (plo == null)
		    break;
	    }	    
	} finally {
	    // The reader is closed on every exit. If closing fails the result is false, though the
	    // clauses read so far stay in the module.
	    try {
		reader.close();
	    } catch(IOException e) {
		System.out.println(e);
		return false;
	    }
	} 
	return true;
    }

  /* Additional methods */
  
  /**
   * Adds a Prolog clause which is shared by all agents. 
   * 
   * @param plc clause that will be shared
   * @see #add(PlStruct)
   */
  public void addShared(PlStruct plc)
  {
    // This class keeps no state per agent, so shared and private additions both go through the
    // plain add methods.
    add(plc);
  }
    
  /**
   * Adds a module which is shared by all agents
   * 
   * @param module that will be shared
   * @see #add(PlLogicModule)
   */
  public void addShared(PlLogicModule module)
  {
    add(module);
  }  
  
  /**
   * Adds a prolog clause meant to belong only to the calling agent.
   * It is added the same way as {@link #add(PlStruct) add(PlStruct)}.
   * 
   * @param plc clause that will belong only to the agent calling this method
   * @see #add(PlStruct)
   */
  public void addPrivate(PlStruct plc)
  {
    add(plc);
  }
    
  /**
   * It adds a PlLogicModule which belongs only
   * to the agent calling that method
   * 
   * @param module private PlLogicModule
   * @see #addPrivate(PlStruct)
   * @see #add(PlLogicModule)
   */
  public void addPrivate(PlLogicModule module)
  {
    add(module);
  }  
  

    /**
     * Adds an observer to the logic module. 
     * The observer is notified of every clause added by
     * {@link #add(PlStruct) add(PlStruct)}.
     * @param observer the one who will be notified
     */
  public void addObserver(Observer observer){
      // observerList is guarded by its own lock, apart from the clause buckets.
      synchronized(observerList) {
	  observerList.addElement(observer);
      }
  }

  /** Observers are not serialized, so a module read back starts with none. */
  private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException
  {
      in.defaultReadObject();
      observerList = new Vector();
  }

  /**
   * Gets all the observers added to this logic module
   * @return the list of all observers added to this logic module
   */
  public Observer[] observers()
  {
      synchronized(observerList) {
	  // The array is a snapshot; observers added or removed later do not change it.
	  Observer[] obs = new Observer[observerList.size()];
	  for(int i=0; i<obs.length;i++)
	      obs[i] = (Observer)observerList.elementAt(i);
	  return obs;
      }
  }
  
  /**
   * Destroys all observers added to this logic module.
   * @see #addObserver(Observer)
   */
  public void deleteObservers()
  {
    observerList.clear();
  }

  /**
   * Destroys an observer added to this logic module.
   *
   * @param observer no more observer (useless observer)
   */
  public void deleteObserver(Observer observer)
  { 
    synchronized(observerList) {
      observerList.remove(observer);
    }
  }
    
  /**
   * Does nothing; observers are notified through
   * {@link #notifyObservers(Object) notifyObservers(Object)}.
   */
  public void    notifyObservers(){}

  /**
   * Calls <code>update(Observable, Object)</code> on every
   * observer added to this logic module.
   *
   * @param arg the object passed to the observers
   */
   public void    notifyObservers(Object arg)
  {
    Enumeration e = observerList.elements();
    while(e.hasMoreElements())
    {
      Observer observer = (Observer)e.nextElement();
      // The module itself is passed as the Observable, so one observer can tell apart several
      // modules it watches.
      observer.update(this, arg);
    }
  }
    
}
