/*
 * Acts as a Screen's content component whose layout, margin, border, padding, alignment and gap
 * are looked up on the screen through findAttribute on each call instead of being stored here.
 */
package unnamed;

class ScreenBody extends Component {
	private final Screen screen;

	ScreenBody(final Screen screen) {
		this.screen = screen;
	}

	public Layout getLayout() {
		return (Layout) screen.findAttribute("layout", false);
	}

	public LayoutInfo getBox() {
		// The dock slot follows the screen's bar placement.
		if (screen.barsOnTop) {
			return BarModel.DEFAULT;
		} else {
			// The bars are on bottom
			return DockPosition.CENTER;
		}
	}

	public Padding getMargin() {
		return (Padding) screen.findAttribute("margin", false);
	}

	public Padding getBorder() {
		return (Padding) screen.findAttribute("border", false);
	}

	public Padding getPadding() {
		return (Padding) screen.findAttribute("padding", false);
	}

	public LayoutFlags getAlign() {
		return (LayoutFlags) screen.findAttribute("align", false);
	}

	public Gap getGap() {
		return (Gap) screen.findAttribute("gap", false);
	}

}
