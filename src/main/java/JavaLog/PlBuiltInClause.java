/*
 * Runs a Java builtIn when a goal unifies with this clause's head, so the head itself binds no
 * terms. The n-argument constructor builds a head of arity n+1 and adds the clause to the engine
 * database. unFreeze rewraps the PlClause copy so that the copy keeps the same PlBuiltIn.
 */
package JavaLog;

import java.io.Serializable;

/**
 * Clause whose head is builtIn(Name, A, B, ...); unifying with it runs the
 * Java builtIn with the given name.
 */

public class PlBuiltInClause extends PlRestrictedClause implements Serializable {

	public static final String BUILTIN_FUNCTOR = "builtIn";
	protected static final PlFVar builtInVariable = new PlFVar(0, "BuiltIn".intern());
	protected transient PlBuiltIn builtIn;

	public PlBuiltInClause(PlBuiltIn builtIn, PlClause plc) {
		super(plc.args(), plc.variables());
		this.builtIn = builtIn;
		permissions(Permissions.PSYSTEM);
	}

	public PlBuiltInClause(PlBuiltIn builtIn, int n) {
		super(1, null);
		this.builtIn = builtIn;
		PlUVar[] vars = new PlUVar[n + 1];
		PlObject[] headArgs = new PlObject[n + 1];
		setVars(vars);
		headArgs[0] = builtInVariable;
		// arguments are named A, B, C, ...
		for (int i = 0; i < n; i++) {
			// Index 0 holds the name, so for i=1 the argument goes to slot 2 and is named B.
			headArgs[i + 1] = new PlFVar(i + 1, String.valueOf((char) (i + 65)));
		}//next i
		setHead(new PlStructArgs(BUILTIN_FUNCTOR, headArgs, vars));
		try {
			builtIn.plEngine().database().add(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		permissions(Permissions.PSYSTEM);
	}

	public PlStructArgs unFreeze(PlVarTable varTable) {
		PlClause tmp = (PlClause) super.unFreeze(varTable);
		return new PlBuiltInClause(builtIn, tmp);
	}

	public final boolean builtIn(String name, Object[] args) {
	  return builtIn.builtIn(name, args);
	}

	public boolean unify(PlStruct plo) {
		PlObject builtInName = null;

		// The functor is compared with ==, so only the same string instance as the constant
		// "builtIn" matches, and a name that is not an atom returns false.
		if (plo.arity() == head().arity() && plo.functor() == BUILTIN_FUNCTOR) {
			builtInName = plo.arg(0).dereference();
			if(builtInName instanceof PlAtom) {
			    // The name argument is dropped, so builtIn(foo, X, Y) passes [X, Y] and PlBuiltIn
			    // looks up the method key "foo2".
			    PlObject[] bArgs = new PlObject[plo.arity() - 1];
			    for (int i = 0; i < bArgs.length; i++)
				    bArgs[i] = plo.arg(i + 1);
			    if (builtInName instanceof PlAtom)
				    return builtIn.builtIn(((PlAtom) builtInName).name(), bArgs);
			    else
				    return builtIn.builtIn(builtInName.toString(), bArgs);
			}//endif
		}//endif
		return false;
	}

}
