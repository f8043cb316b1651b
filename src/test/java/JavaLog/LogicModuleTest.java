/*
 * Exercises logic modules through a Prolog engine. A module declared with a brace body in a
 * consulted file is queried, disabled, enabled and deleted. A serialized module is read back and
 * still accepts clauses. An anonymous GenericLogicModuleIterator walks p/1 clauses across nested
 * modules. An IndexedLogicModule answers by argument and after retracts, and an EngineThread
 * delivers its bindings to a NotifierLogicModule. Each engine writes to an in-memory StringWriter,
 * so nothing reaches the console.
 */
package JavaLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Vector;

import JavaLog.persistent.GenericLogicModuleIterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogicModuleTest {

    /**
     * JUnit creates a fresh folder for each test and removes it afterwards, so the consulted file
     * never outlives the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test public void nestedModuleIsQueriedDisabledEnabledAndDeleted() throws Exception {
        File f = tmp.newFile("zoo.pl");
        FileWriter w = new FileWriter(f);
        // The single clause has a brace block as its body, and consult is expected to turn it into
        // a module named zoo whose facts answer top-level calls.
        w.write("logicModule(zoo) :- {\n animal(cat).\n animal(dog).\n}.\n");
        w.close();
        PlEngine e = new PlEngine(new StringWriter());
        assertTrue(e.consult(f.getPath()));
        assertTrue(e.call("animal(dog)."));
        // findModule is expected to return the module clause, and module() unwraps the LogicModule
        // that disable and enable act on.
        LogicModule zoo = ((PlLocalLogicModule) e.database().findModule("zoo")).module();
        zoo.disable();
        // While the module is disabled its facts do not answer, even though they are still stored.
        assertFalse(e.call("animal(dog)."));
        zoo.enable();
        assertTrue(e.call("animal(cat)."));
        // Deleting by name removes the module itself, so even after enable its facts are gone.
        e.database().deleteLogicModule("zoo");
        assertFalse(e.call("animal(cat)."));
    }

    @Test public void moduleReadBackFromItsSerialFormTakesNewClauses() throws Exception {
        PlEngine e = new PlEngine(new StringWriter());
        LogicModule lm = new LogicModule(true);
        lm.readFrom(new StringReader("p(1).\n"), e.parser());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(lm);
        out.close();
        // The copy is a deserialized clone, and the next read checks that it can still take
        // clauses and keeps the old one first.
        LogicModule copy = (LogicModule) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        copy.readFrom(new StringReader("p(2).\n"), e.parser());
        // toString("p") lists only p's clauses, in insertion order, each ending with a period and
        // newline.
        assertEquals("p(1).\np(2).\n", copy.toString("p"));
    }

    @Test public void genericIteratorPassesOverModulesWithoutMatchingClauses() throws Exception {
        PlEngine e = new PlEngine(new StringWriter());
        final LogicModule top = new LogicModule(true);
        // Only top and m1 hold p/1 clauses, while m3 and m2 hold q/1 alone, so a correct walk
        // yields exactly p(1) and p(2).
        top.readFrom(new StringReader("p(1).\nlogicModule(m3) :- { q(0). }.\nlogicModule(m2) :- { q(0). }.\n"
                                      + "logicModule(m1) :- { p(2). }.\n"), e.parser());
        Enumeration it = new GenericLogicModuleIterator() {
            { lm = top; clauses = ((LogicModuleIterator) top.find("p", 1)).clauses(); }
            public Object get() { return null; }
            // Each call steps to the next nested module and reloads clauses with that module's p/1
            // matches, and it returns lm once the enumeration in modules is exhausted.
            protected PrologDatabase nextModule() {
                if (!modules.hasMoreElements())
                    return lm;
                PrologDatabase m = (PrologDatabase) modules.nextElement();
                clauses = ((LogicModuleIterator) m.find("p", 1)).clauses();
                return m;
            }
        };
        Vector got = new Vector();
        while (it.hasMoreElements())
            got.addElement(it.nextElement().toString());
        // Modules with no p/1 clause contribute nothing, and no clause is repeated.
        assertEquals("[p(1)., p(2).]", got.toString());
    }

    @Test public void indexedModuleFindsByArgumentAndDeletes() throws Exception {
        PlEngine e = new PlEngine(new StringWriter());
        // The indexed module wraps the engine's database, and setDB makes it the database that
        // call and retract go to.
        IndexedLogicModule lm = new IndexedLogicModule(e.database());
        e.setDB(lm);
        lm.readFrom(new StringReader("color(sky, blue).\ncolor(grass, green).\ncolor(sea, blue).\n"), e.parser());
        assertTrue(e.call("color(grass, X)."));
        assertEquals("green", e.goal().state().get("X").toString());
        assertTrue(e.call("retract(color(grass, _))."));
        assertFalse(e.call("color(grass, X)."));
        // color(C, blue) first gives C = sky, C = sea fails, and backtracking gives the sea
        // clause, so the call succeeds with C = sea.
        assertTrue(e.call("color(C, blue), C = sea."));
        // After the retract only the two blue clauses remain, in their original order.
        assertEquals("color(sky, blue).\ncolor(sea, blue).\n", lm.toString("color"));
        // With no argument indexed, the automaton answers all the clauses it still holds.
        lm.readFrom(new StringReader("shade(X, dark).\nshade(X, light).\n"), e.parser());
        // Only the dark clause is removed, even though both shade clauses have a variable first
        // argument.
        assertTrue(e.call("retract(shade(_, dark))."));
        assertTrue(e.call("shade(_, S)."));
        assertEquals("light", e.goal().state().get("S").toString());
    }

    @Test public void indexedModuleKeepsAVariableArgumentClauseForACompoundGoal() throws Exception {
        PlEngine e = new PlEngine(new StringWriter());
        IndexedLogicModule lm = new IndexedLogicModule(e.database());
        e.setDB(lm);
        // tag(X, any) has a variable first argument, so it must stay a candidate for every goal,
        // including compound first arguments.
        lm.readFrom(new StringReader("tag(f(a), one).\ntag(X, any).\n"), e.parser());
        assertTrue(e.call("tag(f(a), T)."));
        assertEquals("one", e.goal().state().get("T").toString());
        // Redo reaches the variable clause after the indexed match on f(a).
        assertTrue(e.redo());
        assertEquals("any", e.goal().state().get("T").toString());
        // g(b) matches no stored compound, so only the variable clause answers.
        assertTrue(e.call("tag(g(b), T)."));
        assertEquals("any", e.goal().state().get("T").toString());
    }

    @Test public void engineThreadHandsTheBindingsToTheNotifier() throws Exception {
        PlEngine main = new PlEngine(new StringWriter());
        main.database().readFrom(new StringReader("parent(tom, bob).\n"), main.parser());
        // The second engine shares main's database, operator table and built-ins, so it sees
        // parent(tom, bob).
        PlEngine other = new PlEngine(new PrintWriter(new StringWriter()), main.database(),
                                      main.operators(), main.builtIns());
        PlVarTable t = new PlVarTable();
        // child is the variable whose binding the thread reports, and its table id forms part of
        // the notifier key checked below.
        PlUVar child = new PlUVar(t);
        Vector vars = new Vector();
        vars.addElement(child);
        NotifierLogicModule nlm = new NotifierLogicModule(7);
        // The engine is listed first so the check that follows can show the thread removed it when
        // it finished.
        PlEngine.instances.addElement(other);
        EngineThread th = new EngineThread(other, "parent(tom, X)", vars, nlm);
        th.start();
        // join ensures getValue and the notifier are read only after the thread has finished.
        th.join();
        assertTrue(th.getValue());
        assertFalse(PlEngine.instances.contains(other));
        // The test expects the binding stored under var, the notifier's number 7, a dash and the
        // variable's table id, with bob as the first argument.
        Enumeration e = nlm.find("var7-" + t.id(child.id()), 1);
        assertTrue(e.hasMoreElements());
        assertEquals("bob", ((PlStruct) e.nextElement()).arg(0).toString());
    }
}
