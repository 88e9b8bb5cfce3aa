/*
 * Adds paging to the tree picker's select dialog: each query sends the search text and the current
 * page index as a DIALOG message, and the reply fills the tree and sets a page title. pageIndex
 * persists between queries and doQuery resets it, while pageCount comes from the first page's
 * reply.
 */
package unnamed;

public class PagedSelectDialog extends TreePicker implements EventListener {
	int pageIndex = 0;
	/**
	 * Assumed page count until a first-page reply supplies one.
	 */
	int pageCount = 100;

	public void open(Link owner) {
		this.owner = owner;
		// The dialog screen is loaded on the first open and reused afterwards.
		if (tree == null) {
			tree = ActionDispatcher.loadScreen( "/dialogSelect.xml", null);
		}
		refresh();
		tree.show();
	}

	void runQuery() {
		Component queryNode = tree.findChild("_query");
		if (queryNode == null) {
			return;
		}
		String text = PopupHelper.getText(queryNode);
		if (text == null) {
			text = "";
		}
		MessagePacket msg = new MessagePacket();
		msg.service = "DIALOG";
		msg.userName = AppController.instance.userId;
		msg.data = text;

		// Paging fields are set only when the owner is a TreeFieldItem; sessionId carries the
		// zero-based page index.
		if (owner instanceof TreeFieldItem) {
			TreeFieldItem item = (TreeFieldItem) owner;
			msg.functionId = item.title;
			msg.format = item.description;
			msg.clientId = (item.selected ? "1" : "2");
			msg.sessionId = Integer.toString(pageIndex);
		}
		PopupHelper.showTransient("正在通讯,请稍后......");
		// The reply arrives in onResponse, which hides this popup on success.
		AppController.instance.send(msg, this);
	}

	public boolean handleEvent(Object action, Object[] params) {
		// A new search starts again on its first page, whose reply gives its page count.
		if ("doQuery".equals(action)) pageIndex = 0;
		super.handleEvent(action, params);
		if ("page".equals(action) && params.length > 0) {
			String direction = params[0].toString();
			navigate(direction);
		}
		return false;
	}

	void navigate(String action) {
		if ("pre".equals(action)) {
			if (pageIndex == 0) {
				AppController.instance.showPopupTimed("已经是首页", 1500);
			} else {
				pageIndex--;
				runQuery();
			}
		} else if ("next".equals(action)) {
			// The last page has index pageCount - 1.
			if (pageIndex >= pageCount - 1) {
				AppController.instance.showPopupTimed("已经是最后页", 1500);
			} else {
				pageIndex++;
				runQuery();
			}
		}
	}

	public void onResponse(MessagePacket message) {

		// Only head code 00001 counts as success; pageCount is read only from a page-0 reply, and
		// an unparsable value keeps the old count.
		if ("00001".equals(message.headCode)) {
			if (pageIndex == 0) {
				try {
					pageCount = Integer.parseInt(message.format);
				} catch (Exception e) {

				}
			}
			parseNodes(message.data);
			refresh();
			AppController.instance.hidePopup();
			// The title shows the one-based page, e.g. index 0 of 5 reads as page 1 of 5.
			tree.setTitle("第" + (pageIndex + 1) + "页-共" + pageCount + "页");
			tree.relayout();
		} else {
			AppController.instance.showPopup("通讯出错");
		}
	}
}
