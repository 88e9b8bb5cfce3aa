package unnamed;

import java.util.Hashtable;
import java.util.Stack;

/**
 * Base of the objects that send requests to the server (AppController, RequestHandler) and get the
 * reply back as the ConnectionHandler of the connector.
 *
 * A reply is the request packet itself, filled in by the connector, so it keeps its packetId. A
 * packet sent with send(packet, listener) has its reply passed to listener.onResponse; any other
 * reply goes to onMessage. Replies arrive on the connector's thread, not on the UI thread.
 */
public class NetworkClient extends PopupHelper implements ConnectionHandler {
    /**
     * Id of the request in flight, set by each sender before sendRequest; AppController routes its
     * replies by it, so only one such request may be outstanding at a time.
     */
    public static int connectState;

    /** The one RequestHandler, created on first use. */
    private static NetworkClient instance;

    /** Screens to return to; AppController.goBack pops them. */
    public Stack pending = new Stack();
    public Object pendingHead;

    /** Request packet -> EventListener waiting for its reply (packets compare by identity). */
    private final Hashtable waiting = new Hashtable();

    /**
     * The RequestHandler that opens attachments and pages and submits forms (the targets of the
     * "openattach", "openurl", "submit" and "oa" actions).
     */
    public static synchronized NetworkClient getInstance() {
        if (instance == null) {
            instance = new RequestHandler();
        }
        return instance;
    }

    /**
     * Sends the packet on the current connector; the reply comes back to handleEvent(MessagePacket)
     * on another thread.
     */
    public void sendRequest(MessagePacket packet) {
        NetworkConnector connector = NetworkConnector.getInstance();
        connector.handler = this;
        connector.dispatch(packet);
    }

    /** Sends the packet; its reply goes to listener.onResponse instead of onMessage. */
    public void send(MessagePacket packet, EventListener listener) {
        if (listener != null) {
            waiting.put(packet, listener);
        }
        sendRequest(packet);
    }

    /** The reply of a request sent by this client. */
    public void handleEvent(MessagePacket packet) {
        if (packet == null) {
            return;
        }
        EventListener listener = (EventListener) waiting.remove(packet);
        if (listener != null) {
            listener.onResponse(packet);
        } else {
            onMessage(packet);
        }
    }

    /** Forgets the listener of a request that got no reply (called by the connector on failure). */
    void dropRequest(MessagePacket packet) {
        if (packet != null) {
            waiting.remove(packet);
        }
    }

    /** A reply that no listener waits for. Nothing here; subclasses act on it. */
    public void onMessage(MessagePacket packet) {
    }

    /**
     * Called with the screen being left when AppController goes back. Releases this client's own
     * reference to it.
     */
    public void onScreen(Screen screen) {
        if (screen != null && pendingHead == screen) {
            pendingHead = null;
        }
    }

    /** Empties this client's own stack of screens to return to. */
    public void clearPending() {
        pending.removeAllElements();
        pendingHead = null;
    }

    /** The "oa" action. No request is defined for it; it does nothing. */
    public void handleEvent(Object[] args) {
    }

    /** The "openattach" action; RequestHandler sends the request. */
    public void requestAttach(Object[] args) {
    }

    /** The "openurl" action; RequestHandler sends the request. */
    public void requestUrl(Object[] args) {
    }

    /** The "submit" action; RequestHandler sends the request. */
    public void submitForm(Object[] args) {
    }
}
