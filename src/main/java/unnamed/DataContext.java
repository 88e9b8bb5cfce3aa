package unnamed;

/**
 * The data item a rendered component is bound to; it resolves the component's @{name} bindings.
 */
public interface DataContext {
    String getValue(String name);

    String resolve(String arg);
}
