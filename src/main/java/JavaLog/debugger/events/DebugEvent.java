package JavaLog.debugger.events;

/**
 * <code>DebugEvent</code> represents an event that can be fired off by
 * the engine. It consists of an id, a generic <code>Object</code> holding
 * its state and a priority level kept in the range 0-10.
 */
public class DebugEvent
{

    /**
     * Compared against the constants in Events. It stays null when the state-only constructor is
     * used.
     */
    Integer eventid;

     /**
      * The object needed to handle the event.
      */
    Object state;

     /**
      * This event's priority
      */
    int priority;

    public DebugEvent(Object state)
    {
        this.state=state;
    }

    public DebugEvent(Integer id,Object state)
    {
        this(state);
        this.eventid=id;
    }

    public Integer getId()
    {
        return eventid;
    }

    public void setId(Integer id)
    {
        this.eventid=id;
    }

    /**
     * Get the state of this event.
     *
     * @return the state of this event
     */
    public final Object getState()
    {
        return state;
    }

    /**
     * Clamps to 0-10, so 15 becomes 10 and -3 becomes 0.
     */
    public void setPriority(int newPriority)
    {
        priority = newPriority;
        if (priority>10)
            priority=10;
        if (priority<0)
            priority=0;
    }

    public int priority()
    {
        return priority;
    }

    /**
     * Copies the id and state but not the priority, so the copy's priority is 0.
     */
    public Object clone()
    {
        return new DebugEvent(getId(),getState());
    }

    public String toString()
    {
        // The state must be non-null here, since toString is called on it.
        return new String("eventid: "+eventid+" - "+state.toString());
    }

} // DebugEvent
