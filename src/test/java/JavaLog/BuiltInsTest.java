/*
 * JUnit tests that run Prolog queries on a fresh PlEngine writing to a StringWriter. Each check
 * compares either the answer, which is the query's bindings sorted by name or "no", or the text
 * the engine printed. File tests work in a temporary folder under target: file builds a path as a
 * quoted atom, and read returns a file's bytes as text. answerSerialized first passes the parsed
 * goal through Java serialization, so the built-ins also run on a deserialized copy of the goal.
 * output() drains the buffer, so each check sees only what was printed since the previous drain.
 */
package JavaLog;

import com.sun.net.httpserver.HttpServer;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.TreeMap;

import static org.junit.Assert.*;

/** Queries name stream and helper variables with a leading "_", which answers leave out. */
public class BuiltInsTest {

    /**
     * Options that print terms plainly; tests that want '$VAR' terms shown as letters pass
     * numbervars(true) instead.
     */
    private static final String OPTS = "[numbervars(false), ignore_ops(false), quoted(false)]";

    /**
     * The folder is made under target and deleted after each test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder(new File("target"));

    private final StringWriter out = new StringWriter();
    /**
     * JUnit creates a new instance for each test method, so each test gets its own engine and
     * output buffer.
     */
    private final PlEngine engine = new PlEngine(out);

    private String answer(String query) throws Exception {
        // TreeMap sorts the bindings by name so the string is stable, e.g. "{X=7, Y=3.5}".
        return engine.call(query) ? new TreeMap(engine.goal().state()).toString() : "no";
    }

