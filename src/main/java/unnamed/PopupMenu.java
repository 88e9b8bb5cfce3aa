package unnamed;

/**
 * The popup list of a Menu's items, shown over the screen while the menu is open.
 */
public class PopupMenu extends Component {
    Menu menu;
    ComponentHost host;

    public PopupMenu() {
        super("menupopup");
    }

    public Menu getParentMenu() {
        return menu;
    }

    public void onChildAdded(Component child) {
        if (menu != null) {
            menu.itemCount++;
        }
    }

    protected void notifyRemoved(Component child) {
        if (menu != null) {
            menu.itemCount--;
        }
    }

    /**
     * Closes this popup and every menu popup under it.
     */
    public void dismissAll() {
        Navigator navigator = ActionDispatcher.getCanvas().getNavigator();
        PopupMenu outer = this;
        while (outer.menu != null && outer.menu.parent instanceof PopupMenu) {
            outer = (PopupMenu) outer.menu.parent;
        }
        navigator.close(outer);
    }

    /**
     * The left soft key activates the focused item; the right soft key and back close the popup.
     */
    public boolean onKeyTyped(byte type, int key) {
        if (type != 10 || host == null) {
            return false;
        }
        if (key == 32) {
            Component focused = host.getFocused();
            return focused != null && focused.activate();
        }
        if (key == 64 || key == 256) {
            ActionDispatcher.getCanvas().getNavigator().close(this);
            return true;
        }
        return false;
    }
}
