/*
 * Evaluates Prolog arithmetic by name through reflection. init fills a table of PlMath's public
 * methods keyed by name and parameter count, and an operator table that maps symbols such as "+"
 * to method names. eval looks a call up in both tables and invokes the static method, so init must
 * run first. Real results with no fractional part come back as PlInt through verification.
 */
package JavaLog;

import java.lang.reflect.Method;

public class PlMath implements java.io.Serializable{

    /**
     * The key is the method name plus the parameter count, so add(PlNumber, PlNumber) is "add2".
     * getMethods also lists public methods inherited from Object. Overloads with the same name and
     * count share one key, and the last one stored replaces the others.
     */
    private static java.util.Hashtable<String,java.lang.reflect.Method> methods =
        new java.util.Hashtable<String,java.lang.reflect.Method>();

    /**
     * Maps an operator symbol plus its arity to a method name; "-1" is unary minus, handled by op.
     */
    private static java.util.Hashtable<String,String> op =
        new java.util.Hashtable<String,String>();

    /**
     * Each table is filled only while it is empty, so repeated calls leave both unchanged.
     */
    public static void init(){
        if (methods.isEmpty()){
            /* obter todos os métodos da classe */
            Method[] m = PlMath.class.getMethods();
            for (int i=0; i<m.length; ++i){
                methods.put(m[i].getName()+m[i].getParameterTypes().length, m[i]);
            }
        }
        if (op.isEmpty()){
            op.put("+2", "add");
            op.put("-2", "sub");
            op.put("-1", "op");
            op.put("*2", "mult");
            op.put("**2", "pow");
            op.put("//2", "idiv");
            op.put("/2", "div");
            op.put(">>2", "rshift");
            op.put("<<2", "lshift");
        }
    }

