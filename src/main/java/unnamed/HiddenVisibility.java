package unnamed;

/**
 * Dock-layout data: the side a child is docked to (1 top, 2 right, 3 left, 4 bottom, else center).
 */
public class HiddenVisibility implements LayoutInfo {
    public static final HiddenVisibility INSTANCE = new HiddenVisibility(0);
    public static final HiddenVisibility VALUE = new HiddenVisibility(1);
    public final int position;

    public HiddenVisibility(int position) {
        this.position = position;
    }
}
