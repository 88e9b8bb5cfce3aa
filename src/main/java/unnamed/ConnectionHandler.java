package unnamed;

/**
 * Receives the reply packet of a request.
 */
public interface ConnectionHandler {
    void handleEvent(MessagePacket packet);
}
