/*
 * Lays out a component's visible children left to right in rows, wrapping whenever the next child
 * would pass the inner width. A single private pass serves both measuring and arranging. It first
 * groups the measured child boxes into a linked list of rows, each holding its summed width and
 * tallest height. It then either reports the padded size, or aligns the block of rows and sets
 * each child's bounds row by row.
 */
package unnamed;

public class FlowLayout implements Layout {
    /**
     * Used for each child's vertical place inside its row and for stretching; the block and row
     * offsets come from the component's own alignment instead.
     */
    public LayoutFlags align;

    public FlowLayout() {
        this(LayoutFlags.START_END);
    }

    public FlowLayout(LayoutFlags flags) {
        align = flags;
    }

    public void measure(Component comp, int width, LayoutBox out) {
        flowLayout(comp, false, width, out);
    }

    public void arrange(Component comp) {
        flowLayout(comp, true, comp.getWidth(), null);
    }

    /**
     * When arrange is false, out must be non-null; when true, out is ignored and the component's
     * current width is used.
     */
    private void flowLayout(Component comp, boolean arrange, int containerWidth, LayoutBox out) {
        LayoutFlags alignment = comp.getAlign();
        Padding pad = comp.getPadding();
        LayoutBox minSize = comp.getMinSize();
        Gap gap = comp.getGap();
        int innerWidth = containerWidth - pad.left - pad.right;
        int innerHeight = comp.getHeight() - pad.top - pad.bottom;
        int totalWidth = 0;
        int totalHeight = 0;
        Row first = new Row(this, null);
        Row current = first;
        for (Component child = comp.getFirstChild(); child != null; child = child.nextSibling) {
            if (child.isVisible()) {
                // A break child is measured but never added, so it gets no bounds; when it opens a
                // new row, its own size still sets that row's starting width and height.
                boolean forceBreak = "break".equals(child.getType());
                LayoutBox childBox = child.measure(innerWidth);
                // The gap goes only between items. Example: inner width 100, gap 4, widths 40, 40,
                // 30: 40 + 4 + 40 = 84, then 84 + 4 + 30 = 118 > 100, so 30 starts a new row.
                // Nothing ends the first row while it is still empty, so no empty row leads.
                if ((forceBreak || current.width + (current.width == 0 ? 0 : gap.horizontal) + childBox.width > innerWidth)
                        && (current != first || current.children != null)) {
                    totalWidth = Math.max(totalWidth, current.width);
                    totalHeight += current.height + (totalHeight == 0 ? 0 : gap.vertical);
                    current.next = new Row(this, null);
                    current = current.next;
                    current.width = childBox.width;
                    current.height = childBox.height;
                } else {
                    current.width += (current.width == 0 ? 0 : gap.horizontal) + childBox.width;
                    current.height = Math.max(current.height, childBox.height);
                }
                if (!forceBreak) {
                    current.add(childBox);
                }
            }
        }
        // A final row whose width is zero, such as an unused first row, adds nothing to the
        // totals.
        if (current.width != 0) {
            totalWidth = Math.max(totalWidth, current.width);
            totalHeight += current.height + (totalHeight == 0 ? 0 : gap.vertical);
        }
        if (!arrange) {
            // The measured size is at least the minimum size plus padding.
            out.width = pad.left + Math.max(minSize.width, totalWidth) + pad.right;
            out.height = pad.top + Math.max(minSize.height, totalHeight) + pad.bottom;
            return;
        }
        int startX = 0;
        int startY = 0;
        int curXOffset = 0;
        // Without alignment flags every offset stays zero, so placement starts at the origin and
        // the padding is not applied.
        if (alignment != null) {
            startX = pad.left + alignment.offsetX(innerWidth, totalWidth);
            startY = pad.top + alignment.offsetY(innerHeight, totalHeight);
        }
        current = first;
        while (current != null) {
            if (alignment != null) {
                curXOffset = alignment.offsetX(totalWidth, current.width);
            }
            for (LayoutBox lb = current.children; lb != null; lb = lb.next) {
                Component childComp = lb.owner;
                int childHeight = lb.height;
                // The offset is taken from the measured height before any stretching below.
                int yOffset = align.offsetY(current.height, childHeight);
                // Justify stretches every child in the row to the row's full height.
                if (align.isJustify()) {
                    childHeight = current.height;
                }
                childComp.setBounds(startX + curXOffset, startY + yOffset, lb.width, childHeight);
                curXOffset += lb.width + gap.horizontal;
            }
            // The vertical gap is also added after the last row, but by then no more rows are
            // placed.
            startY += current.height + gap.vertical;
            current = current.next;
        }
    }
}
