package JavaLog;

import java.util.Vector;

//Interfaz para los objetos capaces de declarar Facts y Rules
//los objetos con capabilities
//tienen un vector con LogicKnowledge
//de acuerdo a la forma en que se mande el msg se ejecutan un
//conjunto X de vectores

public class LogicKnowledge extends LogicModule {

    //Vector que contiene las queries a  ejecutar
    //cuando se crea el LogicKnowledge
    private Vector queries;

    /*para pasar los argumentos*/
    private int args;
    //el arreglo de JavaObjs los guardo, para levantar los argumentos
    private Vector javaObjs = null;
  
    public LogicKnowledge() {
    	super();
    }

    /**
     * Only this constructor creates queries. The no-argument one leaves it null.
     */
    public LogicKnowledge(Brain brain, String kl, int args) {
	    this();
	    queries = new Vector();
        this.args = args;
	    initialize(brain,kl);
    }

    public LogicKnowledge(Brain brain, String kl) {
        this(brain,kl,0);
    }

    //agrego uno por uno los hechos y queries al KL
    protected void initialize(Brain brain, String kl) {
        //antes de parsear la clase,
        //le indico al parser que metera LogicModules

        int end = kl.indexOf('.'); // beginIndex
        int beg = 0;
        // The parser must know the number of Java object arguments before any clause is parsed.
        brain.parser().initJavaObjs(args);
	    // Every '.' ends a chunk that runs from just after the previous one. For example "a. ?-
	    // b." yields "a." and " ?- b.". Text after the last period is ignored.
	    while (end != -1 && end < kl.length()) {
	       String prolog = kl.substring(beg,(end+1)); // endIndex
	       int i = prolog.indexOf("?-");
	       try {
	           // "?-" anywhere in a chunk makes the text after it a query, which is stored and not
	           // added as a clause.
	           if (i != -1) {// mete una query ?-
		           queries.addElement
                           (brain.parser().query(prolog.substring(i+2,prolog.length())));
	           }
               else {
			if (args == 0) add((PlClause)brain.parser().clause(prolog));
			else add((PlClause)brain.parser().clause(prolog,new Object[args]));
		    }
	        } catch (PlException e) {
		        // A chunk that fails to parse is printed and skipped, and the loop goes on to the
		        // next.
		        e.printStackTrace();
	        }
	        beg = end+1;
	        end = kl.indexOf('.',end+1);
        }
	    //leo los java_obj
	    javaObjs = brain.parser().javaObjs();
    }

    public Vector queries() {
	    return queries;
    }

     protected void setArguments(Object[] args) {
         // args[i] is bound to the i-th Java object found while parsing. More arguments than
         // objects throws ArrayIndexOutOfBoundsException.
         for (int i = 0; i < args.length; i++)
             ((PlJavaObj)javaObjs.elementAt(i)).reference(args[i]);
     }

    public String toString() {
	    StringBuffer sb = new StringBuffer();
	    sb.append(super.toString());
	    return sb.toString();
    }
}
