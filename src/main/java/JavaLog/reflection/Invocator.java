/*
 * Reflective lookup: invoke walks a class and then its superclasses, asks members for the
 * candidates of each, keeps the first that passes the name test and matchArgs, and hands it to
 * runInvoke. Subclasses decide which members count, how arguments match and how the chosen member
 * is run.
 */
package JavaLog.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;

/**
 * Finds a member by name and arguments, searching the class first and then each superclass in
 * turn; a constructor only in the class itself.
 */
public abstract class Invocator {

  public Object newInstance(Class cls, Object[] args) throws InvocationTargetException, 
                            IllegalAccessException, InstantiationException, 
                            NoSuchMethodException {
    // A null name marks a constructor search, so any member matching args is taken and only cls
    // itself is searched.
    return invoke(cls, null, null, args);
  }

  public Object invoke(Object obj, String name, Object[] args) throws InvocationTargetException, 
                       IllegalAccessException, InstantiationException, 
                       NoSuchMethodException {
    return invoke(obj.getClass(), obj, name, args);
  }
  
  public Object invoke(Object obj, String name) throws InvocationTargetException, 
                       IllegalAccessException, InstantiationException, 
                       NoSuchMethodException {
    // Passes null args; where matching goes through checkArgs, only members with no parameters
    // then match.
    return invoke(obj, name, null);
  }
  
  public Object invoke(Class cls, Object obj, String name, Object[] args)
    throws InvocationTargetException, IllegalAccessException, 
           InstantiationException, NoSuchMethodException {
    while (cls!=null) {
      Member[] mems = members(cls);
      // A null array from members means this class offers no candidates.
      if (mems!=null) {
        for (int i=0; i<mems.length; i++) {
          if ((name==null || mems[i].getName().equals(name)) 
              && matchArgs(mems[i], args)) { 
            // The first matching member in the order members returns wins, so that order decides
            // between overloads that both fit.
            return runInvoke(cls, obj, mems[i], args);
          }
        }
      }
      // check super; constructors (a null name) are not inherited
      cls = (name==null) ? null : cls.getSuperclass();
    }
    // nothing found
    throw new NoSuchMethodException(name);
  }

  public abstract boolean matchArgs(Member m, Object[] args);

  public abstract Member[] members(Class cls);

  public abstract Object runInvoke(Class cls, Object obj, Member m, Object[] args)
    throws InvocationTargetException, IllegalAccessException, 
           InstantiationException, NoSuchMethodException;

}
