package unnamed;

/**
 * One row of FlowLayout: its size and its boxes chained through LayoutBox.parent.
 */
class Row {
    int width;
    int height;
    Row next;
    LayoutBox children;
    private LayoutBox last;

    Row(FlowLayout layout, AccessMarker marker) {
    }

    void add(LayoutBox box) {
        box.parent = null;
        if (children == null) {
            children = box;
        } else {
            last.parent = box;
        }
        last = box;
    }
}
