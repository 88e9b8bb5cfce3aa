/*
 * Makes a link styled with class "treefield" that holds a PagedSelectDialog; focused type-10 input
 * and any tap go to consumeKey, and setEntry or setLabel set its text and href.
 */
package unnamed;

public class TreeFieldItem extends Link {
	public String title = "";
	public String description = "";

	public boolean selected = false;

	public TreeFieldItem() {
		super.setAttribute("class", "treefield");
		super.dialog = new PagedSelectDialog();
	}

	public boolean onKeyTyped(final byte type, final int key) {
		if (isFocused()) {
			// Type 10 is consumed except with the listed keys, which pass through.
			if (type == 10) {
				switch (key) {
					case 1:
					case 2:
					case 4:
					case 8:
					case 32:
					case 64:
					case 256:
						return false;
					default:
						return consumeKey();
				}
			}
		}
		return false;
	}

	public boolean onTap(final byte type, final int x, final int y) {
		return consumeKey();
	}

	public void setEntry(final String title, final String description) {
		// The dialog is taken off the current screen and the content cleared first, so a null
		// description still leaves the item emptied, with text and href unchanged.
		ActionDispatcher.getCanvas().getNavigator().getCurrentScreen().remove(super.dialog);
		super.content.removeAllElements();
		if (description == null) {
			return;
		}
		super.setText(title);
		super.href = description;
	}

	public TextElement setLabel(final String label) {
		super.setText(label);
		super.href = label;
		return this;
	}
}
