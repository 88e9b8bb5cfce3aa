package unnamed;

class ContainerKeyHandler extends ComponentHost {

	private final Screen container;

	/**
	 * @param container
	 * @param root
	 * @param last
	 */
	ContainerKeyHandler(Screen container, Component root, boolean last) {
		super(root, last);
		this.container = container;
	}

	/**
	 * Forwards the key event when the default handling did not consume it.
	 * 
	 * @param keyCode
	 *            The key code.
	 * @param status
	 *            The key status.
	 * @return <code>true</code> if the event has been consumed.
	 */
	public boolean handleKey(byte keyCode, int status) {
		// Keys the host does not consume are forwarded; the result is true only when the host
		// consumed the key, otherwise it is what forwardKey returns.
		if (!super.handleKey(keyCode, status)) {
			return forwardKey(keyCode, status);
		}
		return true;
	}
}
