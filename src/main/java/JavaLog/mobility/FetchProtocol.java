/*
 * Keeps the sites a protocol should be fetched from. The three-argument constructor adds the
 * brainlet's home only when it differs from the local address. isFetch looks through a brainlet's
 * fetch/3 clauses for one that unifies with fetch(name, arity, Sites), and it adds each atom of a
 * Sites list. getSitesToFetch lists the sites in the order they were added.
 */
package JavaLog.mobility;

import JavaLog.PlAtom;
import JavaLog.PlClause;
import JavaLog.PlFVar;
import JavaLog.PlInt;
import JavaLog.PlList;
import JavaLog.PlObject;
import JavaLog.PlStructArgs;
import JavaLog.PlUVar;
import JavaLog.PlVarTable;
import JavaLog.PrologDatabase;

import java.util.Enumeration;
import java.util.Vector;

public class FetchProtocol extends Protocol {

	public static final String FETCH_FUNCTOR="fetch";

	/**
	 * addSiteToFetch keeps this free of duplicates.
	 */
	private Vector sitesToFetch=new Vector();
	
	
	public FetchProtocol(String fName, int fArgumentSize,String brainletHome){
		super(fName,fArgumentSize);
		if(!brainletHome.equals(ProtocolNameServer.getLocalAddress()))
			sitesToFetch.addElement(brainletHome);
	}
	public FetchProtocol(String fName, int fArgumentSize){
			super(fName,fArgumentSize);
		
		}
		
	protected  void addSiteToFetch(String site){
			if(!sitesToFetch.contains(site))
				sitesToFetch.addElement(site);
		
		}
		
		/**
		 * Elements that are not atoms are skipped, so [a, 1, b] adds a and b.
		 */
		protected  void addAllSitesToFetch(PlList sites){
			PlObject[] sitesArray=sites.toArray();
			PlAtom siteAtom=null;
			for(int i=0;i<sitesArray.length;i++){
				if(sitesArray[i] instanceof PlAtom){
					siteAtom=(PlAtom)sitesArray[i];
					this.addSiteToFetch(siteAtom.name());
				}
				
				
			}
			
		}
		
		
		
		
	public boolean isFetch(PrologDatabase brainletProtocols){
		Enumeration elems=brainletProtocols.find(FETCH_FUNCTOR,3);
		PlClause clause;
		
		PlVarTable varTable=new PlVarTable();
		// This single unbound variable is the one the PlFVar with index 0 refers to, and it
		// receives the third argument of a clause that matches.
		PlUVar[] vars=new PlUVar[1];
		vars[0]= new PlUVar(varTable);
		PlObject[] arguments=new PlObject[3];
		arguments[0]= new PlAtom(this.getName());
		arguments[1]= new PlInt(this.getArgumentSize());
		arguments[2]= new PlFVar(0,"Sites");
		PlStructArgs rStruct= new PlStructArgs(FETCH_FUNCTOR,arguments,vars);
		while(elems.hasMoreElements()){
			clause=(PlClause)elems.nextElement();
			clause=(PlClause)clause.unFreeze(varTable);
			// The first matching clause ends the search. It returns true even when Sites is not a
			// list, and in that case no sites are added.
			if(clause.head().unify(rStruct)){
				if(vars[0].dereference() instanceof PlList){
					PlList list= (PlList)vars[0].dereference();
					this.addAllSitesToFetch(list);
				}
				
				return true;
			}
		}
		return false;
	}
	
	
	public String toString(){
		return FETCH_FUNCTOR+"("+this.getName()+","+String.valueOf(this.getArgumentSize())+")";
	}
	
	
	public Enumeration getSitesToFetch(){
		return sitesToFetch.elements();
	}

	
}
