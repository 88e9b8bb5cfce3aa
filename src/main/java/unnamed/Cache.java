package unnamed;

/**
 * Placeholder type of StreamUtil's unused cache field.
 */
public class Cache {
}
