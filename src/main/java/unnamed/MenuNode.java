/*
 * Parses comma-separated menu lines into a tree rooted at id "0", moves through it with one static
 * currentItem shared by all nodes, and renders that level's children as buttons. parseMenu builds
 * the tree and points currentItem at the root, selectChild and goBack move it down and up, and
 * buildMenu reads it, so parseMenu has to run before any build call. getAction turns each child's
 * action into a dispatch command. getIconName picks its icon using ImageCache's icon count.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class MenuNode {
   public static String sessionToken = "";
   public String iconIndex;
   public String parentId;
   public String id;
   public String title;
   public String action;
   /**
    * The level currently shown, shared by every node. It is null until parseMenu runs, and
    * buildMenu, goBack and createStyledButton all read it.
    */
   public static MenuNode currentItem = null;
   /**
    * Breadcrumb set by addChild. For example, a parent path "主菜单" and a child titled "Mail" give
    * "主菜单->Mail".
    */
   public String path;
   /**
    * -1 means no selection. addChild resets it to 0 and selectChild sets it to the chosen index.
    */
   public int selectedIndex;
   /**
    * 0-based position set by addChild; getAction puts it into "down(n)" for group items.
    */
   public int indexInParent;
   public MenuNode parent;
   public Vector children;

   public MenuNode() {
      iconIndex = "";
      parentId = "0";
      id = "";
      title = "";
      action = "";
      path = "主菜单";
      selectedIndex = -1;
      indexInParent = 0;
      parent = null;
      children = new Vector();
   }

   // Line format: iconIndex,parentId,id,title[,action]
   public MenuNode(String line) {
      this();
      String[] parts = TextUtil.splitByChar(line, ',');
      // With fewer than four fields the defaults stay, so parseMenu files the item under id "" and
      // attaches it to the root, since the default parentId is "0".
      if (parts != null && parts.length >= 4) {
         this.iconIndex = parts[0].trim();
         this.parentId = parts[1].trim();
         this.id = parts[2].trim();
         this.title = parts[3].trim();
         if (parts.length > 4) {
            // Takes everything after the fourth comma instead of parts[4], so an action
            // containing commas stays whole. Example: "1,0,5,Mail,callFunc(a,b)" gives
            // "callFunc(a,b)".
            int pos = -1;
            for (int k = 0; k < 4; k++) {
               pos = line.indexOf(',', pos + 1);
            }
            this.action = line.substring(pos + 1).trim();
         }

      }
   }

   public boolean hasChildren() {
      return this.children.size() > 0;
   }

   /**
    * Searches direct children only and returns the first title whose action matches exactly, or ""
    * when none matches.
    */
   public String getTitleByAction(String action) {
      for (int i = 0; i < this.children.size(); ++i) {
         MenuNode child = (MenuNode) this.children.elementAt(i);
         if (child.action.equals(action)) {
            return child.title;
         }
      }

      return "";
   }

   public void addChild(MenuNode child) {
      this.selectedIndex = 0;
      child.parent = this;
      child.path = this.path + "->" + child.title;
      // The size before the append, so the first child gets 0, the second 1, and so on.
      child.indexInParent = this.children.size();
      this.children.addElement(child);
   }

   /**
    * Trimmed prefixes are tested in order. "openUrl" is case-sensitive and returns the action
    * unchanged. The callsjcb forms ignore case and send the item id instead of the action.
    * Otherwise a group at index 2 gives "down(2)" and a leaf gives "callFunc(action)", which is
    * "callFunc()" for an empty action.
    */
   public String getAction() {
      if (this.action.trim().length() > 0 && this.id != null && this.action.trim().indexOf("openUrl") == 0) {
         return this.action;
      } else if (this.action.trim().length() > 0 && this.id != null && this.action.toLowerCase().trim().indexOf("callsjcb.dy") == 0) {
         return "callsjcb.dy(" + this.id + ")";
      } else if (this.action.trim().length() > 0 && this.id != null && this.action.toLowerCase().trim().indexOf("callsjcb") == 0) {
         return "callsjcb(" + this.id + ")";
      } else {
         return this.hasChildren() ? "down(" + this.indexInParent + ")" : "callFunc(" + this.action + ")";
      }
   }

   /**
    * Starts from iread.png, or igroup.png for a group. An explicit iconIndex picks a numbered
    * icon, wrapped into range; otherwise the list position may pick one. A callsjcb action
    * overrides everything.
    */
   public String getIconName(int position) {
      String icon = "iread.png";
      if (this.hasChildren()) {
         icon = "igroup.png";
      }

      int index = -1;
      if (this.iconIndex.trim().length() > 0) {
         index = Integer.parseInt(this.iconIndex);
      }

      if (index < 0) {
         // Without an explicit index, a position icon is used only while position < iconCount.
         // Otherwise the read or group default stays.
         if (position < ImageCache.instance.iconCount) {
            icon = "/icon" + position + ".png";
         }
      } else if (ImageCache.instance.iconCount > 0) {
         if (index > ImageCache.instance.iconCount - 1) {
            // Wraps an index that is too large. For example, iconCount 5 and index 7 give 2, so
            // "/icon2.png".
            index %= ImageCache.instance.iconCount;
         }

         icon = "/icon" + index + ".png";
      }

      // Checked last, so this icon wins over any numbered icon picked above.
      if (this.action.trim().length() > 0 && this.id != null && this.action.trim().toLowerCase().indexOf("callsjcb") == 0) {
         icon = "mrs.imrs.png";
      }

      return icon;
   }

   /**
    * Acts on the shared currentItem, not on this node. From the root, whose parent is null,
    * currentItem becomes null and null is returned.
    */
   public MenuNode goBack() {
      if (currentItem != null) {
         currentItem = currentItem.parent;
      }

      return currentItem;
   }

   /**
    * An index at or past the child count changes nothing and returns the current item unchanged.
    */
   public MenuNode selectChild(int index) {
      if (index < this.children.size()) {
         this.selectedIndex = index;
         currentItem = (MenuNode) this.children.elementAt(index);
      }

      return currentItem;
   }

   // Builds the menu tree from newline-separated lines; items are attached to their parent by id, "0" is the root.
   public static MenuNode parseMenu(String text) {
      // Two passes: the first creates every node and indexes it by id, and the second links each
      // node to its parent. A parent may therefore appear after its children in the text.
      MenuNode root = new MenuNode();
      root.id = "0";
      currentItem = root;
      String[] lines = TextUtil.splitByChar(text, '\n');
      Hashtable byId = new Hashtable();
      byId.put(root.id, root);
      Vector items = new Vector();
      MenuNode item = null;

      int i;
      for (i = 0; i < lines.length; ++i) {
         // Lines shorter than four characters after trimming are skipped, so blank lines add no
         // nodes.
         if (lines[i].trim().length() >= 4) {
            item = new MenuNode(lines[i]);
            // A repeated id replaces the earlier entry in the table, so later lookups find the
            // last node with that id. An item with id "0" replaces the root here, and items with
            // parentId "0" then attach to it.
            byId.put(item.id, item);
            items.addElement(item);
         }
      }

      item = null;

      for (i = 0; i < items.size(); ++i) {
         item = (MenuNode) items.elementAt(i);
         MenuNode parentItem = (MenuNode) byId.get(item.parentId);
         // Items whose parentId matches no node are left out of the tree. Children keep the order
         // of their lines.
         if (parentItem != null) {
            parentItem.addChild(item);
         }
      }

      item = null;
      items = null;
      // addChild has already set 0 when there are children, so this line mainly sets -1 for an
      // empty menu.
      root.selectedIndex = root.hasChildren() ? 0 : -1;
      return root;
   }

   /**
    * Numbers children from 1 so createStyledButton can pick per-number images. At the root, Config
    * and help follow as numbers count+1 and count+2, and the second menu command is "back"; deeper
    * levels get "up" instead.
    */
   void buildMenuStyled(Screen screen, Component parent) {
      int i;
      MenuNode item;
      String icon;

      for (i = 0; i < currentItem.children.size(); ++i) {
         item = (MenuNode) currentItem.children.elementAt(i);
         icon = "";

         if (item.hasChildren()) {
            icon = "ma1.png";
         }

         parent.addChild(createStyledButton("icon_button1", item.getAction(), item.title, icon, i + 1, item.hasChildren()));
      }

      if ("0".equals(currentItem.id)) {
         screen.getSecondMenu().setActionCommand("back");
         parent.addChild(createStyledButton("icon_button1", "show(Config)", "设置", "", currentItem.children.size() + 1, false));
         parent.addChild(createStyledButton("icon_button1", "show(help)", "帮助", "", currentItem.children.size() + 2, false));
      } else {
         screen.getSecondMenu().setActionCommand("up");
      }
   }

   /**
    * Mode 1 uses the styled layout. Any other mode gives plain icon buttons whose icons come from
    * getIconName by position.
    */
   public void buildMenu(Screen screen, Component parent, int mode) {
      if (mode == 1) {
         buildMenuStyled(screen, parent);
         return;
      }

      int i;
      MenuNode item;
      String icon;
      String defaultIcon;

      for (i = 0; i < currentItem.children.size(); ++i) {
         item = (MenuNode) currentItem.children.elementAt(i);
         defaultIcon = "iread.png";

         if (item.hasChildren()) {
            defaultIcon = "igroup.png";
         }

         icon = item.getIconName(i);
         parent.addChild(createButton("icon_button", item.getAction(), item.title, icon, i + 1));
      }

      if ("0".equals(currentItem.id)) {
         screen.getSecondMenu().setActionCommand("back");
         parent.addChild(createButton("icon_button", "show(Config)", "设置", "conf.png", currentItem.children.size() + 1));
         parent.addChild(createButton("icon_button", "show(help)", "帮助", "help.png", currentItem.children.size() + 2));
      } else {
         screen.getSecondMenu().setActionCommand("up");
      }
   }

   /**
    * Numbers below 10 become key shortcuts and also prefix the label: 3 and "Mail" give "3Mail".
    * From 10 on there is no shortcut and the label stays plain.
    */
   Component createButton(String style, String action, String text, String icon, int number) {
      ButtonWidget button = new ButtonWidget();
      button.setStyleName(style);
      button.setActionCommand(action);
      TextView label = new TextView();
      label.setText(text);
      if (number < 10) {
         button.setAttribute("shortcuts", "" + number);
         label.setText(number + text);
      }

      PictureWidget picture = new PictureWidget();
      picture.setSource(icon);
      button.addChild(picture);
      label.setAttribute("focusable", "true");
      button.addChild(label);
      return button;
   }

   /**
    * The east picture shows the given icon. The west picture is chosen by number against the
    * current child count. For example, with 4 children, groups 1 to 4 get "ifunc<n>.png", 5 gets
    * iconfig1.png, 6 gets ihelp1.png, and leaves from 1 to 9 get "ifunc<n>.png".
    */
   Component createStyledButton(String style, String action, String text, String icon, int number, boolean isGroup) {
      ButtonWidget button = new ButtonWidget();
      button.setStyleName(style);
      button.setActionCommand(action);
      button.setAttribute("style", "layout:borderlayout");
      TextView label = new TextView();
      label.setText(text);
      label.setAttribute("focusable", "true");
      label.setStyleName("button_text");
      button.addChild(label);
      if (number < 10) {
         button.setAttribute("shortcuts", "" + number);
         label.setText(text);
      }

      PictureWidget picture = new PictureWidget();
      picture.setAttribute("style", "layout-data:bld(east)");
      picture.setSource(icon);
      button.addChild(picture);
      picture = new PictureWidget();
      picture.setAttribute("style", "layout-data:bld(west)");
      picture.setStyleName("button_image");
      if (isGroup) {
         if (number > 0 && number <= currentItem.children.size()) {
            picture.setSource("ifunc" + number + ".png");
         }
      } else if (number == currentItem.children.size() + 1) {
         picture.setSource("iconfig1.png");
      } else if (number == currentItem.children.size() + 2) {
         picture.setSource("ihelp1.png");
      } else if (number > 0 && number <= 9) {
         picture.setSource("ifunc" + number + ".png");
      }

      button.addChild(picture);
      return button;
   }

   public String toString() {
      return "[MenuItem] " + this.id + "," + this.title + "," + this.action;
   }
}
