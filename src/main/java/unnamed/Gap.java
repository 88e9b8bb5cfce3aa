/*
 * Holds the horizontal and vertical spacing layouts put between neighbouring children; the
 * no-argument constructor leaves both zero.
 */
package unnamed;

public class Gap {
	public int horizontal;
	public int vertical;

	public Gap() {
	}

	public Gap(final int horizontal, final int vertical) {
		this.horizontal = horizontal;
		this.vertical = vertical;
	}
}
