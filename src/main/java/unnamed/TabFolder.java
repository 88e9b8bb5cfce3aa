/*
 * Manages tabs: each added TabItem puts its button into a horizontal buttons pane and the item
 * itself into a tab container, and at most one tab is current, activated and selected while the
 * previous one is turned off. A lazily created default tab stands for "no tab selected": once it
 * exists, it is selected and the buttons pane hidden whenever currentTab is null. The backward and
 * forward key codes cycle through the buttons, wrapping around and skipping ones that are not
 * selectable; other keys go to the current tab's host.
 */
package unnamed;

public class TabFolder extends ListView {
	private TabItem defaultTab;
	private int backwardKeyCode = 4;
	private int forwardKeyCode = 8;

	private final ScrollPane buttonsContainer = new TabButtonsPane(this, "tabfolderbuttonscontainer", false);
	private final Component tabContainer;

	private TabItem currentTab;

	public TabFolder() {
		super("tabfolder");

		buttonsContainer.setHorizontal(true);
		buttonsContainer.setShowScrollbar(false);
		super.addChild(buttonsContainer);

		tabContainer = new TabContainerPanel(this, "tabfoldercontainer");
		super.addChild(tabContainer);
	}

	public boolean setAttribute(String key, String value) {
		if ("backwardtabkey".equals(key)) {
			setBackwardKey(ActionDispatcher.getInstance().keyCodeOf(value));
			return true;
		}

		if ("forwardtabkey".equals(key)) {
			setForwardKey(ActionDispatcher.getInstance().keyCodeOf(value));
			return true;
		}

		return super.setAttribute(key, value);
	}

	public Object getAttribute(String attrName) {
		if ("currenttabitem".equals(attrName)) {
			return getCurrentTab();
		} else {
			return super.getAttribute(attrName);
		}
	}

	/**
	 * Exposes the three internal parts by fixed names; asking for the default tab creates it on
	 * first use.
	 */
	public Component findChild(String name) {
		if ("tabfolderdefaulttabitem".equals(name)) {
			return this.getDefaultTab();
		} else if ("tabfolderbuttonscontainer".equals(name)) {
			return this.buttonsContainer;
		} else if ("tabfoldercontainer".equals(name)) {
			return this.tabContainer;
		} else {
			return super.findChild(name);
		}
	}

	public boolean isNavigable() {
		return false;
	}

	public Layout getDefaultLayout() {
		return DockLayout.INSTANCE;
	}

	public Component getDefaultTab() {
		if (defaultTab == null) {
			defaultTab = new TabItem();
			// Adds the new default tab to the container and sets its selection and the pane's
			// visibility from the current state.
			syncDefaultTab();
		}

		return defaultTab;
	}

	public void setBackwardKey(int backwardKeyCode) {
		this.backwardKeyCode = backwardKeyCode;
	}

	public void setForwardKey(int forwardKeyCode) {
		this.forwardKeyCode = forwardKeyCode;
	}

	public Component getTabContainer() {
		return tabContainer;
	}

	public TabItem getCurrentTab() {
		return currentTab;
	}

	public void selectTab(TabItem tab) {
		// 不能切换到不在tablist中的标签
		if (tab != null && tab.parent != tabContainer)
			return;

		if (currentTab != null) {
			currentTab.setActive(false, false);
			currentTab.setSelected(false);
		}

		currentTab = tab;
		if (tab != null) {
			tab.setActive(true, false);
			tab.setSelected(true);
			buttonsContainer.scrollIntoView(tab.getComponent(), false, null);
		}

		if (defaultTab != null) {
			defaultTab.setSelected(currentTab == null);
			buttonsContainer.setVisible(currentTab != null);
		}
	}

	private void syncDefaultTab() {
		if (defaultTab != null) {
			tabContainer.addChild(defaultTab);
			defaultTab.setSelected(currentTab == null);
			buttonsContainer.setVisible(currentTab != null);
		}
	}

	/**
	 * Children that are not TabItems are dropped, and the folder itself is returned rather than
	 * the child.
	 */
	public Component addChild(Component child) {
		if (child instanceof TabItem) {
			addTabItem((TabItem) child);
		}

		return this;
	}

	public Component getActiveChild() {
		return tabContainer.getFirstChild();
	}

	public void addTabItem(TabItem tab) {
		if (tab == null || tab.parent == tabContainer)
			return;

		buttonsContainer.addChild(tab.getComponent());
		tabContainer.addChild(tab);

		// A new tab is selected only if it is focusable and either no tab is current yet or it is
		// ready, so the first focusable tab added always becomes current.
		if ((currentTab != null && !tab.isReady()) || !tab.isFocusable()) {
			tab.setSelected(false);
		} else {
			selectTab(tab);
		}
	}

	public void reset() {
		if (defaultTab != null) {
			defaultTab.cleanup();
		}

		super.reset();
	}

	public void clearChildren() {
		// Clearing the container also drops the default tab, so syncDefaultTab puts it back before
		// the selection is reset to it.
		tabContainer.clearChildren();
		syncDefaultTab();
		selectTab(null);
	}

	protected void selectAdjacent(boolean next, boolean toDefault) {
		Component tabButton = (currentTab != null ? currentTab.getComponent()
				: (next ? buttonsContainer.getContainer().getFirstChild() : buttonsContainer.getContainer().getLastChild()));

		Component initTabButton = tabButton;
		// With no tab selected the start button itself is the first candidate.
		if (currentTab == null && tabButton != null && ((SelectItem) tabButton).isSelectable()) {
			tabButton.activate();
			return;
		}
		// Walks the siblings, wrapping from one end to the other, and activates the first
		// selectable button; reaching the start button again ends the search. With buttons A, B,
		// C, current C and next, the walk wraps to A.
		while (tabButton != null) {
			tabButton = (next ? tabButton.nextSibling : tabButton.previousSibling);
			if (tabButton == null) {
				tabButton = (next ? buttonsContainer.getContainer().getFirstChild()
						: buttonsContainer.getContainer().getLastChild());
			}
			if (tabButton == null) {
				continue;
			}
			if (tabButton == initTabButton) {
				break;
			}

			if (((SelectItem) tabButton).isSelectable()) {
				tabButton.activate();
				return;
			}
		}

		if (toDefault) {
			selectTab(null);
		}
	}

	public void selectPrevious() {
		selectAdjacent(false, false);
	}

	public void selectNext() {
		selectAdjacent(true, false);
	}

	public boolean handleKeyPress(byte keyType, int keyCode) {
		if (currentTab != null) {
			// Only these two key types can switch tabs, and only while a tab is current.
			if ((keyType == 10 || keyType == 12)) {
				if (keyCode == backwardKeyCode) {
					selectPrevious();
					return true;
				} else if (keyCode == forwardKeyCode) {
					selectNext();
					return true;
				}
			}

			return currentTab.getHost().onKeyTyped(keyType, keyCode);
		} else {
			return false;
		}
	}

	protected void attachComponent(Component sibling, boolean after) {
		if (after) {
			attachFirst(sibling);
		} else {
			attachLast(sibling);
		}
	}

	/**
	 * The host is told that the folder itself was removed, not the child.
	 */
	protected void notifyRemoved(Component child) {
		final ComponentHost host = getHost();
		if (host != null) {
			host.notifyRemoved(this);
		}
	}

	static TabItem currentTabOf(TabFolder tf) {
		return tf.currentTab;
	}
}
