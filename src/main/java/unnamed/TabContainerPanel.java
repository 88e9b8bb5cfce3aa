package unnamed;

class TabContainerPanel extends Component {
    private final TabFolder folder;

    TabContainerPanel(TabFolder folder, String tag) {
        super(tag);
        this.folder = folder;
    }
}
