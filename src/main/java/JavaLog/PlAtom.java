package JavaLog;

import JavaLog.visitor.CompareVisitor;

import java.io.Serializable;

/**
 * Atoms, instances of this class will hold every atom started with lowercase
 * character. This class is not virtual, i.e. allows to create atom instances.
 * The definition and declaration of atom constant is made implicitly by this
 * oject when is created an instance of PlAtom.
 * 
 */
public class PlAtom extends PlAtomic implements Serializable {

	/** Atom variable name */
	private String vname;

	/** Atom: _ */
	private static final PlAtom UNDERSCORE_ATOM = new PlAtom("_".intern());

	/** Atom: ! */
	private static final PlAtom CUT_ATOM = new PlAtom("!".intern());

	/** Atom: ; */
	private static final PlAtom REDO_ATOM = new PlAtom(";".intern());

	/** Atom: exit */
	private static final PlAtom EXIT_ATOM = new PlAtom("exit".intern());

	/** Atom: true */
	public static final PlAtom TRUE = new PlAtom("true".intern());

	/** Atom: false */
	public static final PlAtom FALSE = new PlAtom("false".intern());

	/** Atom: null */
	public static final PlAtom NULL = new PlAtom("null".intern());

	/** Atom: indexed */
	public static final PlAtom INDEXED = new PlAtom("indexed".intern());
	
	/**
	 * Performs finalization for this object.
	 * 
	 * @exception java.lang.Throwable
	 *                propagation of a exception exception thrown by super's
	 *                finalize method.
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable {
		vname = null;
		super.finalize();
	}

	/**
	 * Creates an instance of PlAtom with the given name, which is interned.
	 * 
	 * @param name
	 *            the name of the atom instance in java notation (don't mistake
	 *            with prolog atom name notation).
	 */
	 public PlAtom(String name) {
		// Interning makes equal names share one String instance, so names can also be compared by
		// identity.
		vname = name.intern();
	}

	/**
	 * Returns the Cut (!) Atom.
	 * 
	 * @return the Cut Atom
	 */
	public static PlAtom cut() {
		return CUT_ATOM;
	}

	/**
	 * Returns true if a given Prolog atom is the same the atom represented by
	 * this object (this) otherwise returns false.
	 * 
	 * @param plo
	 *            the Prolog atom to compare.
	 * @return true if they are the same atom otherwise false.
	 */
	public boolean equals(PlObject plo) {
		// Atoms are equal by name alone; any non-atom, including an unbound variable, is never
		// equal.
		if (plo instanceof PlAtom)
			return vname.equals(((PlAtom) plo).vname);
		else
			return false;
	}

	/**
	 * Evaluates an Atom as if is a number.
	 * 
	 * @return a number when this object describes a number, usually returns
	 *         null.
	 */
	public PlNumber eval() {
		// An atom never evaluates to a number, so callers must handle the null result.
		return null;
	}

	/**
	 * Returns EXIT_ATOM.
	 * 
	 * @return EXIT_ATOM.
	 */
	public static PlAtom exit() {
		return EXIT_ATOM;
	}

	/**
	 * Returns REDO_ATOM.
	 * 
	 * @return REDO_ATOM.
	 */
	public static PlAtom redo() {
		return REDO_ATOM;
	}

	/**
	 * Converts the atom into a String representation. If the atom starts with
	 * a lowercase letter and has no special characters it will return the
	 * name of the atom, otherwise the returned string will be enclosed in
	 * single quotes.
	 * 
	 * @return a string which describes this atom object.
	 */
	public String toString() {
		// An empty name, a name starting with anything but a lowercase letter, or one with special
		// characters is quoted: "foo" prints foo, "Foo" prints 'Foo' and "a-b" prints 'a-b'.
		if (vname.length() > 0 && Character.isLowerCase(vname.charAt(0))
				&& !specialChar())
			return vname;
		return "'" + vname + "'";
	}

	/**
	 * Raw name, never quoted, unlike toString().
	 */
	public String toStringC() {
		return vname;
	}

	/**
	 * Private method that returns true if the atom has special characters
	 * 
	 * @return true if the atom has special characters
	 */
	private boolean specialChar() {
		int i;
		// Letters, digits, '_' and '!' are allowed, so "a_b!" stays unquoted; any other character
		// makes the name special.
		for (i = 0; i < vname.length(); i++)
			if (!Character.isLetterOrDigit(vname.charAt(i)))
				if (vname.charAt(i) != '_' && vname.charAt(i) != '!')
					return true;
		return false;
	}

	/**
	 * Returns the name of the atom as a String.
	 * 
	 * @return the name of the atom as a String.
	 */
	public String name() {
		return vname;
	}

	/**
	 * Returns UNDERSCORE_ATOM.
	 * 
	 * @return UNDERSCORE_ATOM.
	 */
	public static PlAtom ul() {
		return UNDERSCORE_ATOM;
	}

	/**
	 * Describes the atom in quoted format.
	 * 
	 * @return the atom in quoted representation.
	 */
	public String quoted() {
		// Always quoted, even where toString() would print the bare name.
		return "'" + vname + "'";
	}

	public boolean accept(CompareVisitor v, PlObject plo) {
	  return v.visitPlAtom(this, plo);
	}

}
