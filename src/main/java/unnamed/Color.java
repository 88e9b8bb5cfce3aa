/*
 * Wraps a packed int color; the presets put red in bits 16 to 23, green in 8 to 15 and blue in 0
 * to 7.
 */
package unnamed;

public class Color {
	public static final Color RED = new Color(0x00ff0000);
	public static final Color GREEN = new Color(0x0000ff00);
	public static final Color BLUE = new Color(0x000000ff);
	public static final Color BLACK = new Color(0x00000000);
	public static final Color WHITE = new Color(0x00ffffff);

	private int value;

	public Color(final int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
