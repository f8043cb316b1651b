/*
 * Holds permissions as an int bit mask. The public constants combine fixed single-bit masks, but
 * every method here reads, sets, parses or prints only the SYSTEM bit.
 */
package JavaLog;

import java.io.Serializable;

public class Permissions implements Serializable {
	
	private int perm;
	
	//SYSTEM type permission added /System (sys)
	private final static int SYSTEM = 1 << 9;
	//The base permission of Prolog
	private final static int UREAD  = 1 << 8; /* rw-------- */
	private final static int UWRITE = 1 << 7;
	private final static int USHOW  = 1 << 6;

	private final static int GREAD  = 1 << 5; /* ----rw---- */
	private final static int GWRITE = 1 << 4;
	private final static int GSHOW  = 1 << 3;
	
	private final static int OREAD  = 1 << 2; /* -------rw- */
	private final static int OWRITE = 1 << 1;
	private final static int OSHOW  = 1 << 0;
	
	/**
	 * All nine low bits (value 511) are set but SYSTEM is not, so isSystem() is false for PUBLIC.
	 */
	public final static Permissions PUBLIC = new Permissions(UREAD|UWRITE|USHOW|GREAD|GWRITE|GSHOW|OREAD|OWRITE|OSHOW);
	public final static Permissions PSYSTEM = new Permissions(SYSTEM);
	
	
	public  Permissions() {
		perm=0;
	}
	
	public Permissions(int p) {
		perm=p;
	}
	
	public Permissions(String p) {
		perm=asPermissions(p);
	}
	
	/**
	 * Sets the SYSTEM bit only when p contains "(sys)" anywhere, and any other text gives 0, so
	 * new Permissions(x.toString()) keeps just that bit.
	 */
	public int asPermissions(String p) { 
		int i=0;
		if(p.indexOf("(sys)")!=-1) i = i | SYSTEM;
		return i;
	}
	
	public void setSystem() {
		perm = perm | SYSTEM;
	}
	
	public boolean isSystem() {
		return (perm & SYSTEM) !=0;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if (isSystem()) sb.append("(sys)");
		return sb.toString();
	}


}
