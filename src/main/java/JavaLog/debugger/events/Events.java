/*
 * Defines event ids grouped by tens: 0 to 3 for ports, 10 for a spy hit, 20 to 23 for thread
 * changes and 30 for a finished query.
 */
package JavaLog.debugger.events;

public class Events
{

    /**
     * Each constant is a distinct Integer object, so compare ids with equals or intValue, not ==.
     */
    public static final Integer EXIT_PORT        = new Integer(0);
    public static final Integer FAIL_PORT        = new Integer(1);
    public static final Integer REDO_PORT        = new Integer(2);
    public static final Integer CALL_PORT        = new Integer(3);

    public static final Integer SPY_REACHED      = new Integer(10);

    public static final Integer THREAD_RESUMING  = new Integer(20);
    public static final Integer THREAD_WAITING   = new Integer(21);
    public static final Integer THREAD_CREATED   = new Integer(22);
    public static final Integer THREAD_DESTROYED = new Integer(23);

    public static final Integer QUERY_FINISHED   = new Integer(30);


    /**
     * Integer division truncates toward zero: 3/10 is 0 (true) and 10/10 is 1 (false). Every value
     * from -9 to 9 passes, and a null id throws NullPointerException.
     */
    public static final boolean isPortEvent(Integer eventid)
    {
        //ids of port events are in the range 0-9
        if (eventid.intValue()/10 == 0)
            return true;
        return false;
    }

}
