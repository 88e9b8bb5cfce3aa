package unnamed;

/**
 * An empty cell: the spacers at both ends of a ScrollPane's content. It takes no room unless
 * its style gives it a size.
 */
public class TextCell extends Component {
    public TextCell() {
        super("textcell");
    }
}
