/*
 * An immutable Prolog integer holding a Java int, widened to double for real arithmetic and passed
 * to visitors by double dispatch.
 */
package JavaLog;

import JavaLog.visitor.CompareVisitor;
import JavaLog.visitor.TransformerVisitor;

import java.io.Serializable;

public class PlInt extends PlNumber implements Serializable {

    private final int value;

    public PlInt(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public double realValue() {
        return value;
    }

    /**
     * Only another PlInt with the same int is equal; realValue plays no part here.
     */
    public boolean equals(PlObject plo) {
        return plo instanceof PlInt && ((PlInt) plo).value == value;
    }

    public String toString() {
        return Integer.toString(value);
    }

    public PlObject accept(TransformerVisitor v) {
        return v.visitPlInt(this);
    }

    public boolean accept(CompareVisitor v, PlObject plo) {
        return v.visitPlInt(this, plo);
    }
}
