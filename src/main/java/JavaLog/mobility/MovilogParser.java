/*
 * Turns movilog text into a LogicModule and back. parse requires the PROTOCOLS, FETCH and CLAUSES
 * markers in that order. It wraps the first two section bodies as logicModule clauses named
 * remoteClauses and fetchClauses, appends the clause section as plain Prolog, and passes the
 * result to parseKnowledge, which reads it clause by clause with PlParser. buildMovilogCode
 * rebuilds the marked text from a BrainLet's two section modules and its private database.
 */
package JavaLog.mobility;

import JavaLog.LogicModule;
import JavaLog.PlClause;
import JavaLog.PlException;
import JavaLog.PlList;
import JavaLog.PlLogicModule;
import JavaLog.PlObject;
import JavaLog.PlOpTable;
import JavaLog.PlParser;
import JavaLog.PrologDatabase;

import java.io.StringReader;
import java.util.Vector;

public class MovilogParser {
	/**
	 * Names of the two section modules, in protocol-then-fetch order; getCodeSections hands out
	 * this same Vector, which MobileBrainEngine passes to each BrainLet it builds.
	 */
	private Vector sections;
	public static final String PROTOCOL_SECTION = "PROTOCOLS";
	public static final String FETCHING_SECTION = "FETCH";
	public static final String CODE_SECTION = "CLAUSES";
	
	public static final String PROTOCOLS_LM_NAME = "remoteClauses";
	public static final String FETCH_LM_NAME = "fetchClauses";
	
	private PlOpTable operators;
	

	
	public MovilogParser(PlOpTable operators) {
		this.operators = operators;
		sections = new Vector();
		sections.add(PROTOCOLS_LM_NAME);
		sections.add(FETCH_LM_NAME);
	}
	
	/**Este método transforma el código con "movilog" en código prolog.
	 * 
	 * @param movilogCode
	 * @return
	 */
	public LogicModule parse(String movilogCode) throws MovilogParseException {		
		String prologCode="";
		
		//Se busca la secciones
		int indexP = movilogCode.indexOf(PROTOCOL_SECTION);
		// Each marker is found by its first occurrence anywhere in the text.
		int indexF = movilogCode.indexOf(FETCHING_SECTION);
		int indexC = movilogCode.indexOf(CODE_SECTION);
		
		//Se debe verificar la estructura del código
		if (indexP < 0) {
			throw new MovilogParseException("Error 1: Missing PROTOCOLS section.");
		}
		if (indexF < 0) {
			throw new MovilogParseException("Error 2: Missing FETCH section.");
		}
		if (indexC < 0) {
			throw new MovilogParseException("Error 3: Missing CLAUSES section.");
		}
		
		// For example, CLAUSES placed before FETCH passes the three presence checks but fails
		// here.
		if (!(indexP < indexF && indexF < indexC)) {
			throw new MovilogParseException("Error 4: Invalid code structure.");
		}		
		
		// With "PROTOCOLS p(a). FETCH f(b). CLAUSES c." this builds
		// logicModule(remoteClauses):-{p(a).\n}., then the same for fetchClauses with f(b)., then
		// c.
		prologCode += "logicModule(" + PROTOCOLS_LM_NAME + "):-{" +
				movilogCode.substring(indexP + PROTOCOL_SECTION.length(), indexF).trim() +
				"\n}.\n";
		prologCode += "logicModule(" + FETCH_LM_NAME + "):-{" +
		movilogCode.substring(indexF + FETCHING_SECTION.length(), indexC).trim() +
		"\n}.\n";
		
		prologCode += movilogCode.substring(indexC + CODE_SECTION.length()).trim();		
		return this.parseKnowledge(prologCode);
	}
	
	public LogicModule parseKnowledge(String prologCode){
		StringReader inReader = new StringReader(prologCode);
		PlParser sintact = new PlParser (inReader,operators);
		LogicModule database = new LogicModule();
		PlObject plo = null;
		try {
			do{
				try {
					plo = sintact.clause();
				}
				catch (PlException e) {					
					// The bad clause is skipped and reading goes on with the next one.
					e.printStackTrace();
					// A non-null placeholder is needed because continue jumps to the while test,
					// which would end the loop on null.
					plo = PlList.empty();
					sintact.recover();
					continue;
				}
				// Reading stops at end of input (null) or at the first term that is not a clause.
				if( plo == null || !(plo instanceof PlClause) ) 
					break;
					
				if (plo instanceof PlLogicModule) {								
					database.add((PlLogicModule)plo);
				}
				else {				
					database.add((PlClause)plo);
				}
			}while (plo != null );
		}
		finally {
			inReader.close();
		}
		return database;
	}
	
	public Vector getCodeSections(){
		return this.sections;
	}
	
	/**Se construye un string con el código simbólico para migrar a otro brainlet.
	 * 
	 * @param br
	 * @return
	 */
	public String buildMovilogCode(BrainLet br){
		PrologDatabase pSection = br.getSectionModule(MovilogParser.PROTOCOLS_LM_NAME);
		PrologDatabase fSection = br.getSectionModule(MovilogParser.FETCH_LM_NAME);
		// Assumes the brainlet's database is a WrapperDatabase; otherwise the cast throws
		// ClassCastException.
		LogicModule priv = ((WrapperDatabase)br.database()).getPrivateDatabase();		
		
		return MovilogParser.PROTOCOL_SECTION + "\n" +
			pSection.toString() +
			MovilogParser.FETCHING_SECTION + "\n" +
			fSection.toString() +
			MovilogParser.CODE_SECTION + "\n" +
			priv.toString();
	}	
}
