package unnamed;

public class ActionTextField extends Item {
	private String actionCommand;

	public ActionTextField(final String text) {
		super(text);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean setAttribute(final String key, final String value) {
		// Only "onaction" is handled here; every other key goes to the superclass.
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
	public boolean onKeyTyped(final byte key, final int code) {
		if (isEditing()) {
			// Only this exact code and key pair activates; other typed keys are left unconsumed.
			if (code == 16 && key == 10) {
				return this.activate();
			}
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean onKeyReleased(final byte key, final int code) {
		if (isEditing()) {
			// Release activates only when the superclass did not handle it.
			if (!super.onKeyReleased(key, code)) {
				return this.activate();
			}
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean onKeyAction(final byte key, final int code, final int timestamp) {
		if (isEditing()) {
			if (key == 21) {
				// The non-short-circuit | makes both the superclass handling and activate always
				// run.
				final boolean ret = super.onKeyAction(key, code, timestamp) | this.activate();
				return ret;
			}
		}
		return super.onKeyAction(key, code, timestamp);
	}

	public boolean activate() {
		boolean ret = false;

		// Without a command nothing is dispatched and false is returned.
		if (actionCommand != null) {
			ActionDispatcher.dispatch(ActionDispatcher.createEvent(actionCommand, this));
			ret = true;
		}
		return ret;
	}
}
