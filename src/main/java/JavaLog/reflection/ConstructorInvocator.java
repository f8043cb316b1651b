/*
 * Creates instances by reflection: the candidates are a class's declared constructors, and the
 * first whose parameter types accept the arguments builds the object.
 */
package JavaLog.reflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;

public class ConstructorInvocator extends ArgInvocator {
	
	public ConstructorInvocator() {
		super();
	}

	public ConstructorInvocator(TypeCompatibility typeCompat) {
		super(typeCompat);
	}

  public boolean matchArgs(Member m, Object[] args) {
    return typeCompat().checkArgs(((Constructor)m).getParameterTypes(), args);
  }

  public Member[] members(Class cls) {
    return cls.getDeclaredConstructors();
  }

  public Object runInvoke(Class cls, Object obj, Member m, Object[] args) 
    throws InvocationTargetException, IllegalAccessException, 
           InstantiationException {
    // cls and obj play no part here; the new object comes from the constructor and args alone.
    return ((Constructor)m).newInstance(args);
  }

}
