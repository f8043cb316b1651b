/*
 * Calls a named method by reflection, with the TypeCompatibility deciding which overload fits the
 * arguments. Candidates for each class are the methods declared by its directly implemented
 * interfaces, followed by its own declared methods; Invocator supplies the climb to superclasses.
 */
package JavaLog.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.Vector;

public class MethodInvocator extends ArgInvocator {
	
	public MethodInvocator() {
		super();
	}

	public MethodInvocator(TypeCompatibility typeCompat) {
		super(typeCompat);
	}

  public boolean matchArgs(Member m, Object[] args) {
    return typeCompat().checkArgs(((Method)m).getParameterTypes(), args);
  }

  public Member[] members(Class cls) {
    Class[] interf  = cls.getInterfaces();
    Vector  methods = new Vector();
    
    // Interface methods are added first, so where one matches it is chosen ahead of the class's
    // own declaration; Method.invoke still dispatches to the target object's implementation.
    if (interf!=null) {
      for (int i=0; i<interf.length; i++) {
        Method[] meths = interf[i].getDeclaredMethods();
        if (meths!=null) {
          for (int j=0; j<meths.length; j++) {
            methods.addElement(meths[j]);
          }
        }
      }
    }

    Method[] allMeths = cls.getDeclaredMethods();
    if (allMeths!=null) {
      for (int i=0; i<allMeths.length; i++) {
        methods.addElement(allMeths[i]);
      }
    }
    
    if (methods.size()>0) {
      allMeths = new Method[methods.size()];
      methods.copyInto(allMeths);
      return allMeths;
    }
    else {
      return null;
    }
  }

  public Object runInvoke(Class cls, Object obj, Member m, Object[] args) 
    throws InvocationTargetException, IllegalAccessException {
    return ((Method)m).invoke(obj, args);
  }

}
