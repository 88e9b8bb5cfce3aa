package unnamed;

/**
 * Owner of a DragMover: the item dragged along and the box (a BarModel read by AbsoluteLayout) that
 * holds the mover's position. Nothing creates a DragMover today (its only constructor is private),
 * so this holds just what DragMover reads.
 */
class DragHost {
    private final Component rootItem;
    private final BarModel box = new BarModel(LayoutFlags.START_END, -1, -1);

    DragHost(Component rootItem) {
        this.rootItem = rootItem;
    }

    static Component getRootItem(DragHost host) {
        return host.rootItem;
    }

    static BarModel boxOf(DragHost host) {
        return host.box;
    }
}
