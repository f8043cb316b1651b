package JavaLog.mobility.viewer.dispatcher;

import JavaLog.mobility.viewer.events.Event;

/**
 * Todo componente escuchador de eventos debe implementar esta interfaz.
 * Es muy simple, sólo requiere implementar el método
 * <code>handleEvent</code> que indica lo que hay que hacer cuando un evento ocurre.
 * 
 */

public interface EventListener {
    /**
     * Called on the dispatcher thread for every event whose id this listener registered for.
     */
    public void handleEvent(Event d);
}
