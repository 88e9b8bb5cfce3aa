package unnamed;

/**
 * The layout of the style value gridlayout(c,r): children flow c to a row, the columns share the
 * inner width equally, and each row is as tall as its tallest child. A "break" child ends the
 * current row early. The row count r is only the author's estimate; rows grow as needed.
 */
public class GridLayout implements Layout {
    public final int columns;
    public final int rows;

    public GridLayout(int columns, int rows) {
        this.columns = columns < 1 ? 1 : columns;
        this.rows = rows < 0 ? 0 : rows;
    }

    public void measure(Component owner, int width, LayoutBox result) {
        compute(owner, false, width, result);
    }

    public void arrange(Component owner) {
        compute(owner, true, owner.getWidth(), null);
    }

    private void compute(Component owner, boolean arrange, int width, LayoutBox result) {
        Padding padding = owner.getPadding();
        LayoutBox minSize = owner.getMinSize();
        Gap gap = owner.getGap();
        int innerWidth = width - padding.left - padding.right;
        int cellWidth = (innerWidth - gap.horizontal * (columns - 1)) / columns;
        if (cellWidth < 0) {
            cellWidth = 0;
        }

        // First pass: measure every cell and note the row heights and the widest cell.
        int widest = 0;
        int usedColumns = 0;
        int column = 0;
        int rowHeight = 0;
        int totalHeight = 0;
        int rowCount = 0;
        LayoutBox first = null;
        LayoutBox last = null;
        for (Component child = owner.getFirstChild(); child != null; child = child.nextSibling) {
            if (!child.isVisible()) {
                continue;
            }
            if ("break".equals(child.getType())) {
                if (column > 0) {
                    totalHeight += (rowCount > 0 ? gap.vertical : 0) + rowHeight;
                    rowCount++;
                    column = 0;
                    rowHeight = 0;
                }
                continue;
            }
            LayoutBox box = child.measure(cellWidth);
            box.left = column;
            box.top = rowCount;
            if (first == null) {
                first = box;
            } else {
                last.next = box;
            }
            last = box;
            widest = Math.max(widest, box.width);
            rowHeight = Math.max(rowHeight, box.height);
            column++;
            usedColumns = Math.max(usedColumns, column);
            if (column == columns) {
                totalHeight += (rowCount > 0 ? gap.vertical : 0) + rowHeight;
                rowCount++;
                column = 0;
                rowHeight = 0;
            }
        }
        if (column > 0) {
            totalHeight += (rowCount > 0 ? gap.vertical : 0) + rowHeight;
            rowCount++;
        }

        if (!arrange) {
            int contentWidth = usedColumns == 0 ? 0 : usedColumns * widest + gap.horizontal * (usedColumns - 1);
            result.width = padding.left + Math.max(minSize.width, contentWidth) + padding.right;
            result.height = padding.top + Math.max(minSize.height, totalHeight) + padding.bottom;
            return;
        }

        // Second pass: row heights, then bounds.
        int[] heights = new int[rowCount];
        for (LayoutBox box = first; box != null; box = box.next) {
            heights[box.top] = Math.max(heights[box.top], box.height);
        }
        int y = padding.top;
        int row = 0;
        for (LayoutBox box = first; box != null; box = box.next) {
            while (row < box.top) {
                y += heights[row] + gap.vertical;
                row++;
            }
            int x = padding.left + box.left * (cellWidth + gap.horizontal);
            box.owner.setBounds(x, y, cellWidth, heights[box.top]);
        }
    }
}
