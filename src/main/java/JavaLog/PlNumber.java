/*
 * Abstract base for numeric terms; a number is already a value, so eval returns it unchanged and
 * toStringC matches toString.
 */
package JavaLog;

import java.io.Serializable;

public abstract class PlNumber extends PlAtomic implements Serializable{

    public abstract String toString();

    public String toStringC(){
        return this.toString();
    }

    public abstract int intValue();

    public abstract double realValue();

    public PlNumber eval(){
        return this;
    }

}
