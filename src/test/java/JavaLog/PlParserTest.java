/*
 * Checks PlParser on operator priority and associativity, negative numbers against prefix minus,
 * the flattened clause layout with one shared variable table, lists, strings, quoted atoms and
 * comments, Java object placeholders, module clauses, recovery after a syntax error, and printing
 * that reads back equal. Most assertions go through canon, which writes a term in functional
 * notation so its structure shows whatever the operator printing does. One test runs the
 * testParser program with the standard streams redirected.
 */
package JavaLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.junit.Test;

public class PlParserTest {

    /**
     * JUnit builds a new test instance for each method, so every test gets its own parser and
     * operator table.
     */
    private final PlParser parser = new PlParser(new PlOpTable());

    /** The term in functional notation, e.g. is(X,-(1,2)). */
    private static String canon(PlObject o) {
        // Atoms print by bare name and other non-compound terms by toString, so '+'(1,2) comes out
        // as +(1,2).
        if (!(o instanceof PlStructArgs) || ((PlStructArgs) o).arity() == 0)
            return o instanceof PlAtom ? ((PlAtom) o).name() : o.toString();
        PlStructArgs s = (PlStructArgs) o;
        StringBuffer sb = new StringBuffer(s.functor()).append('(');
        // Arguments are written recursively, so X is 2 ** 3 - 1 gives is(X,-(**(2,3),1)).
        for (int i = 0; i < s.arity(); i++)
            sb.append(i > 0 ? "," : "").append(canon(s.arg(i)));
        return sb.append(')').toString();
    }

    private String q(String text) throws PlException {
        return canon(parser.query(text));
    }

