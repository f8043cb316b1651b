/*
 * Carries a change reported by DebugThreadsState: one of five int kinds plus an object, a
 * DebugThreadState except for STEP_THREAD, which carries an engine.
 */
package JavaLog.debugger;

public class ThreadStateEvent{

	public static final int NEW_THREAD = 0;
	public static final int THREAD_DEAD = 1;
	public static final int STEP_THREAD = 2;
	public static final int LOCKED_THREAD = 3;
	public static final int RUNNING_THREAD = 4;

	private Object state;
	private int type;

	public ThreadStateEvent(int type,Object ts)
	{
		state=ts;
		this.type=type;
	}

	public Object getState()
	{
		return state;
	}

	public int getId()
	{
		return type;
	}
}
