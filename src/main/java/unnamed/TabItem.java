package unnamed;

public class TabItem extends Component {
    public TabItem() {
        super("tabitem");
    }

    static TabFolder getListener(TabItem tab)  {
        throw new UnsupportedOperationException();
    }
    public Component getComponent()  {
        throw new UnsupportedOperationException();
    }
    public boolean isReady()  {
        throw new UnsupportedOperationException();
    }
    public void cleanup()  {
        throw new UnsupportedOperationException();
    }
    public void setActive(boolean active, boolean notify)  {
        throw new UnsupportedOperationException();
    }
}
