package unnamed;

class ContainerKeyHandler extends ComponentHost {

	private final Screen screen;

	/**
	 * @param screen
	 * @param root
	 * @param last
	 */
	ContainerKeyHandler(Screen screen, Component root, boolean last) {
		super(root, last);
		this.screen = screen;
	}

	/**
	 * Forwards the key event when the default handling did not consume it.
	 * 
	 * @param type
	 *            The event type.
	 * @param key
	 *            The key.
	 * @return <code>true</code> if the event has been consumed.
	 */
	public boolean handleKey(byte type, int key) {
		// Keys the host does not consume are forwarded; the result is true only when the host
		// consumed the key, otherwise it is what forwardKey returns.
		if (!super.handleKey(type, key)) {
			return forwardKey(type, key);
		}
		return true;
	}
}
