/*
 * Pairs an operation tag, either constant or any other string, with the object it applies to; both
 * are fixed by the constructor.
 */
package JavaLog.mobility.viewer.ui;

public class UpdatingObject 
    {
    public static final String CREATE_OP="CREATE_OP";
    public static final String ADD_OP="ADD_OP";
    protected String oper;
    protected Object object;
    
    public UpdatingObject(String op, Object o)
        {
        object = o;
        oper = op;
        }
        
    public Object getObject(){return object;}
    public String operation(){return oper;}
    }
