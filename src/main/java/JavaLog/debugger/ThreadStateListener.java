/*
 * Callback through which DebugThreadsState delivers each ThreadStateEvent to registered listeners.
 */
package JavaLog.debugger;

public interface ThreadStateListener
{
	public void threadStateChanged(ThreadStateEvent tse);
}
