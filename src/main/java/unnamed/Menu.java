package unnamed;

/**
 * A menu entry that opens a popup of menu items, or fires its own command when it has none.
 */
public class Menu extends MenuItem {
    public int itemCount;
    private PopupMenu popup;

    public Menu() {
        this("menu");
    }

    public Menu(String tag) {
        super(tag);
    }

    public Component addChild(Component child) {
        if (child instanceof PopupMenu) {
            popup = (PopupMenu) child;
            popup.menu = this;
            itemCount = 0;
            for (Component c = popup.getFirstChild(); c != null; c = c.nextSibling) {
                itemCount++;
            }
            return this;
        }
        return super.addChild(child);
    }

    /**
     * The popup holding this menu's items.
     */
    public Component getComponent() {
        if (popup == null) {
            addChild(new PopupMenu());
        }
        return popup;
    }

    public PopupMenu getPageButtons() {
        return (PopupMenu) getComponent();
    }

    public boolean activate() {
        if (itemCount > 0) {
            ActionDispatcher.getCanvas().getNavigator().open(popup);
            return true;
        }
        return super.activate();
    }

    /**
     * Closes the menu: its popup, and the popups it sits in when it is a submenu.
     */
    public void close() {
        if (popup != null) {
            popup.dismissAll();
        }
    }
}
