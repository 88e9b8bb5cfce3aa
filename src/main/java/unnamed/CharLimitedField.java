package unnamed;

public class CharLimitedField extends Component {
	
	/**
	 * The text style.
	 */
	TextView layoutStyle = null;
	
	/**
	 * The number of chars the textfield should support.
	 */
	int charLimit = -1;
	
	/**
	 * Sets the number of chars to fit in the textfield
	 */
	public void setCharLimit(String chars) {
		// Non-numeric text throws NumberFormatException to applyAttribute's caller.
		charLimit = Integer.parseInt(chars);
		if (charLimit > 0) {
		}
	}
	
	/**
	 * Computes layout using a specific frame size.
	 * 
	 * @param frameWidth
	 *            The wanted layout width (in pixels).
	 * @return The layout box.
	 */
	public LayoutBox measure(int frameWidth) {
		LayoutBox lb = super.measure(frameWidth);
		// A positive limit replaces the computed width, for example 8-pixel characters and a limit
		// of 10 give 80 pixels; the default -1 keeps it.
		if (charLimit > 0) {
			lb.width = ActionDispatcher.getCharWidth()*charLimit;
		}
		return lb;
	}
	
	public boolean applyAttribute(String name, String value) {
		if ("chars".equals(name)) {
			setCharLimit(value);
			return true;
		}
		return super.applyAttribute(name, value);
	}
}
