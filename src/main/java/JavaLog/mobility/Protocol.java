/*
 * Describes a protocol as a predicate name plus an arity, and checks it against protocol/2 facts
 * in a Prolog database. isRemote reads every protocol/2 clause, unifies each clause head with
 * protocol(name, arity) and reports whether any of them matched. equals compares name and arity,
 * and toString writes the same term as Prolog text.
 */
package JavaLog.mobility;

import JavaLog.PlAtom;
import JavaLog.PlClause;
import JavaLog.PlInt;
import JavaLog.PlObject;
import JavaLog.PlStructArgs;
import JavaLog.PlVarTable;
import JavaLog.PrologDatabase;

import java.io.Serializable;
import java.util.Enumeration;

public class Protocol implements Serializable{
 	public static final String PROTOCOL_FUNCTOR = "protocol";	
 		
 	private String protocolName ;
 	private int argumentSize;
 		
 	public Protocol(String protocolName, int argumentSize){
 		this.protocolName = protocolName ;
 		this.argumentSize = argumentSize ;
 	}
 	
 	public String getName(){
 		return protocolName ;
 	}
 	
 	public int getArgumentSize(){
 		return argumentSize ;
 	}
 	
 	/*
 	 * Is this Protocol already known by the local brainlet?
 	 */
 	public boolean isRemote(PrologDatabase brainletProtocols){
 	 	// Only clauses stored under functor protocol with arity 2 are scanned, and one variable
 	 	// table serves the unfreezing of all of them.
 	 	Enumeration elems = brainletProtocols.find(PROTOCOL_FUNCTOR,2);
 	 	PlClause clause ;
 	 	PlVarTable varTable = new PlVarTable();
 	 	PlObject[] arguments = {new PlAtom(getName()),new PlInt(getArgumentSize())};
 	 	PlStructArgs rStruct = new PlStructArgs(PROTOCOL_FUNCTOR,arguments,null);
 	 	
 	 	while(elems.hasMoreElements()){
 	 		clause = (PlClause)elems.nextElement() ;
 	 		clause = (PlClause)clause.unFreeze(varTable);
 	 		
 	 		// The query term holds no variables, so a head matches only if each of its two
 	 		// arguments equals the atom name and the integer arity, or is a variable that binds to
 	 		// it.
 	 		if(clause.head().unify(rStruct))
 	 			return true ;
 	 		}
 	 	
 	 	return false ;
 	}
 	
 	 public boolean equals(Object obj){
 	 	
 	 	if(obj instanceof Protocol){
 	 		Protocol other = (Protocol) obj ;
 	 		return protocolName.equals(other.getName()) && (argumentSize == other.getArgumentSize()) ;
 	 	}
 	 	return false ;
 	 }
 	 
 	 /**
 	  * For name move and size 2 this gives protocol(move,2), the text the name server broadcasts
 	  * with a trailing period.
 	  */
 	 public String toString(){
 	 	return new StringBuffer().append(PROTOCOL_FUNCTOR).append("(").append(getName()).append(",").append(String.valueOf(getArgumentSize())).append(")").toString();
 	 }
}
