/*
 * Callback for objects that are told when a Hotpoint's value changes.
 */
package JavaLog.debugger.events;

import JavaLog.debugger.hotpoints.Hotpoint;

public interface HotpointChangedListener
{
    public void valueChanged(Hotpoint hp);
}
