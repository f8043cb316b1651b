package JavaLog;

import antlr.Token;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The Prolog reader: a tokenizer and an operator precedence parser over a PlOpTable.
 * Each clause or query gets one variable table, shared by all its compound terms.
 * A lone unquoted <code>?</code> is a Java object placeholder, e.g. <code>likes(john, ?).</code>:
 * it reads as a new PlJavaObj, and javaObjs() lists them in order of appearance. Like any symbol
 * character, it needs a blank between it and a symbol before or after it (<code>X = ?</code>).
 * <code>logicModule(Name) :- { Clause. ... }</code> reads as a PlLocalLogicModule.
 */
public class PlParser {

    /** Token types; a token carries its value in yylval(). */
    private static final int NAME = Token.MIN_USER_TYPE, NEG = NAME + 1, VAR = NAME + 2,
        NUM = NAME + 3, STR = NAME + 4, PUNCT = NAME + 5, OPEN_CT = NAME + 6, END = NAME + 7,
        JOBJ = NAME + 8, EOF = Token.EOF_TYPE;

    private static final String SYMBOLS = "+-*/\\^<>=~:.?@#&$";

    /** The variables and compound terms of the clause being read. */
    private static class Scope {
        Hashtable<String, PlFVar> names = new Hashtable<String, PlFVar>();
        Vector<PlStructArgs> built = new Vector<PlStructArgs>();
        int count;
    }

    private PlOpTable ops;
    private PushbackReader in;
    private int line;
    private boolean layout;
    private ObjToken ahead, last;
    private Scope scope;
    /** The priority of the term read last. */
    private int prec;
    private Vector<PlJavaObj> javaObjs = new Vector<PlJavaObj>();

    /** A parser with no input yet; a null table means the default operators. */
    public PlParser(PlOpTable ops) {
        this.ops = ops == null ? new PlOpTable() : ops;
    }

    public PlParser(Reader reader, PlOpTable ops) {
        this(ops);
        input(reader);
    }

    public PlParser(InputStream in, PlOpTable ops) {
        this(new InputStreamReader(in), ops);
    }

    private void input(Reader reader) {
        in = new PushbackReader(reader, 3);
        ahead = last = null;
        line = 1;
    }

    /** The next clause of the input as a PlClause, or null at the end of the input. */
    public PlStruct clause() throws PlException {
        if (la().getType() == EOF)
            return null;
        scope = new Scope();
        PlObject t = parse(1199);
        if (t instanceof PlStructArgs && ((PlStruct) t).functor() == PlLogicModule.LOGIC_MODULE_FUNCTOR
                && ((PlStruct) t).arity() == 1 && isName(la(), ":-")) {
            next();
            if (isPunct(la(), "{"))
                return module((PlStruct) t);
            t = struct(":-", new PlObject[] { t, parse(1199) });
        } else
            t = infix(t, prec, 1200);
        end();
        PlUVar[] vars = finish();
        Vector<PlObject> goals = new Vector<PlObject>();
        if (t instanceof PlStructArgs && ((PlStruct) t).functor() == PlClause.CLAUSE_FUNCTOR
                && ((PlStruct) t).arity() == 2) {
            goals.add(((PlStructArgs) t).argument(0));
            for (t = ((PlStructArgs) t).argument(1); t instanceof PlStructArgs
                     && ((PlStruct) t).functor() == "," && ((PlStruct) t).arity() == 2;
                 t = ((PlStructArgs) t).argument(1))
                goals.add(((PlStructArgs) t).argument(0));
        }
        goals.add(t);
        if (!(goals.get(0) instanceof PlStruct))
            throw new PlParseError("line " + last.getLine() + ": clause head expected");
        return new PlClause(goals.toArray(new PlObject[0]), vars);
    }

    /** Reads the next clause from reader, which becomes the input. */
    public PlStruct clause(Reader reader) throws PlException {
        input(reader);
        return clause();
    }

    public PlStruct clause(String text) throws PlException {
        return clause(new StringReader(text));
    }

    /** Reads a clause whose placeholders stand for the given objects, in order. */
    public PlStruct clause(String text, Object[] objs) throws PlException {
        int first = javaObjs.size();
        PlStruct c = clause(text);
        for (int i = first; i < javaObjs.size() && i - first < objs.length; i++)
            javaObjs.get(i).reference(objs[i - first]);
        return c;
    }

