package unnamed;

/**
 * A layout manager that aligns and justifies the content horizontally or vertically.
 */
public class BoxLayout implements Layout {
    /**
     * When true, children run left to right with gap.horizontal between them and the row is as tall as the
     * tallest child; when false they stack top to bottom with gap.vertical.
     */
    public boolean horizontal;
    /**
     * Places each child across the other axis within the content size; a justify policy stretches
     * the child to fill it.
     */
    public LayoutFlags alignmentPolicy;
    
    public BoxLayout() {
        this(true, LayoutFlags.START_END);
    }
    
    public BoxLayout(boolean horizontal) {
        this(horizontal, LayoutFlags.START_END);
    }
    
    public BoxLayout(boolean horizontal, LayoutFlags alignmentPolicy) {
        this.horizontal = horizontal;
        this.alignmentPolicy = alignmentPolicy;
    }
    
    public void measure(Component owner, int maxWidth, LayoutBox result) {
        performLayout(owner, false, maxWidth, result);
    }
    
    public void arrange(Component owner) {
        performLayout(owner, true, owner.getWidth(), null);
    }
    
    private void performLayout(Component owner, boolean layout, int maxWidth, LayoutBox result) {
        LayoutFlags alignment = owner.getAlign();
        Padding padding = owner.getPadding();
        LayoutBox minBox = owner.getMinSize();
        Gap gap = owner.getGap();
        // Left and right padding reduce the width, top and bottom the height.
        int maximumWidth = maxWidth - padding.left - padding.right;
        int maximumHeight = owner.getHeight() - padding.top - padding.bottom;
        int contentWidth = 0;
        int contentHeight = 0;
        LayoutBox firstBox = null;
        LayoutBox lastBox = null;
        for (Component o = owner.getFirstChild(); o != null; o = o.nextSibling) {
            // Hidden children and children named "break" take no space and receive no bounds.
            if (o.isVisible() == true && !"break".equals(o.getType())) {
                LayoutBox box = o.measure(maximumWidth);
                if (horizontal == true) {
                    // The gap counts only between children, e.g. widths 30 and 40 with gap 5 give
                    // 75.
                    contentWidth += box.width + (firstBox != null ? gap.horizontal : 0);
                    contentHeight = Math.max(box.height, contentHeight);
                } else {
                    contentWidth = Math.max(box.width, contentWidth);
                    contentHeight += box.height + (firstBox != null ? gap.vertical : 0);
                }
                // Measured boxes are chained in child order through their next field; the layout
                // pass walks this chain.
                if (firstBox == null) {
                    lastBox = box;
                    firstBox = box;
                } else {
                    lastBox.next = box;
                    lastBox = box;
                }
            }
        }
        
        if (layout == false) {
            // Measure only: the larger of content and minimum size plus padding, e.g. content 75,
            // minimum 100, padding 4+4 gives 108. result must be non-null here.
            result.width = padding.left + Math.max(minBox.width, contentWidth) + padding.right;
            result.height = padding.top + Math.max(minBox.height, contentHeight) + padding.bottom;
            return;
        }
        
        int startX = 0;
        int startY = 0;
        int x = 0;
        int y = 0;
        // With no owner alignment, content starts at 0,0 without any padding offset.
        if (alignment != null) {
            // Justify makes the content fill all available space across the run axis (the height of
            // a row, the width of a column) before offsets are taken, so that children with a justify
            // policy stretch to it.
            if (alignment.isJustify()) {
                if (horizontal == true) {
                    contentHeight = maximumHeight;
                } else {
                    contentWidth = maximumWidth;
                }
            }
            startX = padding.left + alignment.offsetX(maximumWidth, contentWidth);
            startY = padding.top + alignment.offsetY(maximumHeight, contentHeight);
        }
        
        if (horizontal == true) {
            LayoutBox box = firstBox;
            while (box != null) {
                Component o = box.owner;
                int oHeight = box.height;
                // The offset uses the child's measured height, taken before a justify policy
                // stretches it.
                int oY = alignmentPolicy.offsetY(contentHeight, oHeight);
                if (alignmentPolicy.isJustify()) {
                    oHeight = contentHeight;
                }
                o.setBounds(startX + x, startY + y + oY, box.width, oHeight);
                x += box.width + gap.horizontal;
                box = box.next;
            }
        } else {
            LayoutBox box = firstBox;
            while (box != null) {
                Component o = box.owner;
                int oWidth = box.width;
                int oX = alignmentPolicy.offsetX(contentWidth, oWidth);
                if (alignmentPolicy.isJustify()) {
                    oWidth = contentWidth;
                }
                o.setBounds(startX + x + oX, startY + y, oWidth, box.height);
                y += box.height + gap.vertical;
                box = box.next;
            }
        }
    }
}
