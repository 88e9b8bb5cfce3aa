package unnamed;

/**
 * The layout of a ChoiceBox (and of a TabContainerPanel): every visible child fills the inner
 * area; the preferred size is the largest child plus padding.
 */
public class FillLayout implements Layout {
    public static final FillLayout INSTANCE = new FillLayout();

    public void measure(Component owner, int width, LayoutBox result) {
        Padding p = owner.getPadding();
        LayoutBox min = owner.getMinSize();
        int w = 0;
        int h = 0;
        for (Component c = owner.getFirstChild(); c != null; c = c.nextSibling) {
            if (c.isVisible()) {
                LayoutBox b = c.measure(width - p.left - p.right);
                w = Math.max(w, b.width);
                h = Math.max(h, b.height);
            }
        }
        result.width = p.left + Math.max(min.width, w) + p.right;
        result.height = p.top + Math.max(min.height, h) + p.bottom;
    }

    public void arrange(Component owner) {
        Padding p = owner.getPadding();
        int w = Math.max(0, owner.getWidth() - p.left - p.right);
        int h = Math.max(0, owner.getHeight() - p.top - p.bottom);
        for (Component c = owner.getFirstChild(); c != null; c = c.nextSibling) {
            if (c.isVisible()) {
                c.setBounds(p.left, p.top, w, h);
            }
        }
    }
}
