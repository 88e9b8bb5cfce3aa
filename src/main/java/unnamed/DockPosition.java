package unnamed;

/**
 * Dock-layout data: the side a child is docked to (1 top, 2 right, 3 left, 4 bottom, else center).
 */
public class DockPosition implements LayoutInfo {
    public static final DockPosition CENTER = new DockPosition(0);
    public static final DockPosition TOP = new DockPosition(1);
    public final int position;

    public DockPosition(int position) {
        this.position = position;
    }
}
