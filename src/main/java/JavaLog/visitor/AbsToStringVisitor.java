/*
 * Declares one String-returning visit method per term class, so each concrete subclass defines the
 * text form of every kind of term it visits; no state or default output is kept here.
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
import JavaLog.PlStructArgs;
import JavaLog.PlUVar;

public abstract class AbsToStringVisitor {
  
  public abstract String visitPlFVar(PlFVar o);

  public abstract String visitPlUVar(PlUVar o);

  public abstract String visitPlStructArgs(PlStructArgs o);

  public abstract String visitPlClause(PlClause o);

  public abstract String visitPlList(PlList o);

  public abstract String visitPlAtomic(PlAtomic o);

  public abstract String visitPlJavaObj(PlJavaObj o);

  public abstract String visitPlInt(PlInt o);

  public abstract String visitPlAtom(PlAtom o);

  public abstract String visitPlLogicModule(PlLogicModule o);

}
