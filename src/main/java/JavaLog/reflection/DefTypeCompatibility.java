package JavaLog.reflection;

/**
 * An argument fits a parameter type when it is an instance of it, when the type is primitive and
 * the argument is its wrapper, or when the argument is null and the type is not primitive.
 */
public class DefTypeCompatibility extends TypeCompatibility {

  private static final Class[] PRIMITIVES = { Boolean.TYPE, Character.TYPE, Byte.TYPE,
                                              Short.TYPE, Integer.TYPE, Long.TYPE,
                                              Float.TYPE, Double.TYPE };

  private static final Class[] WRAPPERS = { Boolean.class, Character.class, Byte.class,
                                            Short.class, Integer.class, Long.class,
                                            Float.class, Double.class };

  protected boolean checkAssignability(Class[] formalArgs, Object[] actualArgs) {
    for (int i=0; i<formalArgs.length; i++) {
      if (!assignable(formalArgs[i], actualArgs[i]))
        return false;
    }
    return true;
  }

  private boolean assignable(Class formal, Object actual) {
    if (actual==null)
      return !formal.isPrimitive();
    if (!formal.isPrimitive())
      return formal.isInstance(actual);
    for (int i=0; i<PRIMITIVES.length; i++) {
      if (PRIMITIVES[i]==formal)
        return WRAPPERS[i].isInstance(actual);
    }
    return false;
  }

}
