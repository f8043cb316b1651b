/*
 * Wraps a Java object as a Prolog constant whose referent can be set after creation; the parser
 * makes one with a null referent for each ? placeholder, and eCall fills them in order before the
 * query runs.
 */
package JavaLog;

import JavaLog.visitor.CompareVisitor;
import JavaLog.visitor.TransformerVisitor;

import java.io.Serializable;

/**
 * A Java object seen as a Prolog constant. Two of them are equal when the objects they refer to
 * are.
 */
public class PlJavaObj extends PlAtomic implements Serializable {

    private Object reference;

    public PlJavaObj(Object reference) {
        this.reference = reference;
    }

    public Object reference() {
        return reference;
    }

    public void reference(Object reference) {
        this.reference = reference;
    }

    public boolean equals(PlObject plo) {
        if (!(plo instanceof PlJavaObj))
            return false;
        Object other = ((PlJavaObj) plo).reference;
        // Null referents equal only each other; otherwise the referent's own equals decides.
        return reference == null ? other == null : reference.equals(other);
    }

    /**
     * A PlUVar is left to unify itself with this constant; anything else must simply be equal.
     */
    public boolean unify(PlObject plo) {
        if (plo instanceof PlUVar)
            return plo.unify(this);
        return equals(plo);
    }

    public PlNumber eval() {
        return null;
    }

    /**
     * Quoted for display, while toStringC gives the referent bare.
     */
    public String toString() {
        return "'" + reference + "'";
    }

    public String toStringC() {
        return String.valueOf(reference);
    }

    public PlObject accept(TransformerVisitor v) {
        return v.visitPlJavaObj(this);
    }

    public boolean accept(CompareVisitor v, PlObject plo) {
        return v.visitPlJavaObj(this, plo);
    }
}
