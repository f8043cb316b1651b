/*
 * Rewrites terms into PlList form: bound PlUVar values are followed to their contents,
 * PlStructArgs and PlList become a list headed by a PlAtom of the functor, and PlAtomic values are
 * wrapped in a new PlList.
 */
package JavaLog.visitor;

import JavaLog.PlAtom;
import JavaLog.PlAtomic;
import JavaLog.PlList;
import JavaLog.PlObject;
import JavaLog.PlStructArgs;
import JavaLog.PlUVar;

public class ToListVisitor extends TransformerVisitor {
  
  public final PlObject visitPlUVar(PlUVar o) {
    // Visiting the contents through accept dispatches back into this visitor, so a chain of bound
    // variables is followed until an unbound one or another kind of term is reached.
    if (o.bound()) 
      return o.contents().accept(this);
    return o;
  }

  public final PlObject visitPlStructArgs(PlStructArgs o) {
    return new PlList(
      new PlAtom(o.functor()),PlList.arrayToPlList(o.args(),o.variables()),o.variables());
  }

  public final PlObject visitPlAtomic(PlAtomic o) {
    return new PlList(o,null);
  }

  public final PlObject visitPlList(PlList o) {
    return new PlList(
      new PlAtom(o.functor()),PlList.arrayToPlList(o.args(),o.variables()),o.variables());
  }
}
