/*
 * A node of a picker's tree that holds its id, label, leaf flag, parent and ordered children.
 * Attaching a node builds its slash-separated path from its parent, and depth is computed on
 * demand and cached. The node can search its subtree for matching leaves and build list entries
 * whose action commands carry its path or a caller's index. A node counts as a leaf when flagged
 * or childless.
 */
package unnamed;

import java.util.Vector;

 class PickerNode {
  public String parentId;
  public String id;
  public String text; //节点显示文本
  public String flag; //叶节点标识
  public PickerNode parent; //null 为根
  public Vector children;
  private int depth;
  public String path; //保存至根节点的路径

  /**
   * Used only to compare against its rootNode when finding the top-level ancestor.
   */
  private final TreePicker tree;

  PickerNode(TreePicker tree) {
    this.tree=tree;
    parentId = "";
    id = "";
    text = "";
    // Only "1" forces a leaf in isLeaf.
    flag = "0";
    parent = null;
    children = new Vector();
    // -1 means not yet computed. The root keeps it, so a root's children get 0 and their children
    // 1.
    depth = -1;
    path = "";
  }

  public void addChild(PickerNode node) {
    node.parent = this;
    // The path follows the parent's path, e.g. parent "/a" and id "b" give "/a/b"; a child of the
    // root gets "/b". Children attached to node before it was attached here are updated too.
    node.setPath(path);
    // Duplicate ids are allowed, and findChild returns the first one added.
    children.addElement(node);
  }

  private void setPath(String parentPath) {
    path = parentPath + "/" + id;
    for (int i = 0; i < children.size(); i++)
      ((PickerNode) children.elementAt(i)).setPath(path);
  }

  public PickerNode findChild(String id) {
    for (int i = 0; i < children.size(); i++) {
      PickerNode child = (PickerNode) children.elementAt(i);
      // The first match in insertion order wins. A null id never matches, so the result is null.
      if (child.id.equals(id))
        return child;
    }
    return null;
  }

  public int getDepth() {
    // The cached value is never cleared, so it reflects the parent chain at the first call.
    if (depth == -1 && parent != null) {
      depth = parent.getDepth() + 1;
    }
    return depth;
  }

  public String getPathText() {
    // The root gives a fixed label, and each level adds ">" and its text, e.g. label>A>B for B
    // under A under the root.
    if (parent != null)
      return parent.getPathText() + ">" + text;
    return "选择";
  }

  /**
   * 搜索所有满足给定的关键字的叶节点，
   * 将满足条件的叶节点存入给定的Vector
   *
   * @param nodes Vector
   */
  void collectMatches(Vector nodes, String key) {
    if (isLeaf()) {
      // A leaf matches when the key is a substring of its id or text, so an empty key matches
      // every leaf. Branches are searched but never added, and results come in depth-first
      // preorder.
      if (id.indexOf(key) >= 0 || text.indexOf(key) >= 0) {
        nodes.addElement(this);
      }
    }
    for (int i = 0; i < children.size(); i++)
      ( (PickerNode) children.elementAt(i)).collectMatches(nodes, key);
  }


  PickerNode getTopLevelAncestor() {
    // A direct child of the root returns itself. The root itself, or a node not under
    // tree.rootNode, runs out of parents and gets null.
    if (parent == tree.rootNode)
      return this;
    PickerNode topAncestor = parent;
    while (topAncestor != null) {
      if (topAncestor.parent == tree.rootNode)
        break;
      topAncestor = topAncestor.parent;
    }
    return topAncestor;
  }

  void collectMenuLinks(Vector links) {
    // The root contributes no link, which ends the recursion.
    if (parent == null) {
      return;
    }
    // The link for this node is added before those of its ancestors, so the vector runs from this
    // node up to the root's child.
    links.addElement(buildLink("ma2.png"));
    parent.collectMenuLinks(links);
  }

  ListItem buildLink(String icon) {
    // The root has no link.
    if (parent == null)
      return null;
    ListItem item = new ListItem();
    // A path of "/a/b" gives the command "t_path(/a/b)".
    item.setActionCommand("t_path(" + path + ")");
    int depth = getDepth();
    if (depth > 0) {
      // Indent is depth times TreePicker.indentStep, e.g. depth 2 and indentStep 10 give "padding:0 0 0 20";
      // depth 0 gets none.
      item.setAttribute("style", "padding:0 0 0 " + (depth * TreePicker.indentStep));
    }

    PictureWidget image = new PictureWidget();
    image.setSource(icon);
    item.addChild(image);

    TextView view = new TextView();
    view.setText(text);
    item.addChild(view);

    return item;
  }

  void appendLinksTo(Component container) {
    Vector links = new Vector();
    if (parent != null) {
      collectMenuLinks(links);
    }
    // Walking the vector backwards adds links top-down, from the root's child to this node.
    for (int i = links.size() - 1; i >= 0; i--) {
      container.addChild( (Component) links.elementAt(i));
    }
    links = null;
  }

  public ListItem renderReturn(Component listView, int index) {
    ListItem item = new ListItem();
    // For index 3 a leaf gives "t_ret(3)" and a branch "t_down(3)"; the index is the caller's
    // position for the entry.
    item.setActionCommand(isLeaf() ? "t_ret(" + index + ")" : "t_down(" + index + ")");
    int depth = getDepth();
    if (depth > 0) {
      item.setAttribute("style", "padding:0 0 0 " + (depth * TreePicker.indentStep));
    }

    PictureWidget image = new PictureWidget();
    image.setSource(isLeaf() ? "ma1.png" : "ma.png");
    item.addChild(image);

    TextView view = new TextView();
    view.setText(text);
    item.addChild(view);

    listView.addChild(item);

    return item;
  }

  public ListItem renderQueryReturn(Component listView, int index) {
    ListItem item = new ListItem();
    // Query results get no depth indent and always use the leaf icon.
    item.setActionCommand("q_ret(" + index + ")");

    PictureWidget image = new PictureWidget();
    image.setSource("ma1.png");
    item.addChild(image);

    TextView view = new TextView();
    view.setText(text);
    item.addChild(view);

    listView.addChild(item);

    return item;
  }

  public boolean isLeaf() {
    // A "1" flag makes a leaf even with children. A childless node is a leaf whatever its flag.
    if ( ("1").equals(flag))
      return true;
    if (children.size() == 0)
      return true;
    return false;
  }

  public PickerNode getParent() {
    return parent;
  }

  public PickerNode getChild(int index) {
    // An index out of range makes Vector.elementAt throw ArrayIndexOutOfBoundsException.
    return (PickerNode) children.elementAt(index);
  }
}
