package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The viewport of a ScrollPane. It lays out the whole pane (ScrollPane.layoutContent only calls
 * this one), stacks the content along the pane's axis, keeps the scroll offsets in range and the
 * bar in step with them.
 *
 * Children keep content coordinates (not shifted by the offsets), which is what ScrollPane's
 * isVisible and scrollIntoView compute with; the offsets are applied when painting and when
 * looking for the component under a point.
 */
class OffsetBox extends Component {
    private final ScrollPane pane;

    /**
     * The one layout of this viewport; ScrollPane.setHorizontal sets its run direction.
     */
    private final BoxLayout layout = new BoxLayout(false, LayoutFlags.JUSTIFY);

    /**
     * The focused component that was last brought into view, so that a later layout does not
     * undo a drag by jumping back to it.
     */
    private Component shownFocus;

    OffsetBox(ScrollPane pane, String tag) {
        super(tag);
        this.pane = pane;
    }

    public Layout getDefaultLayout() {
        return layout;
    }

    /** Horizontal scroll offset applied to the content. */
    int getScrollX() {
        return ScrollPane.getOffsetX(pane);
    }

    /** Vertical scroll offset applied to the content. */
    int getScrollY() {
        return ScrollPane.getOffsetY(pane);
    }

    public void onChildAdded(Component child) {
        super.onChildAdded(child);
        if (!pane.isSpacer(child)) {
            pane.onChildAdded(child);
        }
    }

    /**
     * Removes the content but keeps the spacers, and scrolls back to the start.
     */
    public void clearChildren() {
        Component c = getLastChild();
        while (c != null) {
            Component previous = c.previousSibling;
            if (!pane.isSpacer(c)) {
                removeChild(c);
            }
            c = previous;
        }
        shownFocus = null;
        ScrollPane.clampOffsetXOf(pane, 0);
        ScrollPane.clampOffsetYOf(pane, 0);
    }

    /**
     * The preferred size is the whole content, as the stacking below lays it out.
     */
    public LayoutBox measure(int width) {
        LayoutBox box = new LayoutBox(this);
        if (!isVisible()) {
            return box;
        }
        Padding p = getPadding();
        LayoutBox min = getMinSize();
        int[] size = new int[2];
        measureContent(width - p.left - p.right, size);
        box.width = p.left + Math.max(min.width, size[0]) + p.right;
        box.height = p.top + Math.max(min.height, size[1]) + p.bottom;
        return box;
    }

    /**
     * Measures the visible children. Returns the first measured box; the boxes are chained through
     * their next field in child order. size receives the content width and height.
     */
    private LayoutBox measureContent(int hint, int[] size) {
        boolean row = layout.horizontal;
        Gap gap = getGap();
        LayoutBox first = null;
        LayoutBox last = null;
        boolean any = false;
        int w = 0;
        int h = 0;
        for (Component c = getFirstChild(); c != null; c = c.nextSibling) {
            if (!c.isVisible() || "break".equals(c.getType())) {
                continue;
            }
            LayoutBox b = c.measure(hint);
            int extent = row ? b.width : b.height;
            // Gaps only go between children that take room, so empty spacers add nothing.
            int g = (any && extent > 0) ? (row ? gap.horizontal : gap.vertical) : 0;
            if (row) {
                w += b.width + g;
                h = Math.max(h, b.height);
            } else {
                h += b.height + g;
                w = Math.max(w, b.width);
            }
            any |= extent > 0;
            if (first == null) {
                first = b;
            } else {
                last.next = b;
            }
            last = b;
        }
        size[0] = w;
        size[1] = h;
        return first;
    }

