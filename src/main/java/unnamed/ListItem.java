/*
 * Grid list node, tagged "listitem" by default, whose local "layout" lookup always answers with
 * one BoxLayout shared by every instance.
 */
package unnamed;

/**
 * 使用固定布局的 "listitem" 节点。
 */
public class ListItem extends GridList {

	private static final Layout LAYOUT = new BoxLayout(true, LayoutFlags.JUSTIFY);

	public ListItem() {
		this("listitem");
	}

	public ListItem(String tag) {
		super(tag);
	}

	protected Object getLocalAttribute(String name) {
		if ("layout".equals(name)) {
			return LAYOUT;
		}
		return super.getLocalAttribute(name);
	}
}
