package unnamed;

/**
 * Listener interface for classes that listen to the frame stack events.
 */
public interface FrameListener {

	/**
	 * Handles an event.
	 * 
	 * @param event
	 *            The event to dispatch.
	 * @param data
	 *            The event data.
	 * @return <code>false</code> to stop the dispatch to lower frames.
	 */
	boolean handleEvent(Object event, Object[] data);

	/**
	 * This method is called when a frame handler is pushed in the frame stack.
	 */
	void onPush();

	/**
	 * This method is called when a frame handler is removed from the frame
	 * stack.
	 */
	void onPop();
}