    /** The next goal term of the input (a leading ?- is skipped), or null at the end. */
    public PlObject query() throws PlException {
        if (la().getType() == EOF)
            return null;
        scope = new Scope();
        if (isName(la(), "?-"))
            next();
        PlObject t = parse(1200);
        end();
        finish();
        return t;
    }

    public PlObject query(String text) throws PlException {
        input(new StringReader(text));
        return query();
    }

    /** Skips past the end of the clause that failed to parse. */
    public void recover() {
        while (last == null || last.getType() != END && last.getType() != EOF) {
            try {
                next();
            } catch (PlException e) {
            }
        }
    }

    /** Starts a new list of Java object placeholders. */
    public void initJavaObjs(int n) {
        javaObjs = new Vector<PlJavaObj>(n);
    }

    /** The placeholders read since initJavaObjs, in order of appearance. */
    public Vector javaObjs() {
        return javaObjs;
    }

    /** The term f(a, b): a PlClause for ":-", a PlList for ".". */
    public PlStruct mkPlStructArgs(String f, PlObject a, PlObject b) {
        if (f.equals(PlClause.CLAUSE_FUNCTOR))
            return new PlClause(new PlObject[] { a, b }, null);
        if (f.equals(PlList.LIST_FUNCTOR))
            return new PlList(a, b, null);
        return new PlStructArgs(f, a, b, null);
    }

    /** The clauses of a module body up to '}'; the head's clause ends before them. */
    private PlStruct module(PlStruct head) throws PlException {
        next();
        finish();
        LogicModule lm = new LogicModule();
        while (!isPunct(la(), "}")) {
            PlStruct c = clause();
            if (c == null)
                throw error(la(), "'}' expected");
            if (c instanceof PlLogicModule)
                lm.add((PlLogicModule) c);
            else
                lm.add(c);
        }
        next();
        if (la().getType() == END)
            next();
        return new PlLocalLogicModule(head, lm);
    }

    /** Gives the clause's table to every compound term read for it. */
    private PlUVar[] finish() {
        PlUVar[] vars = new PlUVar[scope.count];
        for (PlStructArgs s : scope.built)
            s.setVars(vars);
        return vars;
    }

    /** A term of priority at most max; prec is left at the priority of the term. */
    private PlObject parse(int max) throws PlException {
        PlObject left = primary();
        return infix(left, prec, max);
    }

    private PlObject infix(PlObject left, int leftPrec, int max) throws PlException {
        for (PlOp op; (op = infixOp(la(), max)) != null; leftPrec = op.prec()) {
            int p = op.prec(), type = op.type();
            if (p > max || leftPrec > (type == PlOp.yfx() || type == PlOp.yf() ? p : p - 1))
                break;
            next();
            if (type == PlOp.xf() || type == PlOp.yf())
                left = struct(op.op(), new PlObject[] { left });
            else
                left = struct(op.op(), new PlObject[] { left, parse(type == PlOp.xfy() ? p : p - 1) });
        }
        prec = leftPrec;
        return left;
    }

    /** The infix or postfix operator token t stands for; '|' only above argument priority. */
    private PlOp infixOp(ObjToken t, int max) {
        String s = t.getText();
        if (t.getType() != NAME && t.getType() != NEG
                && !(t.getType() == PUNCT && (s.equals(",") || s.equals("|") && max > 999)))
            return null;
        PlOp op = ops.get(s);
        return op == null || op.type() == PlOp.fx() || op.type() == PlOp.fy() ? null : op;
    }

    private PlObject primary() throws PlException {
        ObjToken t = next();
        String s = t.getText();
        prec = 0;
        switch (t.getType()) {
        case NUM:
            return (PlObject) t.yylval();
        case VAR:
            return variable(s);
        case STR:
            Vector<PlObject> codes = new Vector<PlObject>();
            for (int i = 0; i < s.length(); i++)
                codes.add(new PlInt(s.charAt(i)));
            return cells(codes, PlList.empty());
        case JOBJ:
            PlJavaObj o = new PlJavaObj(null);
            javaObjs.add(o);
            return o;
        case NEG:
            if (la().getType() == NUM) {
                PlNumber n = (PlNumber) next().yylval();
                return n instanceof PlInt ? new PlInt(-n.intValue()) : new PlReal(-n.realValue());
            }
        case NAME:
            return name(s);
        case PUNCT:
        case OPEN_CT:
            if (s.equals("(")) {
                PlObject e = parse(1200);
                expect(")");
                prec = 0;
                return e;
            }
            if (s.equals("["))
                return list();
            if (s.equals("{")) {
                if (isPunct(la(), "}")) {
                    next();
                    return new PlAtom("{}");
                }
                PlObject e = parse(1200);
                expect("}");
                prec = 0;
                return struct("{}", new PlObject[] { e });
            }
        }
        throw error(t, "unexpected token");
    }

