/*
 * Token that carries a payload object beside its text; the two-argument constructor uses the text
 * itself as payload, and toString prints text, payload, type and line.
 */
package JavaLog;

import antlr.CommonToken;

/*
* Description: Java class of ObjToken JavaLog. 
*/ 
public class ObjToken extends CommonToken {

	private Object data= null;

	public ObjToken() {
		super();
	}
	
	public ObjToken(int t, String txt) {
		super(t, txt);
		data=txt;
	}

	public ObjToken(int t, String txt, Object data) {
		super(t, txt);
		this.data=data;
	}

	public Object yylval() {
		return data;
	}
	
	public String toString() {
		return "[\""+getText()+"\",obj:"+yylval()+",type:<"+getType()+">,line:"+getLine()+"]";
	}
	
}
