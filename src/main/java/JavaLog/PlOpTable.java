/*
 * Holds operator definitions keyed by name, with the prefix types fx and fy in prefixOpers and
 * every other type in opers, as chosen by table. The constructor loads the default set. A later
 * definition in the same table replaces an earlier one of that name. get prefers the infix entry,
 * and getPrefix reads only the prefix table.
 */
package JavaLog;

public class PlOpTable{

    java.util.Hashtable<String,PlOp> opers =
        new java.util.Hashtable<String,PlOp>();

    /** Prefix operators, kept apart so that a name can be both prefix and infix, as "-" is. */
    java.util.Hashtable<String,PlOp> prefixOpers =
        new java.util.Hashtable<String,PlOp>();

    /**
     * Only non-prefix operators are enumerated.
     */
    public java.util.Enumeration elements(){
        return opers.elements();
    }

    public PlOpTable(){
       add(1000, "xfy", ",");

       add(1200, "xfx", "-->");
       add(1200, "xfx", ":-");
       add(1200, "fx", "?-");

       add(1100, "xfy", ";");

       add(1050, "xfy", "->");

       add(900, "xfy", "|"); /* SEPARAR UTILIZAÇÃO DE ';' e '|' */
       /* DEFINE EM SWI "xfx|" -> STOP - NÃO FAZ SENTIDO EM JAVA */

       add(700, "xfy", "\\");
       // Prefix form of the single backslash, kept beside the infix one at 700 because prefix
       // types use their own table; "-" is kept twice the same way.
       add(200, "fy", "\\"); /* POSTULADO ACIMA */

       add(900, "fy", "\\+");
       add(900, "fy", "not");
       add(900, "fx", "~"); /* LICIT */

       add(700, "xfx", "<");
       add(700, "xfx", "=");
       add(700, "xfx", "=..");
       add(700, "xfx", "=:=");
       add(700, "xfx", "=<");
       add(700, "xfx", "<=");
       add(700, "xfx", "==");
       add(700, "xfx", "=\\=");
       add(700, "xfx", ">");
       add(700, "xfx", ">=");
       add(700, "xfx", "@<");
       add(700, "xfx", "@=<");
       add(700, "xfx", "@>");
       add(700, "xfx", "@>=");
       add(700, "xfx", "\\=");
       add(700, "xfx", "\\==");
       add(700, "xfx", "is");

       add(500, "yfx", "+");
       add(500, "yfx", "-");

       add(500, "yfx", "/\\");
       add(500, "yfx", "\\/");
       add(500, "yfx", "xor");

       add(400, "yfx", "*");
       add(400, "yfx", "/");
       add(400, "yfx", "//");
       add(400, "yfx", "<<");
       add(400, "yfx", ">>");
       add(400, "yfx", "mod");
       add(400, "yfx", "rem");

       add(200, "xfx", "**");
       add(200, "xfy", "^");

       // Function names are prefix operators at 70, binding tighter than the arithmetic operators
       // above.
       add(70, "fx", "abs");
       add(70, "fx", "real");
       add(70, "fx", "truncate");
       add(70, "fx", "sign");
       add(70, "fx", "floor");
       add(70, "fx", "log");
       add(70, "fx", "exp");
       add(70, "fx", "round");
       add(70, "fx", "ceiling");
       add(70, "fx", "cos");
       add(70, "fx", "acos");
       add(70, "fx", "sin");
       add(70, "fx", "asin");
       add(70, "fx", "tan");
       add(70, "fx", "atan");

       add(200, "fx", "-");

       add(20, "xfx", "<--");
       
    }

    /**
     * Same as add, but an existing entry of that name in the target table is first removed and
     * logged.
     */
    public synchronized void put(int prec, String type, String op){
        if (table(type).containsKey(op)){
            table(type).remove(op);
            System.out.println("remove "+op);
        }
        table(type).put(op.intern(),
                       new JavaLog.PlOp(prec, type, op.intern()));
    }
    /**
     * Overwrites any entry of the same name in the target table without notice.
     */
    public synchronized void add(int prec, String type, String op){
        table(type).put(op.intern(),
                       new JavaLog.PlOp(prec, type, op.intern()));
    }

    public JavaLog.PlOp get(String op){
        // Returns null for a name with no definition. The infix form comes before the prefix one.
        JavaLog.PlOp o = this.opers.get(op);
        return o != null ? o : this.prefixOpers.get(op);
    }

    public JavaLog.PlOp getPrefix(String op){
        return this.prefixOpers.get(op);
    }

    /**
     * Every type other than fx and fy, including the postfix xf and yf, shares the infix table, so
     * a postfix and an infix of one name cannot both be kept.
     */
    private java.util.Hashtable<String,PlOp> table(String type){
        return type.equals("fx") || type.equals("fy") ? prefixOpers : opers;
    }

    /**
     * Shows only the non-prefix table.
     */
    public String toString(){
        return this.opers.toString();
    }
}
