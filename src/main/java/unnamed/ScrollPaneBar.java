package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The bar of a ScrollPane: docked to the right of a vertical pane (to the bottom of a horizontal
 * one) and shown only while the content is larger than the viewport. Dragging it scrolls the pane.
 */
class ScrollPaneBar extends ScrollBar {
    /** Thickness used when the style gives the bar no size. */
    static final int DEFAULT_SIZE = 4;

    private static final DockPosition EAST = new DockPosition(2);
    private static final DockPosition SOUTH = new DockPosition(4);

    private final ScrollPane pane;

    /** Set by the viewport's layout: the content does not fit. */
    private boolean needed;

    ScrollPaneBar(ScrollPane pane, String tag) {
        super(tag);
        this.pane = pane;
    }

    boolean isNeeded() {
        return needed;
    }

    void setNeeded(boolean needed) {
        if (this.needed != needed) {
            this.needed = needed;
            invalidate();
        }
    }

    public boolean isVisible() {
        return needed && super.isVisible();
    }

    public LayoutInfo getBox() {
        LayoutInfo box = super.getBox();
        if (box != null) {
            return box;
        }
        return ScrollPane.isHorizontal(pane) ? SOUTH : EAST;
    }

    public LayoutBox measure(int width) {
        LayoutBox box = super.measure(width);
        if (isVisible()) {
            if (ScrollPane.isHorizontal(pane)) {
                if (box.height == 0) {
                    box.height = DEFAULT_SIZE;
                }
            } else if (box.width == 0) {
                box.width = DEFAULT_SIZE;
            }
        }
        return box;
    }

    protected void paintContent(Graphics g) {
        if (findAttribute("bg-color", false) == null) {
            g.setColor(0xdddddd);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        super.paintContent(g);
    }

    /**
     * The bar value (0..ONE) becomes the pane offset over the hidden part of the content.
     */
    protected void onDragEnd() {
        int value = getValue();
        if (ScrollPane.isHorizontal(pane)) {
            int hidden = ScrollPane.getContentWidth(pane) - ScrollPane.getViewportWidth(pane);
            ScrollPane.clampOffsetXOf(pane, FixedPoint.toInt(FixedPoint.multiply(value, FixedPoint.fromInt(Math.max(0, hidden)))));
        } else {
            int hidden = ScrollPane.getContentHeight(pane) - ScrollPane.getViewportHeight(pane);
            ScrollPane.clampOffsetYOf(pane, FixedPoint.toInt(FixedPoint.multiply(value, FixedPoint.fromInt(Math.max(0, hidden)))));
        }
        pane.repaint();
    }
}
