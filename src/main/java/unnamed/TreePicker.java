/*
 * A tree picker that builds PickerNode trees from '|'-separated records, shows the current node's
 * children on a loaded screen and hands the chosen node's text and id back to the owner via
 * navigate. handleEvent routes action strings to the navigation, query and return methods.
 * currentNode, rootNode, childNodes and nodesByKey are shared by those methods. parseNodes must
 * run before getNodeText, and open must run before refresh can find the screen.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TreePicker implements FrameListener {

	/**
	 * Read once when the class loads.
	 */
	public static int indentStep = ActionDispatcher.getTreeIndent();

	Link owner = null;
	Screen tree = null;

	public PickerNode rootNode = createNode("0,,");
	
	public PickerNode currentNode = rootNode;

	Vector childNodes = new Vector();

	/**
	 * Records are split on '|' and fields on ','; tabs are trimmed away by createNode.
	 */
	public static String nodeData = "44,,|\t100,\t44,\t\t甲公司,\t\t|\t200,\t44,\t\t乙公司,\t\t|\t110,\t100,\t市场部,\t\t|\t120,\t100,\t研发部,\t\t|\t111,\t110,\t张三,\t\t1|\t112,\t110,\t王五,\t\t1|\t121,\t120,\t赵六,\t\t|\t210,\t200,\t研发部,\t\t|\t211,\t210,\t孙七,\t\t1";
	// 联系人列表数据
	
	Hashtable nodesByKey = null;

	public void open(Link owner) {
		this.owner = owner;
		// 打开树形选择窗口
		if (tree == null)
			tree = ActionDispatcher.loadScreen("/treeSelect.xml", null);
		refresh();
		tree.show();
	}

	void populate(Component c, String query, boolean onlyLeaf) {
		// Replaced on each query, so q_ret indices refer to the latest result list.
		childNodes = new Vector();
		if (onlyLeaf) {
			currentNode.collectMatches(childNodes, query);
		} else {
			rootNode.collectMatches(childNodes, query);
		}
		c.clearChildren();

		PickerNode node = null;
		Item item = null;
		for (int i = 0; i < childNodes.size(); i++) {
			node = (PickerNode) (childNodes.elementAt(i));
			// 渲染查询结果项，事件为q_ret
			item = node.renderQueryReturn(c, i);
			if (i == 0)
				item.focus();
		}
		tree.setTitle(currentNode.getPathText());
		tree.relayout();
	}
	public void onPush() {}

	void goBack() {
		// At the root, going back reports a cancel with null text and id.
		if (currentNode.parent == null)
			owner.navigate(null, null); // user cancel!
		else {
			currentNode = currentNode.getParent();
			refresh();
		}
	}

	void navigateTo(String path) {
		if (path == null || path.trim().length() == 0)
			currentNode = rootNode;
		String[] segments = TextUtil.splitByString(path, "/");
		PickerNode current = rootNode;
		for (int i = 0; i < segments.length; i++) {
			// Empty segments, from leading or doubled slashes, are skipped.
			if (segments[i].trim().length() == 0)
				continue;
			current = current.findChild(segments[i]);
			// An unknown segment stops the walk and leaves currentNode unchanged.
			if (current == null)
				break;
		}
		if (current != null) {
			currentNode = current;
			refresh();
		}
	}

	void selectCurrent() {
		// 获取当前处于焦点的项目，一般是输入框
		Component c = tree.getFocusController().getFocused();
		// Only ActionItem components are activated.
		if (c != null && c instanceof ActionItem)
			c.activate();
	}

	public String getNodeText(String id) {
		if (id == null || id.trim().length() == 0)
			return "";
		// Unknown ids give an empty string.
		PickerNode node = (PickerNode) nodesByKey.get(id);
		return node == null ? "" : node.text;
	}

	void runQuery() {
		Component query = tree.findChild("_query");
		if (query == null)
			return;
		String text = PopupHelper.getText(query);
		// A blank query leaves the displayed list unchanged.
		if (text == null || text.trim().length() == 0)
			return;
		Component c = tree.findChild("_c"); // 用于显示查询结果
		populate(c, text, true);
	}

	void goDown(String index) {
		// The index is a position in currentNode's children, taken from the event parameters.
		currentNode = currentNode.getChild(Integer.parseInt(index));
		refresh();
	}

	void onQueryReturn(String index) {
		PickerNode node = (PickerNode) childNodes.elementAt(Integer.parseInt(index));
		owner.navigate(node.text,node.id);
	}

	void onTreeReturn(String index) {
		PickerNode node = (PickerNode) currentNode.children.elementAt(Integer.parseInt(index));
		owner.navigate(node.text,node.id);
	}

	public boolean handleEvent(Object action, Object[] params) {
		// Each action is tested on its own; the method always returns false.
		if ("t_back".equals(action))
			goBack();
		if ("t_sel".equals(action))
			selectCurrent();
		if ("t_down".equals(action) && params.length > 0)
			goDown(params[0].toString());
		if ("t_ret".equals(action) && params.length > 0)
			onTreeReturn(params[0].toString());
		if ("q_ret".equals(action) && params.length > 0)
			onQueryReturn(params[0].toString());
		if ("doQuery".equals(action))
			runQuery();
		if ("t_path".equals(action) && params.length > 0)
			navigateTo(params[0].toString());
		return false;
	}

	public void onPop() {
	}

	public final PickerNode createNode(String line) {
		if (line == null || line.trim().length() == 0)
			return null;
		String[] parts = TextUtil.splitByChar(line, ',');
		if (parts.length < 2) // 起码有id和name两项
			return null;
		PickerNode node = new PickerNode(this);
		// 配置方式：id,父id,text[,f] 或者 id,text
		node.id = parts[0].trim();
		// With three or more fields the second field is the parent id. With two fields the parent
		// is "0". Example: "111,110,X,1" gives id 111, parent 110, text X and flag 1.
		if (parts.length > 2) {
			node.parentId = parts[1].trim();
			node.text = parts[2].trim();
		} else {
			node.parentId = "0";
			node.text = parts[1].trim();
		}
		if (parts.length > 3)
			node.flag = parts[3].trim();
		return node;
	}

	public final void parseNodes(String data) {
		// 每个id后面跟的是它的父id，通过父id用来构建树形
		String[] records = TextUtil.splitByChar(data, '|');

		nodesByKey = new Hashtable();
		PickerNode node = null;
		int count = 0;
		for (int i = 0; i < records.length; i++) {
			node = createNode(records[i]);
			if (node == null)
				continue;
			count++;
			// The first valid record becomes root and current node.
			if (count == 1) {
				rootNode = node;
				currentNode = rootNode;
			}
			// A duplicate id replaces the earlier node in the table.
			nodesByKey.put(node.id, node);
		}
		node = null; // 解除树的引用
		// 如果没有根节点，新建一个虚拟的根节点!! A first record without a parent id (such as "44,,")
		// is the root itself.
		node = (PickerNode) nodesByKey.get("0");
		// A virtual root with id "0" is added when no node has that id and either nothing parsed
		// or the first record names a parent.
		if (node == null && (count == 0 || rootNode.parentId.length() > 0)) {
			node = createNode("0,,");
			rootNode = node;
			currentNode = rootNode;
			nodesByKey.put(node.id, node);
		}
		PickerNode parent = null;
		Enumeration en = nodesByKey.elements();
		while (en.hasMoreElements()) {
			node = null;
			parent = null;
			node = (PickerNode) en.nextElement();
			// A node naming itself as parent is skipped, so no node becomes its own child.
			if (node.id.equals(node.parentId))
				continue;
			// Nodes whose parent id is unknown stay detached. Children are added in Hashtable
			// enumeration order, not record order.
			parent = (PickerNode) nodesByKey.get(node.parentId);
			if (parent != null)
				parent.addChild(node);
		}
		parent = null;
		node = null;
	}

	void refresh() {
		ListItem link = null;
		PickerNode top = null;
		PickerNode child = null;
		
		Component c = tree.findChild("_c");
		// Without the "_c" container nothing is rendered.
		if (c == null)
			return;
		if (currentNode == null)
			return;
		c.clearChildren();
		Item item = null;
		// 渲染选择控件
		currentNode.appendLinksTo(c);
		
		// 显示自己的孩子，渲染树控件
		for (int i = 0; i < currentNode.children.size(); i++) {
			child = (PickerNode) currentNode.children.elementAt(i);
			// 渲染子节点项，事件为t_ret
			item = child.renderReturn(c, i);
			if (i == 0){
				item.focus();
			}
		}

		// 不在根节点时才需要这部分内容
		if (currentNode != rootNode) {
			// 放入与当前顶层节点平级的其他节点
			top = currentNode.getTopLevelAncestor();
			// Top-level nodes other than the current branch's ancestor are listed as links for
			// jumping between branches.
			for (int i = 0; i < rootNode.children.size(); i++) {
				child = (PickerNode) rootNode.children.elementAt(i);
				if (top.id.equals(child.id))
					continue;
				link = child.buildLink("ma.png");
				// A null link is skipped.
				if (link != null)
					c.addChild(link);
			}
			top = null;
		}
		tree.setTitle(currentNode.getPathText());
		tree.relayout();
	}
}
