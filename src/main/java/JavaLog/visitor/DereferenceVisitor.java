/*
 * Builds a copy of a term in which bound variables are replaced, recursively, by what they are
 * bound to.
 */
package JavaLog.visitor;

import JavaLog.PlClause;
import JavaLog.PlFVar;
import JavaLog.PlList;
import JavaLog.PlObject;
import JavaLog.PlStructArgs;
import JavaLog.PlUVar;

public class DereferenceVisitor extends TransformerVisitor {
	
	/**
	 * A variable whose contents is itself is unbound and becomes a PlFVar with the same id, named
	 * "_" plus the id, so id 3 gives "_3".
	 */
	public final PlObject visitPlUVar(PlUVar o) {
		PlObject tmp = o.contents();
		if (tmp==o)
			return new PlFVar(o.id(), "_"+o.id());
		else
			return tmp.accept(this);
	}

	public final PlObject visitPlStructArgs(PlStructArgs o) {
		if (o.arity()>0) {
			PlObject[] tmp = new PlObject[o.arity()];
			for (int i=0; i<o.arity(); i++) 
				tmp[i] = o.arg(i).accept(this);
			return new PlStructArgs(o.functor(), tmp, null);
		}
		else
			return o;
	}
    
	public final PlObject visitPlList(PlList o) {
		if (o.arity()==0) 
			return o;
		// A null cdr uses the one-element constructor.
		if (o.cdr()==null)
			return new PlList(o.car().accept(this), null);
		else 
			return new PlList(o.car().accept(this), o.cdr().accept(this), null);
	}
    
	public final PlObject visitPlClause(PlClause o) {
		return new PlClause((PlStructArgs)visitPlStructArgs(o));
	}
}
