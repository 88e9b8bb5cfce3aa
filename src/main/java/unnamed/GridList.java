package unnamed;

/**
 * A row of a list or grid (ListItem, MenuItem, the soft-key menus): an action item that can be
 * marked as the row the list starts on.
 */
public class GridList extends ActionItem {
    public GridList(String tag) {
        super(tag);
    }

    /**
     * Marks this row as the first one of the list: it takes the focus (when it is in a screen).
     */
    public void markFirst() {
        if (isFocusable()) {
            focus();
        }
    }

    /**
     * Whether activating the row closes the popup it is shown in.
     */
    public boolean isClosable() {
        return true;
    }
}