    /** The answer to query sent as a serialized goal, as the goals of a brainlet that moved arrive. */
    private String answerSerialized(String query) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream o = new ObjectOutputStream(bytes);
        // The query is written and read back, so the engine runs a deserialized copy and not the
        // parser's object.
        o.writeObject(new PlParser(new PlOpTable()).query(query));
        o.close();
        Object goal = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        return engine.call((PlStruct) goal) ? new TreeMap(engine.goal().state()).toString() : "no";
    }

    /** The engine's output since the last call. */
    private String output() {
        String s = out.toString();
        // Clearing the buffer makes the next output() return only newer text.
        out.getBuffer().setLength(0);
        return s;
    }

    /** The quoted path of a file of the folder holding bytes, or of one not made when bytes is null. */
    private String file(String name, byte[] bytes) throws Exception {
        File f = new File(dir.getRoot(), name);
        if (bytes != null) {
            FileOutputStream o = new FileOutputStream(f);
            o.write(bytes);
            o.close();
        }
        // The path is wrapped in single quotes so the parser reads it as one atom.
        return "'" + f.getPath() + "'";
    }

    private String read(String quotedPath) throws Exception {
        // The quotes added by file are stripped; ISO-8859-1 maps each byte to one char, so the
        // text matches the bytes written.
        return new String(Files.readAllBytes(new File(quotedPath.replace("'", "")).toPath()), "ISO-8859-1");
    }

    @Test
    public void arithmeticEvaluatesAndCompares() throws Exception {
        // 7 / 2 gives the float 3.5 while 6 / 2 gives the integer 3, so exact division stays an
        // integer.
        assertEquals("{V=2, W=8, X=7, Y=3.5, Z=3}",
                     answer("X is 1 + 2 * 3, Y is 7 / 2, Z is 6 / 2, W is 2 ** 3, V is 1 / 0.5."));
        // // truncates toward zero: -7 // 2 gives -3, not -4.
        assertEquals("{X=3, Y=-3, Z=1}", answer("X is 7 // 2, Y is -7 // 2, Z is 7 mod 3."));
        assertEquals("{X=8, Y=4, Z=3}", answer("X is 1 << 3, Y is sqrt(16), Z is abs(5 - 8)."));
        assertEquals("{}", answer("1 < 2, 2 =< 2, 3 > 2, 3 >= 3, 1 + 2 =:= 3, 1 =:= 1.0, 1 =\\= 2."));
        assertEquals("no", answer("2 < 1."));
        // =\= compares numerically, so 2 and 2.0 are equal and the goal fails.
        assertEquals("no", answer("2 =\\= 2.0."));
        // Drains earlier output so the tab check sees only its own text.
        output();
        assertEquals("{}", answer("tab(2)."));
        // tab(2) prints two tab characters, not spaces.
        assertEquals("\t\t", output());
    }

    @Test
    public void arithmeticErrorsReachCatch() throws Exception {
        // The error term carries the offending expression as text, 'foo + 1'.
        assertEquals("{E=type_error(number, 'foo + 1')}", answer("catch(_X is foo + 1, E, true)."));
        assertEquals("{E=calculation_error(zero_divide)}", answer("catch(_X is 1 / 0, E, true)."));
        assertEquals("{E=calculation_error(zero_divide)}", answer("catch(_X is 5 mod 0, E, true)."));
        // sqrt of a negative number raises undefined rather than giving a NaN result.
        assertEquals("{E=calculation_error(undefined)}", answer("catch(_X is sqrt(-0.5), E, true)."));
    }

    @Test
    public void typeTests() throws Exception {
        assertEquals("{}", answer("var(_), nonvar(a), atom(foo), atomic(1), integer(3), number(2.5), "
                                  + "float(2.5), real(2.5), compound(f(a)), compound([a]), bound(a)."));
        assertEquals("{}", answer("ground(f(a)), \\+ ground(f(_X))."));
        // Each query must fail; passing the query as the message makes a failure name it.
        for (String q : new String[] { "atom(f(x)).", "compound([]).", "integer(3.0).", "nonvar(_).",
                                       "atomic(_).", "var(a).", "ground(_)." })
            assertEquals(q, "no", answer(q));
    }

    @Test
    public void termsAreTakenApartAndBuilt() throws Exception {
        assertEquals("{F=f, N=2, X=b}", answer("arg(2, f(a,b,c), X), arity(f(a,b), N), functor(f(a,b), F)."));
        assertEquals("no", answer("arg(4, f(a,b,c), X)."));
        assertEquals("{L=[f, a, b], T=g(x)}", answer("f(a,b) =.. L, T =.. [g, x]."));
        assertEquals("{As=[a], F=f}", answer("f(a) =.. [F|As]."));
        // name gives the codes of 'Hi', [72, 105], and builds hi from [104, 105].
        assertEquals("{L=[72, 105], X=hi}", answer("name('Hi', L), _C = 104, name(X, [_C, 105])."));
    }

    @Test
    public void equalityAndStandardOrder() throws Exception {
        assertEquals("{X=f(b), Y=b}", answer("X = f(Y), Y = b."));
        assertEquals("no", answer("a = b."));
        assertEquals("{}", answer("a == a, f(a) \\== f(b), a @< b, f(a) @< f(b), 1 @< a, a @=< a, a @>= a, b @> a."));
        assertEquals("no", answer("f(a) @< f(a)."));
        // Two distinct unbound variables are not identical; after _X = _Y they are.
        assertEquals("no", answer("_X == _Y."));
        assertEquals("{}", answer("_X = _Y, _X == _Y, eq(_X, _Y)."));
        // The built-ins can also be reached through builtIn by their Java names.
        assertEquals("{}", answer("builtIn(lessThan, a, b), builtIn(identical, a, a)."));
    }

    @Test
    public void standardOrderGoesOnPastEqualArguments() throws Exception {
        // Equal first arguments pass the comparison on to the next: f(a, b) @< f(a, c) is decided
        // by b @< c.
        assertEquals("{}", answer("f(a, b) @< f(a, c), f(a, b, z) @< f(a, c, a), f(a, c) @>= f(a, b)."));
        assertEquals("no", answer("f(a, c) @< f(a, b)."));
        assertEquals("no", answer("f(a, b) @>= f(a, c)."));
        assertEquals("no", answer("[] @< []."));
        // A bound variable compares as its value, so this compares f(a, c) with f(a, b), and both
        // @< and @=< fail.
        assertEquals("no", answer("_Y = a, f(_Y, c) @< f(a, b)."));
        assertEquals("no", answer("_Y = a, f(_Y, c) @=< f(a, b)."));
        // The same unbound _Z on both sides compares equal, so b @< c decides.
        assertEquals("{}", answer("_Y = a, f(b, _Y) @< f(b, c), g(_Z, b) @< g(_Z, c)."));
    }

    @Test
    public void listsAndControl() throws Exception {
        assertEquals("{N=3, X=b}", answer("length([a,b,c], N), length(_L, 2), _L = [_, _], nth0(1, [a,b,c], X)."));
        assertEquals("no", answer("nth0(3, [a,b,c], X)."));
        assertEquals("no", answer("fail."));
    }

    @Test
    public void listOperationsFollowATailBoundByUnification() throws Exception {
        // _T is bound only after _L is built, so length and nth0 must follow the tail binding to
        // see three elements.
        assertEquals("{N=3, X=c}", answer("_L = [a|_T], _T = [b, c], length(_L, N), nth0(2, _L, X)."));
    }

    @Test
    public void unixCommandsUseTheEnginesDirectory() throws Exception {
        file("seen.txt", new byte[0]);
        String d = dir.getRoot().getAbsolutePath();
        // cd, pwd and ls act on the engine's own directory; the expected text is the line each of
        // them prints.
        assertEquals("{}", answer("cd('" + d + "'), pwd, ls."));
        assertEquals("Changed working directory to " + d + "\n" + d + "\nseen.txt\n", output());
        // The relative name is resolved against the directory set above, so the message shows
        // d/nowhere.
        assertEquals("no", answer("cd(nowhere)."));
        assertEquals("Not a directory: " + d + "/nowhere\n", output());
    }

    @Test
    public void standardStreams() throws Exception {
        assertEquals("{}", answer("print(foo(bar)), current_output(_S), put_char(_S, x), nl(stout), "
                                  + "put_code(stout, 65), put_byte(stout, 65), nl, write_term(stout, f(x), " + OPTS + ")."));
        // On the text stream, put_code(65) prints A while put_byte(65) prints 65, and write_term
        // ends the term with a dot.
        assertEquals("foo(bar)\nx\nA65\nf(x).\n", output());
        assertEquals("{A=stin}", answer("current_input(_S), stream_property(_S, alias(A))."));
        // stout has no type property, so the query fails.
        assertEquals("no", answer("stream_property(stout, type(T))."));
    }

    @Test
    public void cancelledInputDialogFailsTheRead() throws Exception {
        // Skipped without a display, since these reads open an input dialog.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // Closes every input dialog that shows, as the user's Cancel does.
        Thread cancel = new Thread(() -> {
            while (true) {
                // Polls every 100 ms and disposes each visible dialog on the event thread.
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing())
                        SwingUtilities.invokeLater(w::dispose);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        cancel.start();
        try {
            // A cancelled dialog makes each read fail instead of blocking.
            assertEquals("no", answer("get_char(stin, _C)."));
            assertEquals("no", answer("get_code(stin, _C)."));
            assertEquals("no", answer("read_term(stin, _T, _)."));
            // Only the read_term failure prints a message.
            assertEquals("Error en la lectura del termino/ El termino no es correcto\n", output());
        } finally {
            // Stops the closing thread even when an assertion fails.
            cancel.interrupt();
        }
    }

    @Test
    public void textFiles() throws Exception {
        String f = file("t.txt", null);
        // The position is 3 after h, i and the newline.
        assertEquals("{P=3}", answer("create(" + f + ", output, _S, text), put_char(_S, h), put_char(_S, i), "
                                     + "nl(_S), stream_property(_S, position(P)), close(_S, false)."));
        // After two chars, get_code reads the newline as 10, and the stream then reports
        // end_of_stream(at).
        assertEquals("{A=h, B=i, C=i, D=10, E=at, M=input, N=" + f + ", R=true, T=text}",
                     answer("open(" + f + ", input, _S), get_char(_S, A), peek_char(_S, B), get_char(_S, C), "
                            + "get_code(_S, D), at_end_of_stream(_S), stream_property(_S, end_of_stream(E)), "
                            + "stream_property(_S, mode(M)), stream_property(_S, type(T)), "
                            + "stream_property(_S, reposition(R)), stream_property(_S, file_name(N)), close(_S, false)."));
        output();
        // Positioned at 3, past the last byte, get_char fails and prints an end-of-file message.
        assertEquals("no", answer("open(" + f + ", input, _S), set_stream_position(_S, 3), get_char(_S, C)."));
        assertEquals("Error al leer del archivo / Fin del archivo\n", output());
        // Opening a missing file for input fails and prints an existence error.
        assertEquals("no", answer("open(" + file("none.txt", null) + ", input, _S)."));
        assertEquals("existence_error(source_sink,Source_Sink)\n", output());
        // create fails on a file that already exists.
        assertEquals("no", answer("create(" + f + ", output, _S, text)."));
    }

    @Test
    public void readsReadOnlyFilesAndLatin1Codes() throws Exception {
        // Byte 0xE9 is read as code 233, one code per byte, not decoded as UTF-8.
        assertEquals("{C=233}", answer("open(" + file("l1.txt", new byte[] { (byte) 0xE9 }) + ", input, _S), "
                                       + "get_code(_S, C), close(_S, false)."));
        File ro = new File("/sys/kernel/address_bits");
        // The read-only file is a system one; the check is skipped where it is absent.
        Assume.assumeTrue(ro.exists());
        assertEquals("{}", answer("open('" + ro + "', input, _S), get_char(_S, _), close(_S, false)."));
    }

    @Test
    public void remoteStreamsSendAndReadOneBytePerChar() throws Exception {
        ByteArrayOutputStream posted = new ByteArrayOutputStream();
        // Port 0 lets the system pick a free port; the handler keeps every request body and
        // answers with the single byte 0xE9.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            x.getRequestBody().transferTo(posted);
            x.sendResponseHeaders(200, 1);
            x.getResponseBody().write(0xE9);
            x.close();
        });
        server.start();
        String url = "'http://127.0.0.1:" + server.getAddress().getPort() + "/t'";
        try {
            // Both output streams post their bytes on close, so the server receives "ab\nC" in
            // all, one byte per char.
            assertEquals("{}", answer("open(" + url + ", output, _S), put_char(_S, a), put_code(_S, 98), nl(_S), close(_S, true)."));
            assertEquals("{}", answer("open(" + url + ", output, _S, [binary, false, remote_out, error]), put_byte(_S, 67), "
                                      + "close(_S, true)."));
            assertEquals("ab\nC", posted.toString("ISO-8859-1"));
            // The response byte 0xE9 is read back as code 233.
            assertEquals("{C=233}", answer("open(" + url + ", input, _S), get_code(_S, C), close(_S, true)."));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void binaryFilesOpen4AndCurrentStreams() throws Exception {
        // The alias bin_in names the same stream, so get_byte through it reads the 66 that
        // peek_byte has just seen.
        assertEquals("{A=bin_in, E=error, X=65, Y=66, Z=66}",
                     answer("open(" + file("b.dat", "AB".getBytes()) + ", input, _R, [binary, true, bin_in, error]), "
                            + "get_byte(_R, X), peek_byte(_R, Y), get_byte(bin_in, Z), stream_property(_R, alias(A)), "
                            + "stream_property(_R, eof_action(E)), close(_R, false)."));
        String g = file("c.dat", null);
        // After set_output the file is the current output; once it is closed, current output is
        // stout again.
        assertEquals("{A=stout, N=" + g + "}",
                     answer("create(" + g + ", output, _S, binary), put_byte(_S, 67), set_output(_S), "
                            + "current_output(_C), stream_property(_C, file_name(N)), close(_S, true), "
                            + "current_output(_D), stream_property(_D, alias(A))."));
        assertEquals("C", read(g));
    }

    @Test
    public void peekByteReadsTheByteFF() throws Exception {
        // The expected values show the byte 0xFF is answered as -1 by both peek_byte and get_byte,
        // and 65 follows.
        assertEquals("{A=-1, B=-1, C=65}", answer("open(" + file("ff.dat", new byte[] { (byte) 0xFF, 65 }) + ", input, _S, "
                                                  + "[binary, true, ff, error]), peek_byte(_S, A), get_byte(_S, B), "
                                                  + "peek_byte(_S, C), close(_S, false)."));
    }

    @Test
    public void streamUnderAnUnknownStreamFails() throws Exception {
        // An unknown stream name fails without printing anything.
        assertEquals("no", answer("_A = nowhere, builtIn(getStreams, _A, _X)."));
        assertEquals("", output());
    }

    @Test
    public void optionsGivenThroughBoundVariables() throws Exception {
        // Options may be variables bound earlier; the alias by_var comes from _A.
        assertEquals("{X=65}", answer("_T = binary, _A = by_var, open(" + file("v.dat", "AB".getBytes()) + ", input, _S, "
                                      + "[_T, true, _A, error]), get_byte(by_var, X), close(_S, false)."));
        output();
        // With numbervars(true), '$VAR'(0) prints as A.
        assertEquals("{}", answer("_N = numbervars(true), write_term(stout, f('$VAR'(0)), [_N, ignore_ops(false), quoted(false)])."));
        assertEquals("f(A).\n", output());
    }

    @Test
    public void writesAndReadsTerms() throws Exception {
        String f = file("w.txt", null);
        assertEquals("{}", answer("create(" + f + ", output, _S, text), write_term(_S, foo(bar, 12), " + OPTS + "), "
                                  + "write_term(_S, f('$VAR'(1), '$VAR'(27)), [numbervars(true), ignore_ops(false), quoted(false)]), "
                                  + "write_term(_S, hello, " + OPTS + "), write_term(_S, '. g(X, Y, X).', " + OPTS + "), "
                                  + "close(_S, false)."));
        // '$VAR'(1) prints as B and '$VAR'(27) as B1 (27 mod 26 = 1, 27 // 26 = 1); the unquoted
        // atom prints raw, so the file holds four terms.
        assertEquals("foo(bar, 12).f(B, B1).hello. g(X, Y, X).", read(f));
        // g(X, Y, X) reads back with its first and third arguments as one shared variable, so _A
        // == _C holds and B differs.
        assertEquals("{B=z, T=foo(bar, 12), V=hello}",
                     answer("open(" + f + ", input, _S), read_term(_S, T, _), read_term(_S, f(_, _), _), read_term(_S, V, _), "
                            + "read_term(_S, g(_A, B, _C), _), close(_S, false), _A == _C, _A \\== B, B = z."));
    }

    @Test
    public void readTermGetsPastALoneDot() throws Exception {
        // In "a..b." the lone second dot makes the middle read fail, and b is still read after it.
        assertEquals("{A=a, B=b}", answer("open(" + file("d.txt", "a..b.".getBytes()) + ", input, _S), read_term(_S, A, _), "
                                          + "\\+ read_term(_S, _, _), read_term(_S, B, _), close(_S, false)."));
    }

    @Test
    public void numbervarsNamesBoundArgumentsAndKeepsTheTerm() throws Exception {
        output();
        // _X is bound after T is built; the printed f(B, C) shows the binding followed, and the
        // answer shows T with its '$VAR' terms as they were.
        assertEquals("{T=f('$VAR'(1), '$VAR'(2))}", answer("T = f('$VAR'(1), _X), _X = '$VAR'(2), write_term(stout, T, "
                                                          + "[numbervars(true), ignore_ops(false), quoted(false)])."));
        assertEquals("f(B, C).\n", output());
    }

    @Test
    public void writesNumbersQuotedArgumentsAndListsThatReadBack() throws Exception {
        String f = file("n.txt", null);
        assertEquals("{}", answer("create(" + f + ", output, _S, text), write_term(_S, 42, " + OPTS + "), put_char(_S, '.'), "
                                  + "write_term(_S, f(1, _X), [numbervars(false), ignore_ops(false), quoted(true)]), "
                                  + "write_term(_S, items([a,b], 3), " + OPTS + "), close(_S, false)."));
        // var(_Y) checks that the written variable reads back unbound.
        assertEquals("{A=42, B=1, L=[a, b]}",
                     answer("open(" + f + ", input, _S), read_term(_S, A, _), read_term(_S, f(B, _Y), _), "
                            + "read_term(_S, items(L, 3), _), close(_S, false), var(_Y)."));
    }

    @Test
    public void serializedGoalsCreateOpenWriteAndCloseStreams() throws Exception {
        String f = file("s.txt", null);
        // The deserialized goal still creates, writes and closes the file.
        assertEquals("{}", answerSerialized("create(" + f + ", output, _S, text), write_term(_S, f('$VAR'(1)), "
                                            + "[numbervars(true), ignore_ops(false), quoted(false)]), close(_S, true)."));
        assertEquals("f(B).", read(f));
        assertEquals("{C=f}", answerSerialized("open(" + f + ", input, _S), get_char(_S, C), close(_S, false)."));
        // A binary open with an alias also works from a deserialized goal.
        assertEquals("{X=65}", answerSerialized("open(" + file("s.dat", "AB".getBytes()) + ", input, _S, "
                                                + "[binary, true, moved, error]), get_byte(_S, X), close(_S, false)."));
    }
}
