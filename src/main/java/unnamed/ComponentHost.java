package unnamed;

public class ComponentHost {
    protected Component root;
    protected Component owner;

    public ComponentHost(Component root, boolean last) {
        this.root = root;
    }

    public boolean forwardKey(byte type, int key)  {
        throw new UnsupportedOperationException();
    }
    public boolean handleKey(byte type, int key)  {
        throw new UnsupportedOperationException();
    }
    public boolean handleKeyEvent(byte type, int key, int time)  {
        throw new UnsupportedOperationException();
    }
    public boolean onKey(byte type, int key)  {
        throw new UnsupportedOperationException();
    }
    public boolean onKeyTyped(byte type, int key)  {
        throw new UnsupportedOperationException();
    }
    public boolean onTouch(byte type, int x, int y)  {
        throw new UnsupportedOperationException();
    }
    public void detach(Component c)  {
        throw new UnsupportedOperationException();
    }
    public void notifyRemoved(Component c)  {
        throw new UnsupportedOperationException();
    }
}
