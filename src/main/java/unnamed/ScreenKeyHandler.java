package unnamed;

/**
 * Key handler for a popup menu screen; keys it does not consume are passed on through forwardKey.
 */
class ScreenKeyHandler extends ComponentHost {

	private final Menu target;
	private final PopupMenu screen;

	ScreenKeyHandler(PopupMenu screen, Component root, boolean last, Menu target) {
		super(root, last);
		this.screen = screen;
		this.target = target;
	}

	public boolean handleKey(byte type, int key) {
		switch (type) {
		case 10:
		case 12:
			switch (key) {
			case 4:
			case 256:
				closeOrBack();
				return true;
			case 8:
				// Looks for a Menu first along the next siblings of the root, then along the
				// previous siblings; only the first one found is activated.
				Component child = super.root;
				while (child != null) {
					if (child instanceof Menu) {
						this.detach(child);
						((Menu)child).activate();
						return true;
					} else {
						child = child.nextSibling;
					}
				}
				child = root;
				while (child != null) {
					if (child instanceof Menu) {
						this.detach(child);
						((Menu)child).activate();
						break;
					} else {
						child = child.previousSibling;
					}
				}
				return true;
			}
			break;
		}
		if (!super.handleKey(type, key)) {
			return forwardKey(type, key);
		}
		return true;
	}

	public boolean handleTap(byte type, int x, int y) {
		boolean consumed = super.handleTap(type, x, y);
		// A tap (21) closes the menu only when the host did not consume it.
		if (type == 21 && !consumed) {
			closeOrBack();
			return true;
		}
		return consumed;
	}

	private void closeOrBack() {
		final PopupMenu menu = (PopupMenu) super.owner;
		final Menu parent = screen.getParentMenu();
		// Only the parent menu is closed, unless that parent sits directly in a PopupMenu; then
		// the whole popup is dismissed.
		if (parent != null && !(parent.parent instanceof PopupMenu) ) {
			parent.close();
		} else {
			menu.dismissAll();
		}
	}
}
