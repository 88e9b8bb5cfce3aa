/*
 * Runs one pass of the UI loop. It applies a pending resize, then, while the queue is active and
 * not paused, hands queued key and pointer events to the focused host and flushes repaints. A
 * pending task runs whenever the queue is active, even while paused, and the method always returns
 * false.
 */
package unnamed;

/**
 * 派发队列中的输入事件并刷新界面的任务。
 */
class EventQueueTask implements Task {

	private final EventQueue owner;

	EventQueueTask(EventQueue owner) {
		this.owner = owner;
	}

	// 处理队列中的所有待办事件（按键、触摸、重绘、待执行任务）。
	public boolean tick() {
		if (EventQueue.isDirty(owner)) {
			EventQueue.resize(owner, EventQueue.getWidth(owner), EventQueue.getHeight(owner));
		}
		if (EventQueue.isActive(owner)) {
			if (!EventQueue.isPaused(owner)) {
				// 按键事件：交给当前焦点的 ComponentHost 处理，处理成功时触发重绘。
				if (!EventQueue.getKeyEvents(owner).isEmpty()) {
					synchronized (this) {
						int i = 0;
						while (i < EventQueue.getKeyEvents(owner).size()) {
							// Each key entry holds the event type, narrowed to a byte, followed by
							// the key code.
							int[] key = (int[]) EventQueue.getKeyEvents(owner).elementAt(i);
							// Focus is read again for each event, so a handler that moves focus
							// sends the later events to the new host.
							ComponentHost host = EventQueue.getNavigator(owner).getFocused();
							if ((host != null) && host.onKey((byte) key[0], key[1])) {
								owner.repaint();
							}
							i++;
						}
						// Cleared under the same lock the input thread adds under, so no event is lost.
						EventQueue.getKeyEvents(owner).removeAllElements();
					}
				}
				// 触摸事件：逻辑与按键一致；未被处理的类型 23 事件在存在焦点条目时显示焦点高亮。
				if (!EventQueue.getPointerEvents(owner).isEmpty()) {
					synchronized (this) {
						int i = 0;
						while (i < EventQueue.getPointerEvents(owner).size()) {
							// Each pointer entry holds the event type, then the x and y
							// coordinates passed to onTouch.
							int[] pt = (int[]) EventQueue.getPointerEvents(owner).elementAt(i);
							ComponentHost host = EventQueue.getNavigator(owner).getFocused();
							if ((host != null) && host.onTouch((byte) pt[0], pt[1], pt[2])) {
								owner.repaint();
							} else if (((byte) pt[0] == 23) && (EventQueue.getNavigator(owner).getFocusedItem() != null)) {
								EventQueue.getNavigator(owner).setFocusVisible(true);
							}
							i++;
						}
						EventQueue.getPointerEvents(owner).removeAllElements();
					}
				}
				if (EventQueue.hasRepaint(owner)) {
					EventQueue.flushRepaint(owner);
				}
			}
			if (EventQueue.hasPendingTask(owner)) {
				EventQueue.runPendingTask(owner);
			}
		}
		return false;
	}
}
