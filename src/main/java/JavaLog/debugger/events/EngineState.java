/*
 * Bundles a thread, a stack element, an engine and a stack size given at construction. Only
 * getters read them back, and toString prints all four on one line that ends in a newline.
 */
package JavaLog.debugger.events;

import JavaLog.PlEngine;
import JavaLog.PlStackElement;

public class EngineState
{
    PlStackElement pls;
    PlEngine ple;
    Thread genid;
    int stacksize;

    public EngineState(Thread genid,PlStackElement pls,PlEngine ple,int stacksize)
    {
        this.genid=genid;
        this.ple=ple;
        this.pls=pls;
        this.stacksize=stacksize;
    }

    public final Thread getGenId()
    {
        return genid;
    }

    public final PlStackElement getStackElement()
    {
        return pls;
    }

    public final int getStackSize()
    {
        return stacksize;
    }

    public final PlEngine getEngine()
    {
        return ple;
    }

    public String toString()
    {
        StringBuffer sb =  new StringBuffer();
        sb.append("clause: "+pls+" stacksize: "+stacksize+" thread: "+genid+" ");
        sb.append("engine: "+ple+"\n");
        return sb.toString();
    }
}
