package JavaLog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class BrainTest {

    /** The Java API of a Brain, as shown in the README. */
    @Test public void capabilityWithAJavaObjectRunsItsQueriesAndIsUnloaded() {
        Brain brain = new Brain();
        StringBuffer account = new StringBuffer("savings");
        // Clauses and ?- queries; each ? stands for a Java object given on activation.
        brain.addCapability("Bank", "owns(ann, ?). ?- owns(ann, What).", 1);
        brain.activeCapability("Bank", 0, new Object[] { account });
        assertTrue(brain.result());
        assertSame(account, ((PlJavaObj) brain.answer().get("What")).reference());
        // The clauses were loaded only while the queries ran.
        assertFalse(brain.answerQuery("owns(ann, X)."));
        // A query with a Java object for its ?.
        assertTrue(brain.answerQuery("X = ? .", new Object[] { account }));
        assertSame(account, ((PlJavaObj) brain.answer().get("X")).reference());
        brain.removeCapability("Bank");
        try {
            brain.capability("Bank", 0);
            fail();
        } catch (BrainInvalidCapability e) {
        }
    }

    @Test(expected = BrainInvalidCapability.class)
    public void activatingAnUnknownCapabilityThrows() {
        new Brain().activeCapability("Cat");
    }
}