    /** An atom, a compound term in functional notation or a prefix operator term. */
    private PlObject name(String s) throws PlException {
        if (la().getType() == OPEN_CT) {
            next();
            Vector<PlObject> args = new Vector<PlObject>();
            do
                args.add(parse(999));
            while (comma());
            expect(")");
            prec = 0;
            return struct(s, args.toArray(new PlObject[0]));
        }
        PlOp op = ops.getPrefix(s);
        if (op != null && !atomFollows()) {
            PlObject a = parse(op.type() == PlOp.fy() ? op.prec() : op.prec() - 1);
            prec = op.prec();
            return struct(s, new PlObject[] { a });
        }
        return new PlAtom(s);
    }

    /** Whether a prefix operator is an atom here: no operand can follow it. */
    private boolean atomFollows() throws PlException {
        ObjToken n = la();
        String s = n.getText();
        return n.getType() == EOF || n.getType() == END
            || n.getType() == PUNCT && ")]},|".indexOf(s) >= 0
            || infixOp(n, 1200) != null && ops.getPrefix(s) == null;
    }

    private PlObject list() throws PlException {
        if (isPunct(la(), "]")) {
            next();
            return PlList.empty();
        }
        Vector<PlObject> items = new Vector<PlObject>();
        do
            items.add(parse(999));
        while (comma());
        PlObject tail = PlList.empty();
        if (isPunct(la(), "|")) {
            next();
            tail = parse(999);
        }
        expect("]");
        return cells(items, tail);
    }

    private PlObject cells(Vector<PlObject> items, PlObject tail) {
        for (int i = items.size() - 1; i >= 0; i--)
            tail = struct(PlList.LIST_FUNCTOR, new PlObject[] { items.get(i), tail });
        prec = 0;
        return tail;
    }

    private PlObject variable(String name) {
        if (name.equals("_"))
            return new PlFVar(scope.count++, name);
        PlFVar v = scope.names.get(name);
        if (v == null)
            scope.names.put(name, v = new PlFVar(scope.count++, name));
        return v;
    }

    private PlStructArgs struct(String f, PlObject[] args) {
        PlStructArgs s = args.length == 2 ? (PlStructArgs) mkPlStructArgs(f, args[0], args[1])
            : new PlStructArgs(f, args, null);
        scope.built.add(s);
        return s;
    }

    private boolean comma() throws PlException {
        if (!isPunct(la(), ","))
            return false;
        next();
        return true;
    }

    private void expect(String s) throws PlException {
        ObjToken t = next();
        if (!isPunct(t, s))
            throw error(t, "'" + s + "' expected");
    }

    private void end() throws PlException {
        ObjToken t = next();
        if (t.getType() != END)
            throw error(t, "operator or end of clause expected");
    }

    private static boolean isPunct(ObjToken t, String s) {
        return (t.getType() == PUNCT || t.getType() == OPEN_CT) && t.getText().equals(s);
    }

    private static boolean isName(ObjToken t, String s) {
        return t.getType() == NAME && t.getText().equals(s);
    }

    private PlParseError error(ObjToken t, String msg) {
        return new PlParseError("line " + t.getLine() + ": " + msg
                                + (t.getType() == EOF ? " at end of input" : " near " + t.getText()));
    }

    private ObjToken la() throws PlException {
        if (ahead == null)
            ahead = token();
        return ahead;
    }

    private ObjToken next() throws PlException {
        last = la();
        ahead = null;
        return last;
    }

    /* The tokenizer */

    private int read() throws IOException {
        int c = in.read();
        if (c == '\n')
            line++;
        return c;
    }

    private void unread(int c) throws IOException {
        if (c == '\n')
            line--;
        if (c != -1)
            in.unread(c);
    }

