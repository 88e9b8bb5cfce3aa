package unnamed;

/**
 * Layout data of a child, read by its parent's layout.
 */
public interface LayoutInfo {
}
