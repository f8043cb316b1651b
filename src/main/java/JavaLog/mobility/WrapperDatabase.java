/*
 * Presents a private LogicModule and a shared one as a single database, with the inherited state
 * serving as the private side. Each add, removal and module change goes to the private side first
 * and then to the shared one. find, findModules and findModule consult both sides, private first,
 * while addShared writes only to the shared module.
 */
package JavaLog.mobility;

import JavaLog.LogicModule;
import JavaLog.PlClause;
import JavaLog.PlLogicModule;
import JavaLog.PlStruct;
import JavaLog.PrologDatabase;

import java.util.Enumeration;

public class WrapperDatabase extends LogicModule{

	/**
	 * This is the shared LogicModule <- shared knowledge
	 */
	private LogicModule sharedKnowledge;
	
	public WrapperDatabase(LogicModule sharedDB, LogicModule privateDB ){
		// The private side is built from privateDB's database, modules and active state, not by
		// keeping privateDB itself.
		super(privateDB.getDB(),privateDB.getModules(),privateDB.active());
		this.sharedKnowledge = sharedDB;
	}
	
	public LogicModule getPrivateDatabase(){
		// Returns a new LogicModule over this object's own database, modules and active state,
		// leaving out the shared side.
		return new LogicModule(getDB(),getModules(),active());
	}
	
	public void add(PlStruct plc){
		super.add(plc);
		sharedKnowledge.add(plc);
	}
	
	public void removeEquals(PlClause plc){
		super.removeEquals(plc);
		sharedKnowledge.removeEquals(plc);
	}
	
	public void add(PlLogicModule module){
		super.add(module);
		sharedKnowledge.add(module);
	}
	
	public void deleteLogicModule(String moduleName){
		super.deleteLogicModule(moduleName);
		sharedKnowledge.deleteLogicModule(moduleName);
	}
	
	public void delete(Enumeration enumeration){
		super.delete(enumeration);
		sharedKnowledge.delete(enumeration);
	}
	
	public Enumeration find(String functor, int arity){
		Enumeration[] eClauses = new Enumeration[2] ;
		// The private enumeration goes in the first slot and the shared one in the second, and
		// MultipleEnumeration joins them.
		eClauses[0] = super.find(functor,arity);
		eClauses[1] = sharedKnowledge.find(functor,arity);
				
		return new MultipleEnumeration(eClauses);
	}

	public Enumeration find(PlStruct pls){
		Enumeration[] eClauses = new Enumeration[2] ;
		eClauses[0] = super.find(pls);
		eClauses[1] = sharedKnowledge.find(pls);
				
		return new MultipleEnumeration(eClauses);
	}

	public Enumeration findModules(){
		Enumeration[] eModules = new Enumeration[2] ;
		eModules[0] = super.findModules();
		eModules[1] = sharedKnowledge.findModules();
		
		return new MultipleEnumeration(eModules);
	}

	public PrologDatabase findModule(String moduleName){
		PrologDatabase module = super.findModule(moduleName);
		
		// A private module with the same name hides the shared one.
		if(module == null) 
			return sharedKnowledge.findModule(moduleName);
		return module ;
	}
	
	public void addShared(PlStruct plc){
		sharedKnowledge.add(plc);
	}

	public void addShared(PlLogicModule module){
		sharedKnowledge.add(module);
	}	

	
	public LogicModule getSharedDatabase(){
		return this.sharedKnowledge ;
	}
	
	public String toString(){
		return new StringBuffer().append("[Private Database]\n").append(super.toString()).append("\n[Shared Database]\n").append(sharedKnowledge.toString()).toString();
	}
	
	
}
