/*
 * A ListItem subclass that adds no fields or methods of its own.
 */
package unnamed;

public class DefaultPanel extends ListItem {

}
