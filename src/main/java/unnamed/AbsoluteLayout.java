/*
 * Places each visible child inside the parent's padding. A child with a BarModel gets the offset,
 * size and alignment that model gives; any other child gets its measured size at the padding
 * corner. measure and arrange share doLayout. arrange sets bounds against the parent's width.
 * measure only reports the padding plus the larger of the minimum size and the widest and tallest
 * child.
 */
package unnamed;

/**
 * 将每个可见子 Item 按各自的盒模型定位在内边距区域内，并计算包络尺寸。
 */
public class AbsoluteLayout implements Layout {

	public static final AbsoluteLayout INSTANCE = new AbsoluteLayout();

	private AbsoluteLayout() {
	}

	public void measure(Component parent, int wHint, LayoutBox size) {
		doLayout(parent, false, wHint, size);
	}

	public void arrange(Component parent) {
		doLayout(parent, true, parent.getWidth(), null);
	}

	/**
	 * 布局的共用核心，doLayout=true 时将自己的子节点 setBounds，否则只计算最大包络。
	 */
	private void doLayout(Component parent, boolean doLayout, int wHint, LayoutBox size) {
		Padding p = parent.getPadding();
		LayoutBox minSize = parent.getMinSize();
		int availWidth = wHint - p.left - p.right;
		// Height comes from the parent's current height even when measuring, so fractional and
		// aligned heights follow the last known height.
		int availHeight = parent.getHeight() - p.top - p.bottom;
		int w = 0;
		int h = 0;

		// w/h 累积为最宽、最高的子节点尺寸，offset 用来给每个子节点计算相对位置。
		for (Component child = parent.getFirstChild(); child != null; child = child.nextSibling) {
			if (child.isVisible()) {
				int offsetX = 0;
				int offsetY = 0;
				int newWidth = 0;
				int newHeight = 0;
				LayoutBox s = null;
				LayoutInfo box = child.getBox();
				if (box instanceof BarModel) {
					BarModel bb = (BarModel) box;
					LayoutFlags style = bb.style;

					// 基础偏移取自 minimum/maximum。
					offsetX = bb.minimum;
					offsetY = bb.maximum;

					// 宽度优先级：固定像素 > 自动测量(负值) > 百分比。
					if (bb.value > FixedPoint.ONE) {
						newWidth = FixedPoint.toInt(bb.value);
					} else if (bb.value < 0) {
						s = child.measure(availWidth);
						newWidth = s.width;
					} else {
						newWidth = FixedPoint.toInt(FixedPoint.multiply(FixedPoint.fromInt(availWidth), bb.value));
					}

					// 高度优先级：固定像素 > 自动测量(负值) > 百分比。
					if (bb.step > FixedPoint.ONE) {
						newHeight = FixedPoint.toInt(bb.step);
					} else if (bb.step < 0) {
						// Reuses the width measurement when one was made; otherwise measures at
						// the width just chosen.
						if (s == null) {
							s = child.measure(newWidth);
						}
						newHeight = s.height;
					} else {
						newHeight = FixedPoint.toInt(FixedPoint.multiply(FixedPoint.fromInt(availHeight), bb.step));
					}

					// isCenter adds all the leftover width to the offset and isFill adds half;
					// isTop and isFillVertical do the same vertically.
					if (style != null) {
						if (style.isCenter()) {
							offsetX += (availWidth - newWidth);
						} else if (style.isFill()) {
							offsetX += ((availWidth - newWidth) / 2);
						}

						if (style.isTop()) {
							offsetY += (availHeight - newHeight);
						} else if (style.isFillVertical()) {
							offsetY += ((availHeight - newHeight) / 2);
						}
					}
				} else {
					s = child.measure(availWidth);
					newWidth = s.width;
					newHeight = s.height;
				}

				if (doLayout) {
					child.setBounds(p.left + offsetX, p.top + offsetY, newWidth, newHeight);
				}
				w = Math.max(w, newWidth);
				h = Math.max(h, newHeight);
			}
		}

		if (!doLayout) {
			size.width = p.left + Math.max(minSize.width, w) + p.right;
			size.height = p.top + Math.max(minSize.height, h) + p.bottom;
		}
	}
}
