/*
 * Represents Prolog lists as chains of two-argument "." structures, head then tail, ending in the
 * shared EMPTY_LIST, which has no arguments. Factories build lists from Java arrays and strings.
 * car, cdr, toArray, length and nth0 walk the chain, following a variable tail through its
 * contents when it is bound. toStruct turns a list whose head is an atom into the matching
 * structure, with its variables replaced by numbered frozen ones. unFreeze rewraps the parent's
 * copy as a list, and unify compares lists element by element, passing any other term to the
 * parent.
 */
package JavaLog;

import JavaLog.visitor.TransformerVisitor;

import java.io.Serializable;

public class PlList extends PlStructArgs implements Serializable{

    /**
     * Interned, so every list cell shares one functor string instance.
     */
    public static final String LIST_FUNCTOR = ".".intern();

    /**
     * The one empty list: empty() and the array factory return this instance, and toStruct tests
     * for it by identity.
     */
    public static final PlList EMPTY_LIST = new PlList();

    public PlList() {
        super(LIST_FUNCTOR, null);
    }

    public PlList(PlObject car, PlObject cdr, PlUVar[] v){
        super(LIST_FUNCTOR, car, cdr, v);
    }

    public PlList(PlObject car, PlUVar[] v){
        super(LIST_FUNCTOR, car, EMPTY_LIST, v);
    }

    protected PlList(PlObject[] largs, PlUVar[] v){
        super(LIST_FUNCTOR, largs, v);
    }

    /**
     * Builds a list of length fresh frozen variables numbered from zero, then gives it a variables
     * array of the same length with every slot null, one slot per frozen index.
     */
    public static PlList varList(int length){
        PlFVar[] vars = new PlFVar[length];
        for (int i=0; i<length; ++i)
            vars[i] = new PlFVar(i, "_**"+String.valueOf(i));
        PlList tmp = PlList.arrayToPlList(vars,null);
        tmp.setVars(new PlUVar[length]);
        return tmp;
    }

    /**
     * Each char becomes a PlInt of its code, so "ab" yields [97, 98]; an empty string gives the
     * empty list.
     */
    public static PlList stringToPlList(String text){
        char[] tmp = text.toCharArray();
        PlInt[] chars = new PlInt[tmp.length];
        for (int i=0; i< tmp.length; ++i){
            chars[i] = new PlInt(tmp[i]);
        }
        PlUVar[] v = new PlUVar[0];
        return PlList.arrayToPlList(chars,v);
    }

    public static PlList arrayToPlList(PlObject[] objects, PlUVar[] v){
        return arrayToPlList(objects, 0, v);
    }

    /**
     * Recursive: element pos becomes the head and the rest the tail, and the last element uses the
     * constructor that ends in EMPTY_LIST, so [a, b] becomes .(a, .(b, [])). Every cell gets the
     * same v array.
     */
    private static PlList arrayToPlList(PlObject[] objects, int pos, PlUVar[] v){
        if (objects == null || objects.length == 0)
            return PlList.empty();
        else
            if (objects.length == pos+1)
                return new PlList(objects[pos], v);
            else
                if (objects.length > pos+1)
                    return new PlList(objects[pos],
                                      arrayToPlList(objects, pos+1, v), v);
        return PlList.empty();
    }

    /**
     * Null for the empty list, which has no head.
     */
    public PlObject car(){
        if (arity() > 0)
            return arg(0);
        else return null;
    }

    /**
     * Fewer than two arguments means there is no explicit tail, so the empty list stands in.
     */
    public PlObject cdr(){
        if (arity() > 1)
            return arg(1);
        else
            return PlList.empty();
    }

    public final static PlList empty(){
        return PlList.EMPTY_LIST;
    }

    public boolean isEmpty(){
        if (this.arity() == 0)
            return true;
        else
            return false;
    }

