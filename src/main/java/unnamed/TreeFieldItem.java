package unnamed;

public class TreeFieldItem extends Link {
	public String title = "";
	public String description = "";

	public boolean selected = false;

	public TreeFieldItem() {
		super.setAttribute("class", "treefield");
		super.dialog = new PagedSelectDialog();
	}

	public boolean onKeyTyped(final byte key, final int code) {
		if (isEditing()) {
			// Key 10 is consumed except with the listed codes, which pass through.
			if (key == 10) {
				switch (code) {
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

	public boolean onKeyAction(final byte key, final int code, final int timestamp) {
		// Every key action is consumed, whether editing or not.
		return consumeKey();
	}

	public void setEntry(final String title, final String description) {
		// The dialog is removed and content cleared even for a null description. Text and href
		// then stay unchanged.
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
