/*
 * A ListView of kind "table" by default, or any given kind.
 */
package unnamed;

public class TableView extends ListView {
	public TableView() {
		this("table");
	}

	public TableView(String kind) {
		super(kind);
	}
}
