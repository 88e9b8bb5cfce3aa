package unnamed;

/**
 * Measures and arranges the children of a component.
 */
public interface Layout {
    void measure(Component owner, int width, LayoutBox result);
    void arrange(Component owner);
}
