/*
 * Overlay that carries a dragged item. moveTo centers it on the pointer, each later touch
 * recenters it through the host's box, and detaching clears the remembered parent.
 */
package unnamed;

/**
 * 拖动时跟随触点移动的覆盖层组件。
 */
class DragMover extends Component {

	private Component parentItem;
	private final DragHost host;

	private DragMover(DragHost host) {
		this.host = host;
	}

	public LayoutInfo getBox() {
		return DragHost.boxOf(host);
	}

	// 将被移走的条目 offsetX/offsetY 居中到当前触点。
	protected void moveTo(Component item, int pointerX, int pointerY) {
		// Only the first call acts, and calls made while the overlay already has a child are
		// ignored. Example: item width 40 and pointer x 100 give a left edge of 80.
		if (getFirstChild() == null) {
			DragHost.boxOf(host).minimum = pointerX - (item.getWidth() / 2);
			DragHost.boxOf(host).maximum = pointerY - (item.getHeight() / 2);
			parentItem = item.parent;
			super.attachTo(item);
		}
	}

	public Component attachTo(Component newParent) {
		return this;
	}

	public Component getParentItem() {
		return parentItem;
	}

	public boolean onTouch(byte type, int x, int y) {
		DragHost.boxOf(host).minimum = x - (getWidth() / 2);
		DragHost.boxOf(host).maximum = y - (getHeight() / 2);
		invalidate();
		return true;
	}

	protected void onAttach(Component newParent) {
		DragHost.getRootItem(host).attachTo(this);
	}

	protected void onDetach(Component oldParent) {
		parentItem = null;
		detach();
	}
}
