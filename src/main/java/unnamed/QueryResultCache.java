package unnamed;

public class QueryResultCache implements FrameListener {
    public static QueryResultCache instance = new QueryResultCache();
    public String subKey;

    public boolean handleEvent(Object event, Object[] data)  {
        throw new UnsupportedOperationException();
    }
    public void onPush()  {
        throw new UnsupportedOperationException();
    }
    public void onPop()  {
        throw new UnsupportedOperationException();
    }
    public void clearFor(Screen screen)  {
        throw new UnsupportedOperationException();
    }
    public void storeResult(MessagePacket packet)  {
        throw new UnsupportedOperationException();
    }
}
