package unnamed;

class DragHost {
    static Component getRootItem(DragHost host)  {
        throw new UnsupportedOperationException();
    }
    static BarModel boxOf(DragHost host)  {
        throw new UnsupportedOperationException();
    }
}
