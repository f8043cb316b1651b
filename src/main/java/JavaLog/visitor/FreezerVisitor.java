/*
 * Copies a term while replacing bound variables by their values and unbound ones by null, giving
 * each rebuilt structure a fresh variable array of the original length.
 */
package JavaLog.visitor;

import JavaLog.PlClause;
import JavaLog.PlList;
import JavaLog.PlObject;
import JavaLog.PlStructArgs;
import JavaLog.PlUVar;
import JavaLog.PlVar;

public class FreezerVisitor extends TransformerVisitor {

	/**
	 * An unbound variable, whose contents is itself, becomes null in the copy.
	 */
	public final PlObject visitPlUVar(PlUVar o) {
		PlObject tmp = o.contents();
		if (tmp == o)
			return null;
		else
			return tmp.accept(this);
	}

	public final PlObject visitPlStructArgs(PlStructArgs o) {
		if (o.arity()==0)
			return o;
		PlObject[] tmp = new PlObject[o.arity()];
		// A variable argument is resolved through the structure's own variable table when that
		// table holds a bound entry for its id; otherwise the argument itself is visited.
		for (int i=0; i<o.arity(); i++) 
			if (o.argument(i) instanceof PlVar & o.variables() != null && o.variables().length != 0 && o.variable(((PlVar)o.argument(i)).id()) != null  && o.variable(((PlVar)o.argument(i)).id()).bound())
				tmp[i] = o.variable(((PlVar)o.argument(i)).id()).accept(this);
			else
				tmp[i] = o.argument(i).accept(this);
		PlStructArgs ret = new PlStructArgs(o.functor(), tmp, null);
		if (o.variables() == null)
			return ret;
		PlUVar[] uvars = new PlUVar[o.variables().length];	
		ret.setVars(uvars);
		return ret;
	}
    
	public final PlObject visitPlClause(PlClause o) {
		PlStructArgs tmp = (PlStructArgs)visitPlStructArgs(o);
		return new PlClause(tmp.args(), tmp.variables());
	}

	public final PlObject visitPlList(PlList o) {
		PlStructArgs tmp = (PlStructArgs)visitPlStructArgs(o);
		if (tmp.arity()==0)
			return PlList.empty();
		return new PlList(tmp.argument(0), tmp.argument(1),tmp.variables());
	}
}
