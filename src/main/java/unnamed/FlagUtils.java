package unnamed;

public class FlagUtils {
    /**
     * The attribute text of a boolean state.
     */
    public static String toStateValue(boolean state) {
        return state ? "true" : "false";
    }
}
