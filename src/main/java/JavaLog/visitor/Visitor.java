/*
 * An abstract double-dispatch contract over the term classes, with one visit method per class.
 * Each returns a PlObject, so a visit can produce a new term as well as inspect one.
 * TransformerVisitor gives identity defaults for all ten methods.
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

public abstract class Visitor {
  
  public abstract PlObject visitPlFVar(PlFVar o);

  public abstract PlObject visitPlUVar(PlUVar o);

  public abstract PlObject visitPlStructArgs(PlStructArgs o);

  public abstract PlObject visitPlClause(PlClause o);

  public abstract PlObject visitPlList(PlList o);

  public abstract PlObject visitPlAtomic(PlAtomic o);

  public abstract PlObject visitPlJavaObj(PlJavaObj o);

  public abstract PlObject visitPlInt(PlInt o);

  public abstract PlObject visitPlAtom(PlAtom o);

  public abstract PlObject visitPlLogicModule(PlLogicModule o);
}
