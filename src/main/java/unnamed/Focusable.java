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

    /**
     * At least a line high, so the focus has something to show.
     */
    public LayoutBox measure(int width) {
        LayoutBox box = super.measure(width);
        if (isVisible()) {
            box.height = Math.max(box.height, Label.fontOf(this).getHeight());
        }
        return box;
    }
}
