/*
 * Checks that the reflection helpers match arguments to members by their runtime values: boxed
 * numbers fit primitive parameters of methods and constructors, a field read gives back the boxed
 * value, and a null argument fits only a reference parameter. A call that no member fits raises
 * NoSuchMethodException.
 */
package JavaLog.reflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.awt.Point;

import org.junit.Test;

public class InvocatorTest {

    @Test public void wrappersFitPrimitiveParameters() throws Exception {
        // The boxed Integer 4 has to match substring(int), which gives "log" from "javalog".
        assertEquals("log", new MethodInvocator().invoke("javalog", "substring", new Object[] { 4 }));
        Point p = (Point) new ConstructorInvocator().newInstance(Point.class, new Object[] { 3, 4 });
        assertEquals(new Point(3, 4), p);
        assertEquals(3, new FieldInvocator().invoke(p, "x"));
    }

    /**
     * java.io.File has no no-argument constructor, so an empty argument array fits none of them.
     */
    @Test(expected = NoSuchMethodException.class)
    public void noConstructorOfTheClassFitsSoNoInstanceIsMade() throws Exception {
        new ConstructorInvocator().newInstance(java.io.File.class, new Object[0]);
    }

    @Test public void nullFitsReferenceParametersOnly() throws Exception {
        // A null argument fits equals(Object), and Point.equals(null) answers false.
        assertEquals(Boolean.FALSE, new MethodInvocator().invoke(new Point(), "equals", new Object[] { null }));
        try {
            // A null argument cannot fill the int parameter of charAt, so no method is found.
            new MethodInvocator().invoke("abc", "charAt", new Object[] { null });
            fail();
        } catch (NoSuchMethodException e) {
        }
    }
}