    protected void layoutContent() {
        boolean horizontal = ScrollPane.isHorizontal(pane);
        ScrollBar bar = pane.getScrollBar();
        ScrollPaneBar paneBar = (bar instanceof ScrollPaneBar && bar.parent == pane) ? (ScrollPaneBar) bar : null;
        Padding p = getPadding();
        int[] size = new int[2];
        LayoutBox first = null;
        int vw = 0;
        int vh = 0;
        // A second pass runs only when the bar appears or disappears, since that changes the
        // room left for the content.
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 0) {
                fitPaneInParent(horizontal);
            }
            Layout paneLayout = pane.getLayout();
            if (paneLayout != null) {
                paneLayout.arrange(pane);
            }
            vw = Math.max(0, getWidth() - p.left - p.right);
            vh = Math.max(0, getHeight() - p.top - p.bottom);
            first = measureContent(vw, size);
            boolean needed = horizontal ? size[0] > vw : size[1] > vh;
            if (paneBar == null || paneBar.isNeeded() == needed || pass == 1) {
                break;
            }
            paneBar.setNeeded(needed);
        }

        ScrollPane.setViewportWidth(pane, vw);
        ScrollPane.setViewportHeight(pane, vh);
        ScrollPane.setContentWidth(pane, size[0]);
        ScrollPane.setContentHeight(pane, size[1]);
        ScrollPane.setMaxOverscroll(pane, Math.max(1, (horizontal ? vw : vh) * 3 / 4));

        arrangeContent(first, size, vw, vh);
        for (Component c = getFirstChild(); c != null; c = c.nextSibling) {
            if (c.isVisible()) {
                c.layoutContent();
            }
        }

        if (ScrollPane.isAutoScroll(pane) && ScrollPane.isScrolled(pane)) {
            // New content in an auto-scrolling pane: show its end.
            ScrollPane.setScrolled(pane, false);
            ScrollPane.clampOffsetXOf(pane, size[0] - vw);
            ScrollPane.clampOffsetYOf(pane, size[1] - vh);
        } else {
            ScrollPane.clampOffsetXOf(pane, ScrollPane.getOffsetX(pane));
            ScrollPane.clampOffsetYOf(pane, ScrollPane.getOffsetY(pane));
        }
        showFocused();
        ScrollPane.updateScrollBarsOf(pane);

        // The pane's other children (the bar) after the bar model is up to date.
        for (Component c = pane.getFirstChild(); c != null; c = c.nextSibling) {
            if (c != this && c.isVisible()) {
                c.layoutContent();
            }
        }
    }

    /**
     * A pane's preferred size is its whole content, so a layout that gives children their
     * preferred size (a box) makes it longer than the room there is. Along its scroll axis the
     * pane is cut back to the inner edge of its parent, so that it scrolls instead.
     */
    private void fitPaneInParent(boolean horizontal) {
        Component parent = pane.parent;
        if (parent == null) {
            return;
        }
        Padding pp = parent.getPadding();
        int right = pp != null ? pp.right : 0;
        int bottom = pp != null ? pp.bottom : 0;
        if (horizontal) {
            int room = parent.getWidth() - right - pane.getX();
            if (room > 0 && pane.getWidth() > room) {
                pane.setBounds(pane.getX(), pane.getY(), room, pane.getHeight());
            }
        } else {
            int room = parent.getHeight() - bottom - pane.getY();
            if (room > 0 && pane.getHeight() > room) {
                pane.setBounds(pane.getX(), pane.getY(), pane.getWidth(), room);
            }
        }
    }

    /**
     * Places the measured children one after the other from the padding corner, in content
     * coordinates; the cross axis follows the layout's alignment policy.
     */
    private void arrangeContent(LayoutBox first, int[] size, int vw, int vh) {
        boolean row = layout.horizontal;
        LayoutFlags policy = layout.alignmentPolicy != null ? layout.alignmentPolicy : LayoutFlags.JUSTIFY;
        Padding p = getPadding();
        Gap gap = getGap();
        int crossW = Math.max(vw, size[0]);
        int crossH = Math.max(vh, size[1]);
        int x = p.left;
        int y = p.top;
        boolean any = false;
        for (LayoutBox b = first; b != null; b = b.next) {
            Component c = b.owner;
            if (row) {
                if (any && b.width > 0) {
                    x += gap.horizontal;
                }
                int h = b.height;
                int oy = policy.offsetY(crossH, h);
                if (policy.isJustify()) {
                    h = crossH;
                }
                c.setBounds(x, y + oy, b.width, h);
                x += b.width;
                any |= b.width > 0;
            } else {
                if (any && b.height > 0) {
                    y += gap.vertical;
                }
                int w = b.width;
                int ox = policy.offsetX(crossW, w);
                if (policy.isJustify()) {
                    w = crossW;
                }
                c.setBounds(x + ox, y, w, b.height);
                y += b.height;
                any |= b.height > 0;
            }
        }
    }

    /**
     * Brings the focused component into view when the focus has moved onto something inside this
     * viewport since the last layout.
     */
    private void showFocused() {
        ComponentHost host = getHost();
        Component focused = host != null ? host.getFocused() : null;
        if (focused == null || focused == shownFocus || !isAncestorOf(focused)) {
            return;
        }
        shownFocus = focused;
        pane.scrollIntoView(focused, false, LayoutFlags.CENTER);
    }

    private boolean isAncestorOf(Component c) {
        for (Component p = c.parent; p != null; p = p.parent) {
            if (p == this) {
                return true;
            }
        }
        return false;
    }

    protected void paintContent(Graphics g) {
        int ox = getScrollX();
        int oy = getScrollY();
        g.translate(-ox, -oy);
        super.paintContent(g);
        g.translate(ox, oy);
    }

    Component componentAt(int px, int py) {
        if (!isVisible() || px < 0 || py < 0 || px >= getWidth() || py >= getHeight()) {
            return null;
        }
        int cx = px + getScrollX();
        int cy = py + getScrollY();
        for (Component c = getLastChild(); c != null; c = c.previousSibling) {
            Component hit = c.componentAt(cx - c.getX(), cy - c.getY());
            if (hit != null) {
                return hit;
            }
        }
        return this;
    }
}
