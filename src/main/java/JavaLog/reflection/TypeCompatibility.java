/*
 * Matches arguments to parameter types: counts are checked here, and the fit of each value is left
 * to subclasses.
 */
package JavaLog.reflection;

public abstract class TypeCompatibility {
  
  public boolean checkArgs(Class[] formalArgs, Object[] actualArgs) {
    // Null arguments stand for none, so they match only an empty parameter list.
    if (formalArgs.length==0 && actualArgs==null) 
      return true;
    if (actualArgs==null || formalArgs.length!=actualArgs.length)
      return false;
    return checkAssignability(formalArgs, actualArgs);
  }

  protected abstract boolean checkAssignability(Class[] formalArgs,
                                                Object[] actualArgs);

}