    private int peek() throws IOException {
        int c = read();
        unread(c);
        return c;
    }

    private ObjToken tok(int type, String text, Object value) {
        ObjToken t = new ObjToken(type, text, value);
        t.setLine(line);
        return t;
    }

    private ObjToken token() throws PlException {
        try {
            int c = skipLayout();
            if (c == -1)
                return tok(EOF, "", null);
            if (Character.isDigit(c))
                return number(c);
            StringBuffer sb = new StringBuffer();
            if (Character.isLetter(c) || c == '_') {
                for (; Character.isLetterOrDigit(c) || c == '_'; c = read())
                    sb.append((char) c);
                unread(c);
                String s = sb.toString();
                boolean var = Character.isUpperCase(s.charAt(0)) || s.charAt(0) == '_';
                return tok(var ? VAR : NAME, s, s);
            }
            if (c == '\'' || c == '"') {
                String s = quoted(c);
                return tok(c == '"' ? STR : NAME, s, s);
            }
            if (SYMBOLS.indexOf(c) >= 0) {
                for (; c != -1 && SYMBOLS.indexOf(c) >= 0; c = read())
                    sb.append((char) c);
                unread(c);
                String s = sb.toString();
                if (s.equals(".") && (c == -1 || c == '%' || Character.isWhitespace(c)
                        || Character.isLetter(c)))
                    return tok(END, s, s);
                if (s.equals("?"))
                    return tok(JOBJ, s, s);
                return tok(s.equals("-") && Character.isDigit(c) ? NEG : NAME, s, s);
            }
            String s = String.valueOf((char) c);
            if ("!;".indexOf(c) >= 0)
                return tok(NAME, s, s);
            if ("()[]{},|".indexOf(c) >= 0)
                return tok(c == '(' && !layout ? OPEN_CT : PUNCT, s, s);
            throw new PlParseError("line " + line + ": unexpected character " + s);
        } catch (IOException e) {
            throw new PlException(e.toString());
        }
    }

    /** Skips blanks and comments; layout tells whether there were any. */
    private int skipLayout() throws IOException {
        layout = false;
        for (;; layout = true) {
            int c = read();
            if (c == '%')
                while (c != '\n' && c != -1)
                    c = read();
            else if (c == '/' && peek() == '*') {
                read();
                for (int p = 0; (c = read()) != -1 && !(p == '*' && c == '/'); p = c)
                    ;
            } else if (c == -1 || !Character.isWhitespace(c))
                return c;
        }
    }

    /** An integer, or a real such as 1.5 or 1.0E10. */
    private ObjToken number(int c) throws IOException, PlException {
        StringBuffer sb = new StringBuffer();
        for (; Character.isDigit(c); c = read())
            sb.append((char) c);
        boolean real = c == '.' && Character.isDigit(peek());
        if (real) {
            for (sb.append('.'), c = read(); Character.isDigit(c); c = read())
                sb.append((char) c);
            if (c == 'e' || c == 'E') {
                int s = read();
                if (Character.isDigit(s) || (s == '-' || s == '+') && Character.isDigit(peek())) {
                    for (sb.append('E').append((char) s), c = read(); Character.isDigit(c); c = read())
                        sb.append((char) c);
                } else
                    unread(s);
            }
        }
        unread(c);
        String s = sb.toString();
        try {
            return tok(NUM, s, real ? new PlReal(Double.parseDouble(s)) : new PlInt(Integer.parseInt(s)));
        } catch (NumberFormatException e) {
            throw new PlParseError("line " + line + ": bad number " + s);
        }
    }

    /**
     * The text up to the closing quote q. A doubled quote stands for itself; \\, \n and \t are
     * escapes, and any other backslash is kept, so that '\+' reads as the atom \+.
     */
    private String quoted(int q) throws IOException, PlException {
        StringBuffer sb = new StringBuffer();
        for (int c = read();; c = read()) {
            if (c == -1)
                throw new PlParseError("line " + line + ": unterminated quoted text");
            if (c == q && (c = read()) != q) {
                unread(c);
                return sb.toString();
            }
            int i = c == '\\' ? "\\nt".indexOf(peek()) : -1;
            if (i >= 0) {
                read();
                c = "\\\n\t".charAt(i);
            }
            sb.append((char) c);
        }
    }
}
