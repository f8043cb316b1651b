package JavaLog.aip;

import JavaLog.LogicModule;
import JavaLog.PlObject;
import JavaLog.PlStruct;
import JavaLog.PlUVar;
import JavaLog.PlVar;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
* La clase automata se utiliza para encapsular la implementacion eficiente  
* de determinacion de la regla util cuando se necesitan aplicar reglas 
* con nombre igual.
**/
 


public class CAutomata {

	/** General functor for all contained clauses **/
	protected String functor;

	/** arity of this automata */
	protected int arity;
   
	/** List of rules matching current branch path **/
	protected Vector listaReglas; // Vector de Integers

	protected Vector reglas; // Vector de PlStruct
   
	/** Hash trees that represent every argument of this automata */
	private Hashtable[] argumentos; //de CAutomata
   
	/** List of ids of clauses in listaReglas that have a variable in that parameter according to his index */
	protected Vector[] idxVarEnParam; //array de Vector -> Integers
	
	/** Information about the primary automata: 
	* it has the list of contained rules**/
	 protected boolean primario;

	/**
	* Construye un automata. primario significa cuando este automata 
	* guarda la lista completa de las reglas y es el automata inicial.
	* El constructor usa lista como lista inicial de reglas si ha sido especificada.
	* @param pls cabeza o regla inicial de la clausula
	* @param lista indices de las reglas con las que empieza este automata
	* @param esPrimario dice si este es el automata primario o no
	**/

	public CAutomata (PlStruct pls, Vector lista, boolean esPrimario){
		primario = esPrimario;

		if(primario) 
			reglas = new Vector(0);

		// There are always 20 argument slots, whatever pls holds. A head with more arguments
		// cannot be added, and matchea returns null for longer queries.
		arity = LogicModule.MaxArity;
		if(lista == null)
			listaReglas = new Vector(0);
		else
			listaReglas = lista;

		argumentos = new Hashtable [arity];
		idxVarEnParam = new Vector [arity]; 
     
		for(int x=0;x<arity;x++){
			argumentos[x] = new Hashtable(0);
			idxVarEnParam[x] = (Vector) listaReglas.clone(); // the parent's variable rules
		}    
		functor = pls.functor();
	}
   
	/**
	* A~ade una nueva regla al automata.
	* Para esto revisa cada uno de los argumentos de la clausula y agrega
	* el indice en las variables o concatena el nuevo en la estructura de arboles.
	* @param plo cabeza de la clausula a aniadir
	* @param idx numero de regla en la lista de reglas
	* @param clausula clausula a aniadir en forma de PlStruct
	*
	**/

	public void add(PlObject plo,int idx,PlStruct clausula){
		CAutomata aux=null;
     
		if(primario) {
			// The primary automaton ignores idx and uses the position in reglas. Indexes therefore
			// only grow, and every index list stays ascending, as interseccion needs.
			idx = reglas.size();
			reglas.addElement(clausula);
		}

		listaReglas.addElement(new Integer(idx));  

		PlStruct pls = (plo instanceof PlVar) ? null : (PlStruct) plo; 
		int y = (pls == null) ? arity : pls.arity();

		// A variable argument matches any value. Its rule index joins every existing child for
		// that position, as a variable plo that fills all the child's slots, and idxVarEnParam,
		// whose clone seeds every slot of children created later.
		for(int x=y;x>0;x--){
			// Aniadir variable
			if(pls == null || pls.arg(x-1) instanceof PlVar) {
				Enumeration e = argumentos[x-1].elements();

				while(e.hasMoreElements()) {

					aux = (CAutomata) e.nextElement();
					if(aux!=null){
						aux.add((pls == null) ? plo : pls.arg(x-1), idx, null);
					}
				}//while

				idxVarEnParam[x-1].addElement(new Integer(idx));
			} //if
			else { //concatenar nuevo valor en la estructura

				// Children are keyed by functor only. The child then indexes that structure's own
				// arguments in turn.
				aux = (CAutomata) argumentos[x-1].get(((PlStruct) pls.arg(x-1)).functor());

				if(aux == null) { 
					aux = new CAutomata((PlStruct) pls.arg(x-1), (Vector) idxVarEnParam[x-1].clone(),false);
					argumentos[x-1].put(((PlStruct) pls.arg(x-1)).functor(),aux);
				}

				aux.add(pls.arg(x-1), idx, null);
			}//else
        }//for
    }        

	/**
	* Aplica una consulta y devuelve un Vector con los indices de las entradas 
	* en el Vector de entrada que son compatibles con el objeto
	*
	* @param plo plo es el objeto de prolog que desea ser encontrado en los arboles
	*
	* @return copia de la lista de reglas que son compatibles en la rama del árbol
	*
	**/

