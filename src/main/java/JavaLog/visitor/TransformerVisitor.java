/*
 * An identity transformer: every visit method returns its argument unchanged, so a subclass
 * overrides only the term kinds it rewrites and all other kinds pass through as they are.
 */
package JavaLog.visitor;

import JavaLog.PlAtom;
import JavaLog.PlAtomic;
import JavaLog.PlClause;
import JavaLog.PlFVar;
import JavaLog.PlInt;
import JavaLog.PlJavaObj;
import JavaLog.PlList;
import JavaLog.PlLogicModule;
import JavaLog.PlObject;
import JavaLog.PlStructArgs;
import JavaLog.PlUVar;

public class TransformerVisitor extends Visitor {

  public PlObject visitPlFVar(PlFVar o) {
    return o;
  }

 
  /**
   * ToListVisitor overrides this method, visitPlStructArgs, visitPlList and visitPlAtomic, so the
   * other six kinds keep this default there.
   */
  public PlObject visitPlUVar(PlUVar o) {
    return o;
  }

  public PlObject visitPlStructArgs(PlStructArgs o) {
    return o;
  }

  public PlObject visitPlClause(PlClause o) {
    return o;
  }

  public PlObject visitPlList(PlList o) {
    return o;
  }

  public PlObject visitPlAtomic(PlAtomic o) {
    return o;
  }

  public PlObject visitPlJavaObj(PlJavaObj o) {
    return o;
  }

  public PlObject visitPlInt(PlInt o) {
    return o;
  }

  public PlObject visitPlAtom(PlAtom o) {
    return o;
  }
  
  public PlObject visitPlLogicModule(PlLogicModule o) {
    return o;
  }
}
