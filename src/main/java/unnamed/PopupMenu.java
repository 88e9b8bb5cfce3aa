package unnamed;

public class PopupMenu extends Component {
    public PopupMenu() {
        super("popupmenu");
    }

    public Menu getParentMenu()  {
        throw new UnsupportedOperationException();
    }
    public void dismissAll()  {
        throw new UnsupportedOperationException();
    }
}
