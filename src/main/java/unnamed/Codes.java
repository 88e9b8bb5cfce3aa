/*
 * Holds one public, mutable static code string that any code can read or replace.
 */
package unnamed;

public class Codes {
	public static String code = "1003";
}