    @Test public void testParserPrintsEachTermUntilASyntaxError() {
        InputStream in = System.in;
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The third line is a syntax error, and the program is expected to stop there without
        // printing c.
        System.setIn(new ByteArrayInputStream("a.\nh :- b.\nfoo bar.\nc.\n".getBytes()));
        System.setOut(new PrintStream(buf, true));
        // Standard error is discarded so the parse error message does not clutter the test output.
        System.setErr(new PrintStream(new ByteArrayOutputStream()));
        // finally restores the JVM-wide streams even if principal throws, since other tests share
        // them.
        try {
            new testParser().principal(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
            System.setErr(err);
        }
        String[] lines = buf.toString().split("\n");
        // a is printed as the atom alone, h :- b. as a clause with its period, and then the error
        // line.
        assertEquals(3, lines.length);
        assertEquals("a", lines[0]);
        assertEquals("h :- b.", lines[1]);
        assertTrue(lines[2].startsWith("ERROR DE PARSE: JavaLog.PlParseError"));
    }

    @Test public void operatorsFollowPriorityAndAssociativity() throws PlException {
        assertEquals("is(X,-(**(2,3),1))", q("X is 2 ** 3 - 1."));
        // Priority ranks :- loosest, then ;, then the comma.
        assertEquals(":-(a,;(,(b,c),d))", q("a :- b, c ; d."));
        assertEquals("-(-(1,2),3)", q("1 - 2 - 3."));
        assertEquals("-(a,1)", q("a - 1."));
        // A minus sign directly before a digit after an operator reads as a negative number.
        assertEquals("-(a,-1)", q("a - -1."));
        // With a space, - 1 is prefix minus applied to 1, while -1 parses as a PlInt.
        assertEquals("-(1)", q("- 1."));
        assertEquals("-(1)", q("-(1)."));
        assertEquals("-(-(1))", q("- - 1."));
        // Prefix minus binds tighter than infix +.
        assertEquals("+(-(1),2)", q("- 1 + 2."));
        assertTrue(parser.query("-1.") instanceof PlInt);
        assertEquals(-1.5, ((PlReal) parser.query("-1.5.")).realValue(), 0);
        assertEquals(1.0E10, ((PlReal) parser.query("1.0E10.")).realValue(), 0);
        assertEquals(",(\\+(a),b)", q("\\+ a, b."));
        assertEquals("=(X,\\(1))", q("X = \\ 1."));
        // Operators standing as arguments or in parentheses read as plain atoms.
        assertEquals("f(+,-)", q("f(+, -)."));
        assertEquals("=(X,-)", q("X = (-)."));
        assertEquals(";(a,b)", q("';'(a, b)."));
        assertEquals("+(1,2)", q("'+'(1,2)."));
        assertEquals("foo(X)", q("?- foo(X)."));
        assertEquals("{}(,(a,b))", q("{a, b}."));
        // assertSame requires exactly PlClause, not a subclass.
        assertSame(PlClause.class, parser.query("h :- b.").getClass());
        assertTrue(parser.query("a.") instanceof PlAtom);
    }

    @Test public void clausesAreFlattenedAndShareOneTable() throws PlException {
        PlClause c = (PlClause) parser.clause("h(X, _, _) :- a(X), [Y] = \"b\", c.");
        // A clause is flattened: head plus three body goals gives arity 4, so the fact h. has
        // arity 1.
        assertEquals(4, c.arity());
        // X, Y and each of the two anonymous variables get a slot, which makes four.
        assertEquals(4, c.variables().length);
        // The head and every body subterm hold the same variable array instance.
        assertSame(c.variables(), ((PlStructArgs) c.head()).variables());
        PlStructArgs eq = (PlStructArgs) c.arg(2);
        assertSame(c.variables(), ((PlStructArgs) eq.arg(0)).variables());
        assertSame(c.variables(), ((PlStructArgs) eq.arg(1)).variables());
        PlStructArgs h = (PlStructArgs) c.head();
        assertEquals(((PlFVar) h.arg(0)).id(), ((PlFVar) ((PlStructArgs) c.arg(1)).arg(0)).id());
        // Each _ is a distinct variable, unlike the two X occurrences.
        assertFalse(((PlFVar) h.arg(1)).id() == ((PlFVar) h.arg(2)).id());
        assertEquals(1, parser.clause("h.").arity());
        c = (PlClause) parser.clause("h :- (a ; b), c.");
        // A parenthesised disjunction stays a single goal, so the arity is 3.
        assertEquals(3, c.arity());
        assertEquals(";(a,b)", canon(c.arg(1)));
    }

    @Test public void listsStringsAndQuotedAtoms() throws PlException {
        assertEquals(".(a,.(b,T))", q("[a, b|T]."));
        // A double-quoted string becomes a list of character codes, 97 and 98.
        assertEquals(".(97,.(98,[]))", q("\"ab\"."));
        // The empty list and the empty string are both the shared PlList.empty() instance.
        assertSame(PlList.empty(), parser.query("[]."));
        assertSame(PlList.empty(), parser.query("\"\"."));
        assertTrue(parser.query("[1, 2].") instanceof PlList);
        assertEquals("Foo bar", ((PlAtom) parser.query("'Foo bar'.")).name());
        assertEquals("it's", ((PlAtom) parser.query("'it''s'.")).name());
        assertEquals("\\+", ((PlStruct) parser.query("'\\+'(a).")).functor());
        // The Java literal holds the Prolog atom '\\', which names a single backslash.
        assertEquals("\\", ((PlAtom) parser.query("'\\\\'.")).name());
        assertEquals("f(x)", q("/* c */ f( % c\n x)."));
    }

    @Test public void javaObjectPlaceholders() throws PlException {
        // With room for two objects, each ? becomes an entry in javaObjs, and the second argument
        // is that very object.
        parser.initJavaObjs(2);
        PlStructArgs t = (PlStructArgs) parser.query("likes(?, ?).");
        assertEquals(2, parser.javaObjs().size());
        assertSame(parser.javaObjs().get(1), t.arg(1));
    }

    @Test public void moduleClausesReadBack() throws PlException {
        PlStruct c = parser.clause("logicModule(m) :- { a. b(X) :- c(X), d. }.");
        assertTrue(c instanceof PlLocalLogicModule);
        PlLocalLogicModule m = (PlLocalLogicModule) c;
        assertEquals("m", m.name());
        // Printing the module and parsing it again must give the same module text, with body goals
        // separated by a comma, newline and tab.
        PlLocalLogicModule again = (PlLocalLogicModule) parser.clause(m.toString());
        assertEquals(m.module().toString(), again.module().toString());
        assertTrue(again.module().toString().contains("b(X) :- c(X),\n\td."));
    }

    @Test public void recoverSkipsTheBadClause() throws PlException {
        // Passing a reader sets the input and returns the first clause, a.
        parser.clause(new StringReader("a.\nfoo bar baz.\nc(X).\n"));
        try {
            parser.clause();
            fail("syntax error expected");
        } catch (PlParseError e) {
            // recover skips past the rest of the bad clause, so reading resumes at c(X).
            parser.recover();
        }
        assertEquals("c(X).", parser.clause().toString());
        // null marks the end of input.
        assertNull(parser.clause());
    }

    @Test public void listingReadsBack() throws PlException {
        // The texts cover hard printing cases: a quoted operator atom, prefix minus against
        // negative numbers, strings, the backslash atom, braces, an if-then inside a disjunction
        // and underscore-prefixed variables.
        String[] texts = {
            "op('+', A, B, R) :- R is A + B.",
            "p([id(N, H)|Bs], [load(X, H)|Y]) :- M = message(id(N, H), getLoad, []), \\+ member(X, Bs),"
                + " X \\= Y, Z is - 1 + -2 * 3.5 ** 2, !, p(Bs, Y).",
            "s(\"hi\", [a|_], '\\\\', f('-', - a, 1.0E10, -1.5), {x}).",
            "q(_G, _12) :- a ; b -> c.",
        };
        for (int i = 0; i < texts.length; i++) {
            PlStruct c = parser.clause(texts[i]);
            PlStruct back = parser.clause(c.toString());
            // The reparsed clause must be equal and print identically.
            assertTrue(c.toString(), c.equals(back));
            assertEquals(c.toString(), back.toString());
        }
    }
}
