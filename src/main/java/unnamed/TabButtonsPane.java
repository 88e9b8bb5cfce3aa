/*
 * A scroll pane tied to a TabFolder that answers "layout-data" with DockPosition.TOP and passes
 * every other key to ScrollPane.
 */
package unnamed;

class TabButtonsPane extends ScrollPane {
	private final TabFolder tabFolder;

	TabButtonsPane(TabFolder folder, String name, boolean useSpacers) {
		super(name, useSpacers);
		this.tabFolder = folder;
	}

	protected Object getLocalAttribute(String key) {
		return "layout-data".equals(key)?DockPosition.TOP:super.getLocalAttribute(key);
	}
}
