/*
 * Callback that the dispatcher calls on its own thread for each event whose id was registered.
 */
package JavaLog.debugger;

import JavaLog.debugger.events.DebugEvent;

public interface EventListener
{

	public void handleEvent(DebugEvent de);

}
