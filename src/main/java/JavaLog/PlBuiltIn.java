package JavaLog;

import JavaLog.exception.PlRuntimeException;
import JavaLog.extension.BuiltInExtensions;
import JavaLog.extension.PrologException;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Certains Prolog components are implemented in Prolog notation with one clause
 * having all their logic consist of one call to Java implementations of
 * the component (where the Java code is obtainable through the PlBuiltIn
 * object). It handles the access to BuiltIn Java code implemented in BuiltIn
 * Extensions. A new prolog engine will create an instance of PlBuiltIn.
 * 
 */

public class PlBuiltIn implements Serializable {

	
	/** the prolog engine which returned this object */
	protected transient PlEngine plEngine;
	/**this Hashtable registers the builtIn methods */
	private static Hashtable methods = new Hashtable();
	/**this Vector that registers all the Extension classes*/
	private static Vector registersClass=new Vector();

	/**
	 * this Hashtable that registers the Extension instances, this is necessary
	 * because a class can register multiple methods and we need to keep the
	 * relation between each methods and only one instance.
	 */
	private Hashtable classInstances = new Hashtable();

	static {
		// initiates the mathematical functions
		PlMath.init();
		// loads the Extensions
		Loader.loadExtensions();

		// registers all public methods of PlBuiltIn
		RegisterMethods(PlBuiltIn.class);
		
	}

	protected void finalize() throws Throwable {
		plEngine = null;
		super.finalize();
	}

	/**
	 * With this method you can add another Extension class.
	 * 
	 * @param newClass -
	 *            the Extension class
	 */
	public static synchronized void RegisterClass(Class newClass) {
		// Registering a class twice does nothing, so its methods are not scanned again.
		if (registersClass.indexOf(newClass) == -1) {
			registersClass.addElement(newClass);
			RegisterMethods(newClass);
		}
	}
	
	/**
	 * this method will add all the class methods in the hashtable methods
	 * 
	 * @param newClass -
	 *            the class that will be inspected
	 */
	private static synchronized void RegisterMethods(Class newClass) {

		Method m[] = newClass.getMethods();

		for (int i = 0; i < m.length; i++) {
			// only public methods.
			if (m[i].toString().indexOf("public") != -1) {
				// The key is the method name followed by its parameter count, e.g. "foo2" for
				// foo(a, b). A later method with the same key replaces the earlier one, and "foo1"
				// with one argument and "foo" with eleven both map to "foo11".
				methods.put(m[i].getName() + m[i].getParameterTypes().length,
						m[i]);
			}
		}
	}	

	/**
	 * When an instance of PlBuiltIn class is constructed with the prolog engine
	 * as argument. The class sets the plEngine data with the plEng resource. It
	 * also calls the initializeRegisterClasses method.
	 * 
	 * @param plEng
	 *            the prolog engine
	 */
	public PlBuiltIn(PlEngine plEng) {
		plEngine = plEng;
		initializeRegisterClasses();
	}
	
	/**
	 * This method return true if there is already an instance of the same class
	 * in the classInstances hashtable. The instance must be one of the
	 * instances created in the initializeRegisterClasses method, so this
	 * method is private.
	 * 
	 * @return true if the class is already on the hashtable.
	 */
	private boolean allreadyRegister(String clase) {
		if (classInstances.get(clase)== null)
			return false;
		return true;
	}

	/**
	 * For each Extension class this method is going to create an instance that
	 * will be used to execute all the builtIn methods of the class. This
	 * situation is very important because we need to care about it is the same
	 * instance who is executing the methods
	 */
	private void initializeRegisterClasses() {

		Class[] cls = { PlEngine.class, PlBuiltIn.class };
		// The order must match cls: the engine first, then this PlBuiltIn.
		Object[] obs = { plEngine, this };

		try {
			for (int i = 0; i < registersClass.size(); i++) {
				Class cl = (Class) registersClass.elementAt(i);

				// Every registered class needs a public (PlEngine, PlBuiltIn) constructor. If one
				// lacks it, the exception leaves the loop, so later classes and this instance get
				// no entry.
				Constructor ctr = cl.getConstructor(cls);
				// Will avoid two instances of the same class.
				if (!allreadyRegister(((Class) registersClass.elementAt(i))
						.toString()))
					classInstances.put(registersClass.elementAt(i).toString(),
							ctr.newInstance(obs));
			}
			// registers this instance too, for its own builtIn methods.
			if (!allreadyRegister(getClass().toString()))
				classInstances.put(getClass().toString(), this);
		} catch (Exception e) {
			// if there is an exception something really wrong happens, so we
			// must show the exception
			e.printStackTrace();
		}
	}
	
	/**
	 * Executes the selected method if it exists. Any failure is caught and
	 * reported, and the builtIn then fails. A PlRuntimeException thrown by the
	 * Java builtIn is passed on to the Prolog exception handling.
	 * 
	 * @param name
	 * @param args
	 * @return true if the BuiltIn succeded, otherwise false.
	 */
	public boolean builtIn(String name, Object[] args) {
		// An unknown name or arity leaves m null; the resulting NullPointerException is caught
		// below, so the builtIn just fails.
		Method m = (Method) methods.get(name + args.length);
		try {
			Class declaringClass=m.getDeclaringClass();
			String className =declaringClass.toString();
			// The instance of the declaring class: an extension, or this PlBuiltIn for its own methods.
			Object ext = classInstances.get(className);
			
			// The Java method must return Boolean. Any other return type, or wrong argument types,
			// raises an exception that is caught, and the builtIn fails.
			Boolean ret = (Boolean) m.invoke(ext, args);
			return ret.booleanValue();
		} catch (InvocationTargetException e) {

			if (e.getTargetException() instanceof PlRuntimeException) {
				// ask for the exception throw by the java builtIn
				//  and activate the prolog version
				PlRuntimeException aux = (PlRuntimeException) e
						.getTargetException();
				// The Java exception is turned into a Prolog term, and the builtIn's result
				// becomes whatever the Prolog exception handling returns.
				return new PrologException(plEngine, this).call(aux.toStruct());
			} else {
				// something really wrong happens.
				plEngine.println("built-in execution failed: " + name);
				e.getTargetException().printStackTrace();
			}
		} catch (Exception e) {
			// the great chance for this is that the number of args is not exacly
			// what the Java method expects.
			plEngine.println("built-in execution failed: " + name);
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * returns the prolog engine which returned this object.
	 * 
	 * @return the prolog engine which returned this object.
	 */
	public PlEngine plEngine() {
		return plEngine;
	}

}
