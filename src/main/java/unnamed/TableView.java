package unnamed;

public class TableView extends ItemListScreen {
	/**
	 * Builds a table view whose kind is "table".
	 */
	public TableView() {
		this("table");
	}

	public TableView(String kind) {
		super(kind);
	}
}
