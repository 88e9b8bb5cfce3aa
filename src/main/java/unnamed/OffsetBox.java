package unnamed;

class OffsetBox extends Component {
    private final ScrollPane pane;

    OffsetBox(ScrollPane pane, String tag) {
        super(tag);
        this.pane = pane;
    }
}
