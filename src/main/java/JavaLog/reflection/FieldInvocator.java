/*
 * Reads a field's value by reflection, looking the field up by name through the class and its
 * superclasses.
 */
package JavaLog.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;

public class FieldInvocator extends ArgInvocator {
	
	public FieldInvocator() {
		super();
	}

	public FieldInvocator(TypeCompatibility typeCompat) {
		super(typeCompat);
	}

  /**
   * Arguments play no part, so the first field whose name matches is chosen.
   */
  public boolean matchArgs(Member m, Object[] args) {
    return true;
  }

  public Member[] members(Class cls) {
    return cls.getDeclaredFields();
  }

  public Object runInvoke(Class cls, Object obj, Member m, Object[] args) 
    throws InvocationTargetException, IllegalAccessException {
    return ((Field)m).get(obj);
  }

}
