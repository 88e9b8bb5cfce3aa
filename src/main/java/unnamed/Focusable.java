package unnamed;

public class Focusable extends Component {
    public Focusable() {
        super("focusable");
    }
}
