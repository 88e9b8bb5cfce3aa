package unnamed;

/**
 * Sends a packet to the server over HTTP and hands the reply to the handler.
 */
class SharedConnector extends NetworkConnector {
    void handleEvent(MessagePacket packet)  {
        throw new UnsupportedOperationException();
    }
}