    /* Considerando as vari√°veis existentes!
     */
    public PlObject[] toArray(){
        // The empty list yields null rather than an empty array.
        if (this.arity() == 0)
            return null;
        PlList tmp = this;
        java.util.Vector<PlObject> vec = new java.util.Vector<PlObject>();
        do{
            vec.addElement(tmp.car());
            // A bound variable tail is replaced by its contents; each tail must be a list or a
            // variable bound to one, as the casts require.
            if ((tmp.cdr() instanceof PlUVar) &&
                ((PlUVar)tmp.cdr()).bound()){
                tmp = (PlList)((PlUVar)tmp.cdr()).contents();
            }
            else
                tmp = (PlList)tmp.cdr();
        } while (tmp.arity() > 0);
        PlObject[] ret = new PlObject[vec.size()];
        vec.copyInto(ret);
        return ret;
    }

    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append('[');
        sb.append(toStringAux());
        sb.append(']');
        return sb.toString();
    }

    /**
     * Builds the text between the brackets: elements joined by ", ", with a variable tail shown
     * after "|", as in [a, b|T].
     */
    private String toStringAux(){
        if (this.arity() == 0)
            return "";
        else if ((this.cdr() instanceof PlList) && ((PlList)cdr()).isEmpty())
            return this.car().toString();

        else if (this.cdr() instanceof PlVar){
            // Any variable tail, bound or not, is printed through its own toString.
            return this.car().toString() + "|" + this.cdr().toString();
        }
        else
            return this.car().toString() + ", " + ((PlList)this.cdr()).toStringAux();
    }

    /**
     * Works like univ in reverse: [foo, X, b] becomes foo(X', b), with X' frozen. Returns null
     * when the dereferenced head is not an atom, and the bare atom when nothing follows it.
     */
    public PlObject toStruct(){
        PlObject car = this.car().dereference();
        if (car instanceof PlAtom){
            PlObject cdr = this.cdr();
            // Only one level of variable is looked through before the identity test against the
            // empty list.
            if (cdr instanceof PlUVar){
                cdr = ((PlUVar)cdr).contents();
            }
            if (cdr == PlList.EMPTY_LIST) { // se for a lista vazia
                System.out.println("toStruct");
                return car;
            }
            PlObject[] arr = ((PlList)cdr).toArray();
            java.util.Hashtable<PlObject,PlFVar> variables = new java.util.Hashtable<PlObject,PlFVar>();
            java.util.Vector<PlObject> newVariables = new java.util.Vector<PlObject>();
            // Each distinct variable becomes a frozen variable with the same id, and slot id of
            // newVariables records the original. So [foo, X, X] with X numbered 2 gives foo(_2,
            // _2) and a three-slot array holding X at index 2 and null elsewhere. A repeated
            // variable reuses the same frozen variable.
            for (int i=0; i<arr.length; ++i)
                if (arr[i] instanceof PlUVar){
                    PlFVar var = variables.get(arr[i]);
                    if (var == null){
                        int j = ((PlUVar)arr[i]).id();
                        var = new PlFVar(j,"_"+String.valueOf(j));
                        variables.put(arr[i], var);
                        if (newVariables.size() <= j)
                            newVariables.setSize(j+1);
                        newVariables.setElementAt(arr[i], j);
                    }
                    arr[i] = var;
                }
            PlUVar[] nVariables = new PlUVar[newVariables.size()];
            newVariables.copyInto(nVariables);
            PlStructArgs pls;
            // A "." head builds a PlList, so the result keeps list behaviour.
            if (((PlAtom)car).name().equals(PlList.LIST_FUNCTOR))
                pls = new PlList(arr, nVariables);
            else
                pls = new PlStructArgs(car.toString(), arr, nVariables);
            return pls;
        }
        else return null;
    }

    /**
     * The parent's copy is rewrapped as a PlList so list methods stay available; a copy with no
     * arguments maps back to the shared empty list.
     */
    protected PlStructArgs unFreeze(PlUVar[] newvars){
        PlStructArgs tmp = super.unFreeze(newvars);
        if (tmp.arity() == 0)
            return empty();
        else
            return new PlList(tmp.arg(0), tmp.arg(1), tmp.variables());
    }

    /**
     * Same rewrapping as above, for the variable-table form.
     */
    public PlStructArgs unFreeze(PlVarTable varTable){
        PlStructArgs tmp = super.unFreeze(varTable);
        if (tmp.arity() == 0){
            return empty();
        }
        else{
            return new PlList(tmp.args()[0], tmp.args()[1], tmp.variables());
        }
    }

    /**
     * Lists of different arity never unify. One-argument cells compare only their heads; otherwise
     * the heads are unified, then the tails, recursing through cdr().unify.
     */
    public boolean unify(PlObject plo){
        if (plo instanceof PlList){
            PlList l = (PlList) plo;
            if (this.arity() != l.arity()) {
                return false;
            }
            if (this.arity() == 0 && l.arity() == 0) {
                return true;
            }
            if (this.arity() == 1 && l.arity() == 1) {
                return car().unify(l.car());
            }
            else if (car().unify(l.car())) {
                return cdr().unify(l.cdr()); }
            else {
                return false;
            }
        }
        else
            return super.unify(plo);
    }

    /**
     * Length of the list. An unbound variable at the tail position
     * ends the count.
     */
    public int length(){ 
        // Fewer than two arguments gives the arity itself, 0 or 1. An unbound variable tail counts
        // only this element, so [a, b|T] has length 2.
        if (this.arity() < 2){
            return this.arity();
        } else if ((this.cdr().isVar()) && !((PlVar)this.cdr()).bound()){
            return 1;
        } else {
            // A bound tail is followed through its contents, as toArray does.
            return 1 + ((PlList)(this.cdr().isVar() ? ((PlUVar)this.cdr()).contents() : this.cdr())).length();
        }
    }

    /**
     * Zero-based, so [a, b, c].nth0(2) is c. Any index of zero or below gives the head, and an
     * index past the end gives null. A bound variable tail is followed through its contents.
     */
    public PlObject nth0(int i){
        if (this.arity() == 0){
            return null;
        } else if (i <= 0){
            return this.car();
        } else if (this.arity() > 1){
            return ((PlList)(this.cdr().isVar() ? ((PlUVar)this.cdr()).contents() : this.cdr())).nth0(i-1);
        } else{
            return null;
        }
    }

    /**
     * Double dispatch: the visitor receives this node as a list.
     */
    public PlObject accept(TransformerVisitor v){
        return v.visitPlList(this);
    }

}
