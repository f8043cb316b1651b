/*
 * A floating-point number term that answers its value as a double or truncated to an int, prints
 * with Double.toString, and compares through the visitor's PlReal case.
 */
package JavaLog;

import JavaLog.visitor.CompareVisitor;

import java.io.Serializable;

public class PlReal extends PlNumber implements Serializable {

    private final double value;

    public PlReal(double value) {
        this.value = value;
    }

    public int intValue() {
        // The cast drops the fraction toward zero: 2.9 gives 2 and -2.9 gives -2.
        return (int) value;
    }

    public double realValue() {
        return value;
    }

    public boolean equals(PlObject plo) {
        // Equality needs another PlReal, so a number of another class never matches.
        return plo instanceof PlReal && ((PlReal) plo).value == value;
    }

    public String toString() {
        return Double.toString(value);
    }

    public boolean accept(CompareVisitor v, PlObject plo) {
        return v.visitPlReal(this, plo);
    }
}
