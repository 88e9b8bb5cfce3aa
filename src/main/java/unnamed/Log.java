package unnamed;

/**
 * Debug log of the record stores.
 */
public class Log {
    public static void log(Class source, String message) {
        System.out.println(source.getName() + ": " + message);
    }
}
