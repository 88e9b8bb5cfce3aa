package unnamed;

/**
 * This class helps to dispatch events to a stack of objects when needed.
 * Objects in the stack receive events lastly added to the stack first (LIFO).
 * 
 * An object can be added to the stack only once and can be safely removed from
 * the stack during event dispatching.
 */
public class FrameStack {

	/**
	 * The dispatch listeners.
	 */
	private final ChildList frames = new ChildList();

	/**
	 * Number of dispatch calls now running. While it is nonzero, removals only flag entries so a
	 * running loop keeps valid links.
	 */
	private int dispatchDepth = 0;

	/**
	 * Entries flagged as removed but still linked; the outermost dispatch unlinks them.
	 */
	private int pendingRemovals = 0;

	private final Object lock;

	/**
	 * Create a new instance of the frame stack.
	 */
	public FrameStack() {
		lock = new Object();
	}

	private FrameEntry findFrame(FrameListener frame) {
		synchronized (lock) {
			for (FrameEntry e = (FrameEntry) frames.first(); e != null; e = FrameEntry
					.next(e)) {
				// Flagged entries are skipped, so a frame removed during a dispatch counts as
				// absent and can be added again.
				if (FrameEntry.frame(e) == frame
						&& !FrameEntry.isRemoved(e)) {
					return e;
				}
			}
			return null;
		}
	}

	/**
	 * Add a frame into the frame stack. The frame can be added to the
	 * call stack only once. If a frame is already registered, this method
	 * returns <code>false</code>.
	 * 
	 * <p>
	 * This method also calls {@link FrameListener#onPush()}
	 * if the frame is successfully added.
	 * </p>
	 * 
	 * @param frame
	 *            the frame handler.
	 * @return <code>true</code> if the frame is succesfully added to the
	 *         stack, <code>false</code> otherwise.
	 */
	public boolean addFrame(FrameListener frame) {
		synchronized (lock) {
			// findFrame takes the same lock again, which Java monitors allow on the same thread.
			if (findFrame(frame) == null) {
				FrameEntry e = new FrameEntry(this,
						frame);
				frames.add(e);
				frame.onPush();
				return true;
			}
			return false;
		}
	}

	/**
	 * Removes a frame from the frame stack and calls
	 * {@link FrameListener#onPop()} on it.
	 * 
	 * @param frame
	 *            the frame handler.
	 * @return <code>true</code> if the frame was in the stack.
	 */
	public boolean removeFrame(FrameListener frame) {
		synchronized (lock) {
			FrameEntry e = findFrame(frame);
			if (e != null) {
				releaseEntry(e);
				return true;
			}
			return false;
		}
	}

	public void clear() {
		synchronized (lock) {
			FrameEntry entry = (FrameEntry) frames.first(), next = null;
			while (entry != null) {
				// The next link is read before the release, because the release may unlink this
				// entry.
				next = FrameEntry.next(entry);
				releaseEntry(entry);
				entry = next;
			}
		}
	}

	private void releaseEntry(FrameEntry e) {
		if (dispatchDepth == 0) {
			frames.remove(e);
		} else {
			FrameEntry.setRemoved(e, true);
			pendingRemovals++;
		}
		// onPop runs whether the entry is unlinked now or only flagged.
		FrameEntry.frame(e).onPop();
	}

	/**
	 * Dispatch an event to the frames, from the top-most one down, until a
	 * frame stops the dispatch.
	 * 
	 * @param event
	 *            The event to dispatch.
	 * @param data
	 *            The event data.
	 * @return <code>true</code> if a frame stopped the dispatch.
	 */
	public boolean dispatch(Object event, Object[] data) {
		boolean stopped = false;
		synchronized (lock) {
			dispatchDepth++;
			// Walks from the last added entry back to the first (LIFO).
			for (FrameEntry e = (FrameEntry) frames.last(); e != null; e = FrameEntry
					.previous(e)) {
				if (!FrameEntry.isRemoved(e)
						&& !FrameEntry.frame(e).handleEvent(
								event, data)) {
					stopped = true;
					break;
				}
			}
			dispatchDepth--;
			// Only the outermost dispatch sweeps the flagged entries, so nested dispatches never
			// see a link vanish.
			if (dispatchDepth == 0 && pendingRemovals != 0) {
				FrameEntry entry = (FrameEntry) frames.first(), next = null;
				while (entry != null) {
					if (FrameEntry.isRemoved(entry)) {
						next = FrameEntry.next(entry);
						frames.remove(entry);
						entry = next;
					} else {
						entry = FrameEntry.next(entry);
					}
				}
				pendingRemovals = 0;
			}

		}
		return stopped;
	}

	public String toString() {
		// Reads the list without the lock and lists flagged entries too.
		FrameEntry last = (FrameEntry) frames.last();
		StringBuffer buf = new StringBuffer("framesHandler :");
		while (last != null) {
			String className = FrameEntry.frame(last).getClass().getName();
			buf.append("\n > ").append(
					className.substring(className.lastIndexOf('.') + 1));
			last = FrameEntry.previous(last);
		}
		return buf.toString();
	}
}
