/*
 * Pairs the current thread with the next one; toString reads both names, so neither thread may be
 * null when it is printed.
 */
package JavaLog.debugger.events;

public class EngineThreadState
{
    Thread current;
    Thread next;

    public EngineThreadState(Thread currentt, Thread newt)
    {
        current=currentt;
        next=newt;
    }

    public final Thread getCurrent()
    {
        return current;
    }

    public final Thread getNew()
    {
        return next;
    }

    public String toString()
    {
        return "current: "+current.getName()+" - new: "+next.getName();
    }


}
