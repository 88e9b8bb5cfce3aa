package unnamed;

class ScrollThumb extends Component {
    private final ScrollBar bar;

    ScrollThumb(ScrollBar bar, String tag) {
        super(tag);
        this.bar = bar;
    }
}
