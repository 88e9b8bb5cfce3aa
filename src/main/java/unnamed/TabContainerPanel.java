package unnamed;

/**
 * Holds the tab pages of a TabFolder (and its default tab). Only the selected page is visible
 * (see TabItem.isVisible), and it fills the panel.
 */
class TabContainerPanel extends Component {
    private final TabFolder folder;

    TabContainerPanel(TabFolder folder, String tag) {
        super(tag);
        this.folder = folder;
    }

    TabFolder getFolder() {
        return folder;
    }

    public Layout getDefaultLayout() {
        return FillLayout.INSTANCE;
    }
}