    /**
     * The symbol is first translated through op, so ("-", [5]) calls op(5); other names are used
     * directly, as ("sin", [x]) is. A NaN or infinite result, such as from log(0), gives null. An
     * exception thrown by the called method is rethrown after a cast to PlRuntimeException. Any
     * other failure, including no method under the key, is printed and gives null.
     */
    public static PlNumber eval(String name, PlNumber[] args){
        String methodName = op.get(name+String.valueOf(args.length));
        if (methodName != null)
            name = methodName;
        Method m = methods.get(name+String.valueOf(args.length));
        try{
            PlNumber result = (PlNumber)m.invoke(null,args);
            if (Double.isNaN(result.realValue()) ||
                Double.isInfinite(result.realValue()))
                return null;
            else
                return result;
        }catch (java.lang.reflect.InvocationTargetException e){
            throw (JavaLog.exception.PlRuntimeException)e.getTargetException();
        }catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    /**
     * Turns 3.0 into PlInt 3 when realValue equals intValue; 2.5 stays real.
     */
    private static PlNumber verification(PlReal pln){
        if (pln.realValue() == pln.intValue()){
            return new PlInt(pln.intValue());
        }
        else
            return pln;
    }

    public static boolean ge(PlNumber pln1, PlNumber pln2){
        return pln1.realValue() >= pln2.realValue();
    }

    public static boolean gt(PlNumber pln1, PlNumber pln2){
        return pln1.realValue() > pln2.realValue();
    }

    public static boolean le(PlNumber pln1, PlNumber pln2){
        return pln1.realValue() <= pln2.realValue();
    }

    public static boolean lt(PlNumber pln1, PlNumber pln2){
        return pln1.realValue() < pln2.realValue();
    }

    public static PlNumber abs(PlNumber pln){
        return verification(new PlReal(Math.abs(pln.realValue())));
    }

    public static PlNumber op(PlNumber pln){
        return verification(new PlReal(-pln.realValue()));
    }

    public static PlReal real(PlNumber pln){
        return new PlReal(pln.realValue());
    }

    public static PlInt truncate(PlNumber pln){
        return new PlInt(pln.intValue());
    }

    /**
     * A NaN fails every comparison and reaches the final null.
     */
    public static PlInt sign(PlNumber pln){
        if (pln.realValue() < 0){
            return new PlInt(-1);
        }
        else if (pln.realValue() == 0){
            return new PlInt(0);
        }
        else if (pln.realValue() > 0){
            return new PlInt(1);
        }
        return null;
    }

    public static PlNumber acos(PlNumber pln){
        return verification(new PlReal(Math.acos(pln.realValue())));
    }

    public static PlNumber asin(PlNumber pln){
        return verification(new PlReal(Math.asin(pln.realValue())));
    }

    public static PlNumber atan(PlNumber pln){
        return verification(new PlReal(Math.atan(pln.realValue())));
    }

    public static PlNumber cos(PlNumber pln){
        return verification(new PlReal(Math.cos(pln.realValue())));
    }

    public static PlNumber sin(PlNumber pln){
        return verification(new PlReal(Math.sin(pln.realValue())));
    }

    public static PlNumber tan(PlNumber pln){
        return verification(new PlReal(Math.tan(pln.realValue())));
    }

    public static PlNumber exp(PlNumber pln){
        return verification(new PlReal(Math.exp(pln.realValue())));
    }

    /**
     * Negative input raises CalculationError("undefined") instead of producing NaN.
     */
    public static PlNumber sqrt(PlNumber pln){
        if (pln.realValue() < 0){
            throw new JavaLog.exception.CalculationError("undefined");
        }
        return verification(new PlReal(Math.sqrt(pln.realValue())));
    }

    /**
     * Zero passes this check, and the resulting negative infinity makes eval return null.
     */
    public static PlNumber log(PlNumber pln){
        if (pln.realValue() < 0){
            throw new JavaLog.exception.CalculationError("undefined");
        }
        return verification(new PlReal(Math.log(pln.realValue())));
    }

    public static PlInt ceiling(PlNumber pln){
        return new PlInt((int)Math.ceil(pln.realValue()));
    }

    public static PlInt floor(PlNumber pln){
        return new PlInt((int)Math.floor(pln.realValue()));
    }

    /**
     * rint rounds halves to the even neighbour: 2.5 gives 2, 3.5 gives 4.
     */
    public static PlInt round(PlNumber pln){
        return new PlInt((int)Math.rint(pln.realValue()));
    }

    /* funções binárias
     */
    public static PlNumber add(PlNumber pln1, PlNumber pln2){
        return verification(new PlReal(pln1.realValue() + pln2.realValue()));
    }

    public static PlNumber sub(PlNumber pln1, PlNumber pln2){
        return verification(new PlReal(pln1.realValue() - pln2.realValue()));
    }

    public static PlNumber mult(PlNumber pln1, PlNumber pln2){
        return verification(new PlReal(pln1.realValue() * pln2.realValue()));
    }

    /**
     * The zero test uses the real value and raises zero_divide.
     */
    public static PlNumber div(PlNumber pln1, PlNumber pln2){
        if (pln2.realValue() == 0){
            throw new JavaLog.exception.CalculationError("zero_divide");
        }
        return verification(new PlReal(pln1.realValue() / pln2.realValue()));
    }

    /**
     * Operands are truncated to int, and Java's % takes the sign of the dividend, so -7 mod 2 is
     * -1.
     */
    public static PlInt mod(PlNumber pln1, PlNumber pln2){
        if (pln2.intValue() == 0){
            throw new JavaLog.exception.CalculationError("zero_divide");
        }
        return new PlInt(pln1.intValue() % pln2.intValue());
    }

    public static PlNumber pow(PlNumber pln1, PlNumber pln2){
        PlReal r = null;
        try{
            r = new PlReal(Math.pow(pln1.realValue(), pln2.realValue()));
        }catch(ArithmeticException e){
            return null;
        }
        return verification(r);
    }

    /* funções binárias (deixar em números inteiros!)
     */
    public static PlInt idiv(PlNumber pln1, PlNumber pln2){
        // Division on int values truncates toward zero, so -7 // 2 gives -3; a zero int divisor
        // raises zero_divide.
        if (pln2.intValue() == 0){
            throw new JavaLog.exception.CalculationError("zero_divide");
        }
        return new PlInt(pln1.intValue() / pln2.intValue());
    }

    /**
     * Java uses only the low five bits of the shift count, so 1 << 33 gives 2.
     */
    public static PlInt lshift(PlNumber pln1, PlNumber pln2){
        return new PlInt(pln1.intValue() << pln2.intValue());
    }

    public static PlInt rshift(PlNumber pln1, PlNumber pln2){
        return new PlInt(pln1.intValue() >> pln2.intValue());
    }

}
