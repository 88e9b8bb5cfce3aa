package unnamed;

/**
 * Callback for the reply of a request sent with NetworkClient.send.
 */
public interface EventListener {
    void onResponse(MessagePacket packet);
}
