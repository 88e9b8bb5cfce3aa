package unnamed;

/**
 * Runs one request of a connector off the UI thread.
 */
class DispatchThread extends Thread {
    private final NetworkConnector connector;
    private final MessagePacket packet;

    DispatchThread(NetworkConnector connector, MessagePacket packet) {
        this.connector = connector;
        this.packet = packet;
    }

    public void run() {
        connector.handleEvent(packet);
    }
}
