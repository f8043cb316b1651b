package JavaLog.mobility.viewer.dispatcher;

import JavaLog.mobility.viewer.events.Event;
import JavaLog.mobility.viewer.events.EventIdentifiers;

import java.net.InetAddress;

/**
 * Escuchador remoto genérico.
 * <br>Los componentes escuchadores remotos serán aquellos que
 * desde esta aplicación receptora distribuyan los eventos remotos
 * que a su vez le han sido enviados en primer lugar.
 * <br>Las subclases deben sobrecargar el método <code>dispatchEvent</code> que recibe
 * el evento y realiza la comunicación con el remoto correspondiente para enviarlo.
 * 
 */

public abstract class RemoteEventListener implements EventListener {

    private InetAddress address;
    private Integer eventid;
    private EventDispatcher dispatcher;
    /**
     * Allows up to 3 tries with 1000 ms between them, so an unreachable peer blocks the calling
     * thread for about 3 s before giving up.
     */
    private static final int MAX_RETRIES = 3;
    private static final int BETWEEN_INTERVAL = 1000;
    private Peer owner;

    /**
     * The owner may be null here. It must be set, as Peer.addNewListener does, before a delivery
     * can fail, because failure calls owner.deregister().
     */
    public RemoteEventListener(Peer owner, InetAddress address, int eventid) {
        this.address = address;
        this.eventid = new Integer(eventid);
        this.owner = owner;
    }

    public RemoteEventListener(InetAddress address, int eventid) {
        this(null, address, eventid);
    }

    /**
     * Cada evento tratará de enviarse hasta tres veces de manera remota. Además,
     * si el evento proviene en sí mismo de otro escuchador remoto, el mensaje
     * no será enviado, porque significará un error por blucle de mensajes.
     * <br>Si todos los intentos fallan, se tomará al remoto correspondiente como
     * <b>muerto</b> (pues habrá caído), y por tanto todos los escuchadores
     * remotos que están asociados a él se destruirán. El evento será redistribuido
     * por el <code>EventDispatcher</code> correspondiente (local y principal)
     * informando a toda la consola.
     */
    public final void handleEvent(Event event) {
        // Events that are already remote or locally restricted are never sent. Each peer is sent
        // a copy, built on this host like the event and marked remote before the first try; the
        // event itself stays unmarked for the other peers' listeners.
        if (!event.isRemote() && !event.isLocallyRestricted()) {
            Event sent = new Event(event.getId(), event.getState());
            sent.markAsRemote();
            boolean dispatch = false;
            int retries = 0;
            while (!dispatch && retries < MAX_RETRIES) {
                dispatch = dispatchEvent(sent);
                retries++;
                // The pause follows every attempt, including a successful one, so even a
                // first-time success takes about 1 s.
                synchronized (this) {
                    try {
                        this.wait(BETWEEN_INTERVAL);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }
            }
            // After three failures, all of the peer's listeners are unhooked and event 201
            // carrying the peer's address is posted to the local dispatcher.
            if (!dispatch) {
                owner.deregister();
                EventDispatcher.getInstance().sendEvent(new Event(EventIdentifiers.HOST_DOWN, address, false, true));
            }
        }
    }

    /**
     * Two listeners are equal when they send to the same address for the same event id. The
     * dispatcher's contains and remove calls rely on this.
     */
    public boolean equals(Object o) {
        if (o instanceof RemoteEventListener) {
            RemoteEventListener list = (RemoteEventListener) o;
            if (list.getAddressSendingTo().equals(this.address) && this.eventid.equals(list.getEventSuscriptedTo())) {
                return true;
            }
        }
        return false;
    }

    protected abstract boolean dispatchEvent(Event event);

    public InetAddress getAddressSendingTo() {
        return address;
    }

    public Integer getEventSuscriptedTo() {
        return eventid;
    }

    public void setDispatcher(EventDispatcher disp) {
        this.dispatcher = disp;
    }

    /**
     * Requires setDispatcher to have been called first.
     */
    public void removeFromDispatcher() {
        dispatcher.removeListener(this, eventid);
    }

    public void setOwner(Peer owner) {
        this.owner = owner;
    }

    public String toString() {
        return this.getAddressSendingTo() + " event:" + this.getEventSuscriptedTo();
    }

}
