package unnamed;

/**
 * The settings as read from the record store.
 */
public class ParsedSettings extends Settings {
    /**
     * No fixed controller address: the client registers first.
     */
    public String getAddress() {
        return null;
    }
}
