/*
 * Makes an item that, while focused, turns certain key and tap input into an action event built
 * from its stored command; the command comes from the "onaction" attribute or setActionCommand,
 * and without one activate dispatches nothing and returns false.
 */
package unnamed;

public class ActionItem extends Item {
	private String actionCommand;

	public ActionItem(final String tag) {
		super(tag);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean setAttribute(final String key, final String value) {
		// Only "onaction" is handled here; every other key, and its result, goes to the
		// superclass.
		if ("onaction".equals(key)) {
			setActionCommand(value);
			return true;
		}
		return super.setAttribute(key, value);
	}

	public String getActionCommand() {
		return actionCommand;
	}

	public void setActionCommand(final String actionCommand) {
		this.actionCommand = actionCommand;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean onKeyTyped(final byte type, final int key) {
		if (isFocused()) {
			// Only this exact key and type pair activates; other typed keys are left unconsumed.
			if (key == 16 && type == 10) {
				return this.activate();
			}
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean onKeyReleased(final byte type, final int key) {
		if (isFocused()) {
			// A release activates only when the superclass did not already consume it.
			if (!super.onKeyReleased(type, key)) {
				return this.activate();
			}
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean onTap(final byte type, final int x, final int y) {
		if (isFocused()) {
			if (type == 21) {
				// The non-short-circuit | makes both the superclass tap handling and activate run,
				// and the result is true if either reports handling.
				return super.onTap(type, x, y) | this.activate();
			}
		}
		return super.onTap(type, x, y);
	}

	public boolean activate() {
		boolean ret = false;

		if (actionCommand != null) {
			ActionDispatcher.dispatch(ActionDispatcher.createEvent(actionCommand, this));
			ret = true;
		}
		return ret;
	}
}
