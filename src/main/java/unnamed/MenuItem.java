/*
 * Makes a list item whose activation also closes the enclosing menu when it sits in a PopupMenu.
 */
package unnamed;

public class MenuItem extends ListItem {
	public MenuItem() {
		this("menuitem");
	}

	public MenuItem(final String tag) {
		super(tag);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean activate() {
		// The parent is read before super.activate runs; true is returned even when nothing was
		// dispatched.
		final Component owner = this.parent;
		super.activate();
		if (owner != null && owner instanceof PopupMenu) {
			((PopupMenu)owner).getParentMenu().close();
		}
		return true;
	}

}
