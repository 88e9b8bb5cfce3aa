package unnamed;

/**
 * A div element with a predefined border layout.
 */
public class BorderDiv extends Component {

	/**
	 * Creates a new border div.
	 */
	public BorderDiv() {
		this("div2");
	}

	/**
	 * Creates a new border div with the specified name.
	 */
	public BorderDiv(String name) {
		super(name);
		applyAttribute("style", "layout:borderlayout");
	}

	/**
	 * Adds a child component to this border div. The first child is placed
	 * west.
	 * 
	 * @param child
	 *            the child component.
	 */
	public Component addChild(Component child) {
		// Only the first child added gets the west layout data; later children keep their own.
		if (this.getLastChild() == null) {
			child.applyAttribute("style", "layout-data:bld(west)");
		}
		return super.addChild(child);
	}
}
