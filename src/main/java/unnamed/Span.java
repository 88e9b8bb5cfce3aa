/*
 * Holds a span in columns and rows, each one by default.
 */
package unnamed;

public class Span {
    public int cols = 1;
    public int rows = 1;
}
