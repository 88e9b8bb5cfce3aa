package unnamed;

public class Utils {
    /**
     * "true" in any case is true; anything else, null included, is false.
     */
    public static boolean parseBoolean(String value) {
        return value != null && "true".equals(value.trim().toLowerCase());
    }
}
