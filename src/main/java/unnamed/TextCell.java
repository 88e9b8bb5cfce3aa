package unnamed;

public class TextCell extends Component {
    public TextCell() {
        super("textcell");
    }
}
