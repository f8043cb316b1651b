/*
 * Reads Prolog queries from standard input and prints each parsed object until a query yields
 * null.
 */
package JavaLog;

public class testParser {
  
  public static void main(String[] args) {
    testParser t = new testParser();
    t.principal(args);
  }
  
  public void principal (String[] args) {
    PlObject plo = null;
    final PlParser prologParser = new PlParser(System.in, null);
    do {
      try {
        // Cleared first so a thrown parse error leaves null, which ends the loop after the error
        // is printed.
        plo = null;
        plo = prologParser.query();       
      }
      catch (Exception e) {
        System.out.println("ERROR DE PARSE: "+e);
        e.printStackTrace();
      }
      if (plo != null) {
        System.out.println(plo.toString());
      }
    }
    while (plo != null);
  } 
}
