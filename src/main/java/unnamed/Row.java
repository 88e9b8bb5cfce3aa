package unnamed;

/**
 * One row of FlowLayout: its size and its boxes chained through LayoutBox.next.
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
        box.next = null;
        if (children == null) {
            children = box;
        } else {
            last.next = box;
        }
        last = box;
    }
}
