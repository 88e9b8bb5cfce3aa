/*
 * A rectangle owned by a Component and chained to other boxes of the same layout through next;
 * union grows it to cover another rectangle.
 */
package unnamed;

public class LayoutBox {

	public int left = 0, top = 0, width = 0, height = 0;
	public Component owner = null;

	public LayoutBox() {
	}

	public LayoutBox next = null; // 指向同一布局中的下一个盒子

	public LayoutBox(Component owner) {
		this.owner = owner;
	}

	public LayoutBox(Component owner, int l, int t, int w, int h) {
		this(owner);
		setBounds(l, t, w, h);
	}

	/**
	 * A zero width or height counts as empty even with a position, so union then replaces the box.
	 */
	public boolean isEmpty() {
		return width == 0 || height == 0;
	}

	public void setBounds(int l, int t, int w, int h) {
		left = l;
		top = t;
		width = w;
		height = h;
	}

	/**
	 * 当前区域为空时直接采用新区域，否则取两者合集
	 */
	public void union(int l, int t, int w, int h) {
		if (isEmpty())
			setBounds(l, t, w, h);
		else {
			// Right and bottom edges are computed before left and top change. Example: (0,0,10,10)
			// union (5,5,10,10) gives x1 = 15, y1 = 15, so the result is (0,0,15,15).
			int x1 = Math.max(left + width, l + w);
			int y1 = Math.max(top + height, t + h);
			left = Math.min(left, l);
			top = Math.min(top, t);
			width = x1 - left;
			height = y1 - top;
		}
	}
}
