package unnamed;

import java.util.Stack;

public class NetworkClient extends PopupHelper implements ConnectionHandler {
    public static int connectState;
    public Object pendingHead;
    public Stack pending = new Stack();

    public static NetworkClient getInstance()  {
        throw new UnsupportedOperationException();
    }
    public void clearPending()  {
        throw new UnsupportedOperationException();
    }
    public void handleEvent(Object[] args)  {
        throw new UnsupportedOperationException();
    }
    public void handleEvent(MessagePacket packet)  {
        throw new UnsupportedOperationException();
    }
    public void onData(Object[] args)  {
        throw new UnsupportedOperationException();
    }
    public void onEnd(Object[] args)  {
        throw new UnsupportedOperationException();
    }
    public void onStart(Object[] args)  {
        throw new UnsupportedOperationException();
    }
    public void onMessage(MessagePacket packet)  {
        throw new UnsupportedOperationException();
    }
    public void onScreen(Screen screen)  {
        throw new UnsupportedOperationException();
    }
    public void send(MessagePacket packet, EventListener listener)  {
        throw new UnsupportedOperationException();
    }
    public void sendRequest(MessagePacket packet)  {
        throw new UnsupportedOperationException();
    }
}
