/*
 * Holds a width and height as public, mutable fields without any checks.
 */
package unnamed;

public class Dimension {
    public int width;
    public int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
