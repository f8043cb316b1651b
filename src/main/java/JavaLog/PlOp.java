/*
 * Describes an operator: its precedence, a type code for position and associativity, and its
 * interned name. The type constants index typeText, so that array's order must match them;
 * typeText() and toString turn the code back into text.
 */
package JavaLog;

import java.io.Serializable;

public class PlOp implements Serializable{

    private static final int TYPE_XFX=0;
    private static final int TYPE_XFY=1;
    private static final int TYPE_YFX=2;
    private static final int TYPE_XF=3;
    private static final int TYPE_FX=4;
    private static final int TYPE_YFY=5;
    private static final int TYPE_YF=6;
    private static final int TYPE_FY=7;
    private static final int TYPE_UNKNOWN=8;

    /**
     * Precedence, such as 500 for "+".
     */
    private int prec;
    private int type;
    private String op;

    private static final String[] typeText = {
		"xfx",
		"xfy",
		"yfx",
		"xf",
		"fx",
		"yfy",
		"yf",
		"fy",
		"?"
    };

    protected void finalize()
        throws Throwable
    {
        this.op = null;
        super.finalize();
    }

    /**
     * Finds the position of type in typeText, so "yfx" gives 2, which equals TYPE_YFX.
     */
    public PlOp(int prec, String type, String op){
        this.prec = prec;
        int i=0; while (i< typeText.length && !typeText[i].equals(type)){
            ++i;
        }
        this.type = i;
        this.op = op.intern();
    }

    /**
     * Precedence 0 with the unknown type, printed as "?".
     */
    public PlOp(String op){
        this(0,TYPE_UNKNOWN,op);
    }

    public PlOp(int prec, int type, String op){
        this.prec = prec;
        this.type = type;
        this.op = op.intern();
    }

    public final static int fx(){
        return PlOp.TYPE_FX;
    }

    public final static int fy(){
        return PlOp.TYPE_FY;
    }

    public int prec(){
        return prec;
    }

    public int type(){
        return type;
    }

    public String op(){
        return op;
    }

    public final static int xf(){
        return PlOp.TYPE_XF;
    }

    public final static int xfx(){
        return PlOp.TYPE_XFX;
    }

    public final static int xfy(){
        return PlOp.TYPE_XFY;
    }

    public final static int yf(){
        return PlOp.TYPE_YF;
    }

    public final static int yfx(){
        return PlOp.TYPE_YFX;
    }

    public final static int yfy(){
        return PlOp.TYPE_YFY;
    }

    public final static int unknown(){
        return PlOp.TYPE_UNKNOWN;
    }

    public final String typeText(){
        return typeText[type()];
    }

    /**
     * Prints as (500,yfx,+).
     */
    public String toString(){
        return "("+this.prec()+","+
            typeText[this.type()]+","+
            op.intern()+")";
    }
}
