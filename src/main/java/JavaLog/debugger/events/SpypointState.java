/*
 * Pairs an engine state of any type with an Integer port id; both are set once in the constructor
 * and only read back afterwards.
 */
package JavaLog.debugger.events;

public class SpypointState
{
    Object enginestate;
    Integer port;

    public SpypointState(Object enginestate,Integer port)
    {
        this.enginestate=enginestate;
        this.port=port;
    }

    public Object engineState()
    {
        return enginestate;
    }

    public Integer getPort()
    {
        return port;
    }


}
