package unnamed;

class ScrollPaneBar extends ScrollBar {
    private final ScrollPane pane;

    ScrollPaneBar(ScrollPane pane, String tag) {
        super(tag);
        this.pane = pane;
    }
}
