package JavaLog;

import JavaLog.visitor.TransformerVisitor;

public abstract class PlAtomic extends PlStruct {

	/**
	 * Returns null, an atomic term has no arguments
	 */
	public PlObject arg(int i) {
		return null;
	}

	/**
	 * Returns null, an atomic term has no arguments
	 */
	public PlObject[] args() {
		// Null rather than an empty array, so callers must check before iterating.
		return null;
	}

	/**
	 * Returns 0, an atomic term has no arguments
	 */
	public int arity() {
		return 0;
	}

	/**
	 * Returns the name of the atom or the atom enclosed in quotes depending on
	 * the characters of the name
	 * 
	 * @see JavaLog.PlObject#functor()
	 */
	public String functor() {
		// The functor follows toString() quoting, so an atom named Foo has functor 'Foo'.
		return toString();
	}

	/**
	 * @return true
	 * @see JavaLog.PlObject#isAtomic()
	 */
	public boolean isAtomic() {
		return true;
	}

	/**
	 * Tries to unify the Prolog atom with the given argument.
	 * 
	 * @return true if the atom unifies with the given argument otherwise false.
	 * @see JavaLog.PlObject#unify(JavaLog.PlObject)
	 */
	public boolean unify(PlObject plo) {
		// Variables and Java-object wrappers do the unifying themselves, so any binding happens on
		// their side; anything else matches only an equal atom.
		if (plo instanceof PlUVar || plo instanceof PlJavaObj)
			return plo.unify(this);
		else
			return equals(plo);
	}

	public PlObject accept(TransformerVisitor v) {
	  return v.visitPlAtomic(this);
	}

}
