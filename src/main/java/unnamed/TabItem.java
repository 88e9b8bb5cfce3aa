package unnamed;

/**
 * A page of a TabFolder. Its button (a TabItemButton shown in the folder's button row) carries
 * the caption and image; the page itself is visible only while the folder has it selected.
 * Attributes: caption (or title, label), image (or icon), selected/active (ask to be the selected
 * tab when added: isReady), enabled.
 */
public class TabItem extends Component {
    private final TabItemButton button;
    private boolean shown;
    private boolean ready;
    private boolean enabled = true;

    public TabItem() {
        super("tabitem");
        button = new TabItemButton(this);
    }

    /**
     * The folder that owns the tab (it is the tab's parent's folder), or null.
     */
    static TabFolder folderOf(TabItem tab) {
        return tab.parent instanceof TabContainerPanel ? ((TabContainerPanel) tab.parent).getFolder() : null;
    }

    public Component getComponent() {
        return button;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Empties the page (the folder calls it on its default tab when it is reset).
     */
    public void cleanup() {
        clearChildren();
    }

    /**
     * Marks the tab (and its button) active; with notify, an activated tab also asks its folder
     * to select it.
     */
    public void setActive(boolean active, boolean notify) {
        button.setSelected(active);
        if (notify && active) {
            TabFolder folder = folderOf(this);
            if (folder != null && TabFolder.currentTabOf(folder) != this) {
                folder.selectTab(this);
            }
        }
        invalidate();
    }

    public void setSelected(boolean selected) {
        shown = selected;
        super.setSelected(selected);
    }

    public boolean isVisible() {
        return shown && super.isVisible();
    }

    /**
     * Whether the tab can be selected: TabFolder adds a tab that is not as an unselected one.
     */
    public boolean isFocusable() {
        return enabled && super.isVisible();
    }

    public boolean applyAttribute(String name, String value) {
        if ("caption".equals(name) || "title".equals(name) || "label".equals(name)) {
            button.setCaption(value);
            return true;
        }
        if ("image".equals(name) || "icon".equals(name)) {
            button.setImage(value);
            return true;
        }
        if ("selected".equals(name) || "active".equals(name)) {
            ready = Utils.parseBoolean(value);
            return true;
        }
        if ("enabled".equals(name)) {
            enabled = Utils.parseBoolean(value);
            button.setEnabled(enabled);
            return true;
        }
        return super.applyAttribute(name, value);
    }
}