	public Vector matchea(PlObject plo) {
		PlObject plo2;
		int x,y;
		CAutomata aux = null;
		Vector dev;

		// no existe regla que haga match con la de entrada . no habra prueba 
		if ((y = ((PlStruct) plo).arity()) > arity) return null; 
	 		
		//si estoy en el ultimo nivel, entonces devuelvo las reglas compatibles
		//para el ultimo argumento aun no instanciado
		if (y == 0 || argumentos[0].size() == 0) 
			if(primario) {
				// Deleted rules are null in reglas, so they are left out.
				dev = (Vector) reglas.clone();
				dev.removeAll(Collections.singleton(null));
				return dev;
			}
			else
				return listaReglas; 

		//el argumento empezando por atras y trabajando sobre la lista de reglas 

		x = y-1;
		// Working on a clone keeps listaReglas intact. The loop narrows dev from the last argument
		// back to the first and stops once dev is empty.
		dev = (Vector) listaReglas.clone(); //sin recorte

		do {
			plo2 = ((PlStruct)plo).arg(x);
			//*reduce la lista actual para incluir solo las clausulas que son tambien compatibles con el ultimo argumento

			if(!(plo2 instanceof PlVar)) { 

				//la lista compatible con este valor menos las reglas 
				if ((aux = (CAutomata) argumentos[x].get(((PlStruct) plo2).functor())) != null) 
					dev = interseccion(dev, aux.matchea(plo2));

				//las reglas con variables que debo de agregar
				else dev = interseccion(dev, idxVarEnParam[x]);

			} //if no sea variable
			else { //ahora no puedo recortar la lista de posibles soluciones

				PlUVar descon = (PlUVar) plo2;
				// A bound variable is matched through its contents, which must be a PlStruct. An
				// unbound one leaves dev unchanged.
				if(descon.bound()) { //lo puedo instanciar antes de seguir bajando 
					plo2 = descon.contents();
					if ((aux = (CAutomata) argumentos[x].get(((PlStruct) plo2).functor())) != null) 
						dev = interseccion(dev,aux.matchea(plo2));
					else dev = interseccion(dev, idxVarEnParam[x]);   
				}
				else if(dev == null) //hay que devolver todas las posibles
					dev = (Vector) listaReglas.clone();
			}// else es una variable
		}
		while(--x>=0 && dev.size()>0);

		// Only the primary automaton turns indexes into clauses. Lower levels return index lists
		// for intersection.
		if(primario) {
   			Enumeration e = dev.elements();
			int i;
			dev = new Vector(0);
			while(e.hasMoreElements()) {
				i = ((Integer) e.nextElement()).intValue(); 
				dev.addElement(reglas.elementAt(i));
			}
		return dev;
		}

		if (dev != null) return dev;
		return null;
	}

	/**
	* Quita una regla de la base de datos. 
	**/

	public void eliminar(PlStruct clausula){
		// indexOf matches by equals, so the first equal clause is the one removed.
		Integer pos = new Integer(reglas.indexOf(clausula)); //como el objeto deberia estar, no se permite que la regla este en otra parte
		eliminar(pos);
	}

	public void eliminar(Integer i){
		if(primario){ 
			reglas.remove(i.intValue());
			// The null placeholder keeps later positions, and so every stored index, pointing at
			// the same clauses.
			reglas.insertElementAt(null, i); // mete una nula en el lugar donde habia un objeto
		}
		// remove with an Integer removes that value, not the element at that position.
		listaReglas.remove(i);

		for(int x = 0;x<arity;x++){ 
			idxVarEnParam[x].remove(i);

			Enumeration e = argumentos[x].elements();

			while(e.hasMoreElements()) { 
				CAutomata aux = (CAutomata) e.nextElement();
				// Each child drops the index from its own lists and subtrees as well.
				aux.eliminar(i);
			}
		}
	}
 
	/**
	* Interseccion de dos listas ordenadas de indices.
	**/

	private Vector interseccion(Vector v1, Vector v2) {

	   // This is a linear merge of two ascending lists, and the result is ascending too. For
	   // example, [1,3,5] and [3,4,5] give [3,5].
	   int i1 = 0, i2 = 0;
	   Vector dev = new Vector(); 

	   while (v1.size() > i1 && v2.size() > i2) {
		Integer n1 = (Integer) v1.elementAt(i1);
		Integer n2 = (Integer) v2.elementAt(i2);

		if (n1.intValue() == n2.intValue()) {
			dev.addElement(n1);
			i1++;i2++;
		} 

		else if (n1.intValue() < n2.intValue()) i1++; 

		else i2++;
	    }

	    return dev;
	}

}
