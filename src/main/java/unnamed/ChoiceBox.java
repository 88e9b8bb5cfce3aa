package unnamed;

/**
 * Choice box component, shows a selection screen when it is activated.
 */
public class ChoiceBox extends ActionItem {

	private final Component container;

	private final Screen screen;

	private final RadioGroup radioGroup;

	/**
	 * The screen shown before, restored when the choice box is closed.
	 */
	private Screen savedScreen;

	/**
	 * Saved cleanup flag of the old screen, restored with it. 
	 */
	private boolean savedCleanupFlag = false;

	/**
	 * Current selected button when the control is activated.
	 */
	private RadioButton selectedButton = null;

	/**
	 * Current activated component.
	 */
	private Component current;

	/**
	 * Create an empty choice box with default attributes.
	 */
	public ChoiceBox() {
		this("choice");
	}

	/**
	 * Create an empty choice box with specified name.
	 * 
	 * @param name
	 *            The choice box name.
	 */
	public ChoiceBox(String name) {
		super(name);
		this.container = new ChoiceContainer(
				this, "choicecontainer");
		// super.addChild is needed because this class's addChild drops every child.
		super.addChild(container);
		// One choice screen is built per box and shown again on each activation.
		this.screen = new BackScreen(this, "choicescreen");
		screen.resetMenus();
		screen.setTitle(ActionDispatcher.getString("PLEASE_SELECT"));
		ScrollPane sp = new ScrollPane();
		screen.addChild(sp);
		this.radioGroup = new RadioGroupListener(
				this, "choiceradiogroup");
		sp.addChild(radioGroup);
	}

	public boolean applyAttribute(String name, String value) {
		if ("title".equals(name)) {
			setTitle(value);
			return true;
		}
		return super.applyAttribute(name, value);
	}

	/**
	 * 
	 * @see unnamed.Component#findChild(java.lang.String)
	 */
	public Component findChild(String name) {
		if ("choicecontainer".equals(name)) {
			return getContainer();
		} else if ("choicescreen".equals(name)) {
			return getScreen();
		} else if ("choiceradiogroup".equals(name)) {
			return getRadioGroup();
		} else {
			return super.findChild(name);
		}
	}

	/**
	 * Sets this choice screen title.
	 * 
	 * @param title
	 *            The screen title.
	 */
	public void setTitle(String title) {
		screen.setTitle(title);
	}

	public Component getContainer() {
		return container;
	}

	public Screen getScreen() {
		return screen;
	}

	public RadioGroup getRadioGroup() {
		return radioGroup;
	}

	public Layout getDefaultLayout() {
		return FillLayout.INSTANCE;
	}

	/**
	 * 
	 * @see unnamed.Component#findById(java.lang.String)
	 */
	public Component findById(String id) {
		// Try first in the screen element
		Component c = screen.findById(id);
		// Ids in the choice screen are looked up first, so they shadow equal ids in the box's own
		// tree.
		if (c == null) {
			return super.findById(id);
		}
		return c;
	}

	/**
	 * Children are dropped silently; this is returned so chained calls still work.
	 */
	public Component addChild(Component child) {
		// Can't append any children to this element.
		return this;
	}

	public void onReset() {
		super.onReset();
		// Resets the screen too
		screen.onReset();
	}

	/**
	 * Restores former screen from the choice box when it has been closed.
	 */
	private void restoreScreen() {
		// Restores old screen
		if (savedScreen != null) {
			savedScreen.show();
			// The flag stays false while the choice screen is up so replacing the saved screen
			// does not clean it up. It is restored only after the screen is shown again.
			savedScreen.cleanupWhenRemoved = savedCleanupFlag;
			// Cleared so a second restore does nothing.
			savedScreen = null;
		}
	}
	
	/**
	 * Activate the listener to start pointer event processing.
	 * 
	 * @return <code>true</code> if element has been activated.
	 */
	public boolean activate() {
		Navigator nav = ActionDispatcher.getCanvas().getNavigator();
		if (nav != null) {
			// A container held by a current selected button is detached from it first.
			if (selectedButton != null) {
				selectedButton.removeChild(container);
			}
			// Save old screen and show choicescreen
			savedScreen = nav.getCurrentScreen();
			// Needs the navigator to have a current screen. Its flag is saved and then forced
			// false until restoreScreen.
			savedCleanupFlag = savedScreen.cleanupWhenRemoved;
			savedScreen.cleanupWhenRemoved = false;
			nav.show(screen);
		}
		// The base activation runs even when there is no navigator.
		return super.activate();
	}

	/**
	 * Returns the radio button picked last.
	 * 
	 * @param choice
	 *            The choice box.
	 * @return The radio button picked last.
	 */
	static RadioButton selectedButtonOf(ChoiceBox choice) {
		// Static accessors let other classes in the package read and set the private state.
		return choice.selectedButton;
	}

	/**
	 * Returns the current selected radio button.
	 * 
	 * @param choice
	 *            The choice box.
	 * @return The current selected radio button.
	 */
	static Component currentOf(ChoiceBox choice) {
		return choice.current;
	}

	/**
	 * Sets the current selected radio button.
	 * 
	 * @param choice
	 *            The choice box.
	 * @param current
	 *            The component to set as current.
	 * @return The current selected radio button (for chaining).
	 */
	static Component setCurrent(ChoiceBox choice, Component current) {
		choice.current = current;
		return current;
	}

	/**
	 * Restore the screen displayed before the choice screen.
	 * 
	 * @param choice
	 *            The choice box.
	 */
	static void restoreScreenOf(ChoiceBox choice) {
		choice.restoreScreen();
	}

	/**
	 * Get the container of the choice box.
	 * 
	 * @param choice
	 *            The choice box.
	 * @return The container.
	 */
	static Component containerOf(ChoiceBox choice) {
		return choice.container;
	}

	/**
	 * Sets the radio button picked last.
	 * 
	 * @param choice
	 *            The choice box.
	 * @param button
	 *            The button to set.
	 * @return The button (for chaining).
	 */
	static RadioButton setSelectedButton(ChoiceBox choice, RadioButton button) {
		choice.selectedButton = button;
		return button;
	}
}
