package unnamed;

public class Menu extends MenuItem {
    public int itemCount;

    public Menu(String tag) {
        super(tag);
    }

    public Component getComponent()  {
        throw new UnsupportedOperationException();
    }
    public PopupMenu getPageButtons()  {
        throw new UnsupportedOperationException();
    }
    public void close()  {
        throw new UnsupportedOperationException();
    }
}
