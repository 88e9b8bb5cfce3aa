package unnamed;

/**
 * An empty component that can take the focus (the form field types that have no editor here).
 */
public class Focusable extends Component {
    public Focusable() {
        super("focusable");
    }

    public boolean isFocusable() {
        return isVisible();
    }
}
