package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class ReportBuilder {

	public int pageSize = 5;
	public String currentKey = "";

	public Hashtable keyIndex = new Hashtable();
	MenuEntry defaultEl = null;
	MenuEntry cachedEl = null;

	Vector rowComponents = new Vector();
	Vector rowValues = new Vector();

	public ReportBuilder() {
	}

	public ReportBuilder(String reportsData) {
		final String[] reports = TextUtil.splitByChar(reportsData, '\n');

		for (int i = 0; i < reports.length; i++) {
			String key = MenuEntry.parseName(reports[i]);

			if (key.trim().length() > 0) {
				this.keyIndex.put(key, reports[i]);
			}
		}
	}

	public void setElement(String opt, boolean cache) {
		if (opt == null) {
			return;
		}

		if (cache) {
			this.cachedEl = new MenuEntry(opt);
		} else {
			this.defaultEl = new MenuEntry(opt);
		}
	}

	public MenuEntry findElement(String elName) {
		if (cachedEl != null && cachedEl.name.equals(elName)) {
			return cachedEl;
		}

		if (defaultEl != null && defaultEl.name.equals(elName)) {
			return this.defaultEl;
		}

		String opt = (String) keyIndex.get(elName);
		if (opt != null) {
			cachedEl = new MenuEntry(opt);
		} else {
			cachedEl = null;
		}

		return cachedEl;
	}

	public String getAlias(String name) {
		MenuEntry el = findElement(name);
		if (el != null) {
			return el.alias;
		} else {
			return "";
		}
	}

	public String buildQueryString(Screen screen) {
		if (screen == null) {
			return "";
		}

		StringBuffer buf = new StringBuffer();
		MenuEntry el = findElement(currentKey);

		if (el != null && el.options.size() > 0) {
			for (int i = 0; i < this.rowValues.size(); i++) {
				Component item = (Component) this.rowValues.elementAt(i);

				buf.append(((FormField) el.options.elementAt(i)).id).append("=");
				String text = PopupHelper.getText(item);
				if (text != null) {
					buf.append(TextUtil.escapeQueryValue(text));
				}

				if (i != this.rowValues.size() - 1) {
					buf.append("&");
				}
			}
		}

		return buf.toString();
	}

	public void fillContextMenu(Screen screen, String menuId, String menuName) {
		Menu menu = screen.getFirstMenu();
		if (menu == null)
			return;

		menu.setAttribute("enabled", "false");

		MenuEntry el = findElement(menuId);
		if (el == null)
			return;

		Component popup = menu.getComponent();
		if (popup == null)
			return;
		popup.clearChildren();

		int j = 0;
		for (int i = 0; i < el.parameters.size(); i++) {
			KeyValue param = (KeyValue) el.parameters.elementAt(i);
			MenuItem mi = new MenuItem();
			TextElement label = new TextView();
			label.setText(param.value);

			mi.addChild(label);
			mi.setActionCommand("callMenuExt(" + menuId + "," + param.key + "," + menuName + ")");

			popup.addChild(mi);

			if (i != el.parameters.size() - 1) {
				Component separator = new Component();
				separator.setStyleName("separator");
				popup.addChild(separator);
			}

			j++;
		}

		if (j > 0)
			menu.setAttribute("enabled", "true");
	}

	public String serializeRowValues() {
		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < this.rowComponents.size(); i++) {
			buf.append(PopupHelper.getText((Component) this.rowComponents.elementAt(i)));

			if (i != this.rowComponents.size() - 1) {
				buf.append('\u0001');
			}
		}

		return buf.toString();
	}

	public void buildQueryPanel(Component item, String elementId) {
		this.rowValues.removeAllElements();

		final MenuEntry el = findElement(elementId);

		if (el == null || el.options.size() == 0) {
			final InputItem info = new InputItem();
			info.setText("未设置查询条件, 请按查询按钮查看数据!");

			item.addChild(info);

			return;
		}

		item.setAttribute("style",
				"layout:gridlayout(1," + (el.options.size() + 1) + ");" + "gap:0 5");

		for (int i = 0; i < el.options.size(); i++) {
			FormField cfg = (FormField) el.options.elementAt(i);
			item.addChild(cfg.buildLayout(this.rowValues));
		}
	}

	public void buildRowForm(Component container, String elementId, String rowData) {
		this.rowComponents.removeAllElements();

		final MenuEntry el = findElement(elementId);
		final String[] rows = rowData == null ? null : TextUtil.splitByChar(rowData, '\u0001');

		int readCount = -1;
		container.setAttribute("style",
				"layout:gridlayout(1," + (el.options.size() + 1) + ");" + "gap:0 5");
		for (int i = 0; i < el.options.size(); i++) {
			Component field;
			FormField config = (FormField) el.options.elementAt(i);
			if ("18".equals(config.type))
				continue;

			++readCount;
			field = config.createComponent(false);
			field.setAttribute("constraints", config.getInputConstraint());
			this.rowComponents.addElement(field);
			field.setAttribute("focusable", "true");

			// link the previous visible field to this one
			if (readCount > 0) {
				Component prevField = (Component) rowComponents.elementAt(readCount - 1);

				if (prevField instanceof Link && !(prevField instanceof TreeFieldItem)) {
					((Link) prevField).nextComponent = field;
				}
			}

			Component item = (field instanceof ChoiceItem || field instanceof ChoiceBox)
					? new Component() : new Item();
			item.setStyleName("ftext");
			item.setAttribute("style", "layout:borderlayout");
			container.addChild(item);

			TextLabel label = new TextLabel();
			label.setText(config.label);
			label.setWidthChars(6);
			label.setGap(8);
			label.setAttribute("style", "layout-data:bld(west)");
			label.setAttribute("class", "flabel");
			item.addChild(label);
			item.addChild(field);

			if (rows != null && readCount < rows.length) {
				PopupHelper.setText(field, rows[readCount]);
				if (field instanceof TextView && config.optionValues.size() > 0
						&& config.optionValues.get(rows[readCount].trim()) != null) {
					PopupHelper.setText(field,
							config.optionValues.get(rows[readCount].trim()).toString());
				}
			}
		}
	}

	public String[] sortRecords(boolean top, int optionIndex, String[] records, String id) {
		return findElement(id).sortRecords(top, optionIndex, records);
	}

	public String buildListXml(MenuEntry el, String[] data, int start, int end,
			boolean childForm) {
		StringBuffer buf = new StringBuffer();
		buf.append("<list id='_container'>\n");

		buf.append(this.buildHeaderXml(el));

		for (int i = start; i < end && i < data.length; i++) {
			String[] items = TextUtil.splitByChar(data[i], '\u0001');
			String styleClass = i % 2 == 1 ? "listitem1" : "listitem";
			String func = childForm ? ("sub(showform," + i + ")") : ("showFormResult(" + i + ")");
			buf.append("<listitem onAction='" + func + "' class='" + styleClass + "'>");

			// The values leave out type-18 fields, as in buildGridRecords, so m counts the others.
			for (int j = 0, m = 0; j < el.options.size() && m < items.length; j++) {
				FormField field = (FormField) el.options.elementAt(j);
				if ("18".equals(field.type))
					continue;

				String val = field.optionValues.size() > 0
						&& field.optionValues.get(items[m].trim()) != null
								? field.optionValues.get(items[m].trim()).toString() : items[m];
				m++;

				String w = "" + field.layoutWeight;
				String style = "align:" + field.getAlignment();
				buf.append(this.buildContainerXml(w, val, style, "listitemcell"));
			}

			buf.append("</listitem>\n");
		}

		buf.append("</list>");

		return buf.toString();
	}

	public void buildGridRecords(Component container, String elOpt, String[] data, int start,
			int end, boolean childForm) {
		if (data == null) {
			return;
		}

		try {
			MenuEntry entry = findElement(elOpt);
			TextLabel label = null;
			ListItem tr = null;
			String[] values = null;
			String style = null;

			for (int row = start; row < end && row < data.length; row++) {
				int m = 0;
				values = TextUtil.splitByChar(data[row], '\u0001');
				tr = new ListItem();

				if (row % 2 == 1) {
					tr.setStyleName("listitem1");
				}

				if (!childForm) {
					tr.setActionCommand("showFormResult(" + row + ")");
				}

				container.addChild(tr);

				for (int i = 0; i < entry.options.size() && m < values.length; i++) {
					Component cell = null;

					FormField field = (FormField) entry.options.elementAt(i);
					if ("18".equals(field.type)) {
						continue;
					}
					label = new TextLabel();
					if (field.optionValues.size() > 0
							&& field.optionValues.get(values[m].trim()) != null) {
						label.setText(field.optionValues.get(values[m].trim()).toString());
					} else {
						label.setText(values[m]);
					}

					style = "align:" + field.getAlignment();
					label.setAttribute("style", style);
					label.setWidthChars(field.layoutWeight);
					label.setWrapped(false);

					cell = new Component();
					cell.setStyleName("listitemcell");
					cell.addChild(label);
					tr.addChild(cell);

					m++;
				}

				if (row == start) {
					tr.markFirst();
				}
			}
		} catch (Exception e) {
			ConfigStore.appendNetLog("buildGridRecords " + e.getMessage());
			e.printStackTrace();
		}
	}

	String buildSortMenuXml(MenuEntry mel, boolean childForm) {
		if (mel == null) {
			return "";
		}

		int j = 0;
		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < mel.options.size(); i++) {
			FormField fel = (FormField) mel.options.elementAt(i);
			if (fel.isAttachment() || fel.isSubQuery()) {
				continue;
			}

			String func = childForm ? ("sub(sortBy," + i + ", 1)") : ("sortBy(" + i + ", 1)");
			buf.append(this.buildMenuItemXml(func, fel.label));

			if (++j >= 7) {
				break;
			}
		}

		if (j == 0) {
			return "";
		}

		StringBuffer buf1 = new StringBuffer();
		buf1.append("<menu shortcuts='7'>7.排序\n");
		buf1.append("<menupopup>\n");
		buf1.append(buf.toString());
		buf1.append("</menupopup>\n");
		buf1.append("</menu>\n");

		return buf1.toString();
	}

	String buildMenuItemXml(String func, String label) {
		StringBuffer buf = new StringBuffer();
		buf.append("<menuitem onAction='" + func + "'>");
		buf.append(label);
		buf.append("</menuitem>\n");
		return buf.toString();
	}

	void fillSortMenu(Screen screen, String elKey, boolean childForm) {
		try {
			MenuEntry mel = findElement(elKey);
			if (mel == null) {
				return;
			}

			Menu smenu = (Menu) screen.getFirstMenu().getComponent().findById("m_menu_sort");
			Component sroot = smenu.getComponent();
			sroot.clearChildren();

			MenuItem mi = null;
			SelectItem rbi = null;
			TextElement label = null;

			for (int i = 0; i < mel.options.size() && i < 8; i++) {
				FormField fel = (FormField) mel.options.elementAt(i);
				if (fel.isAttachment() || fel.isSubQuery()) {
					continue;
				}

				mi = new MenuItem();
				label = new TextView();
				label.setText(fel.label);

				if (childForm) {
					mi.setActionCommand("sub(sortBy," + i + ", 1)");
				} else {
					mi.setActionCommand("sortBy(" + i + ", 1)");
				}

				mi.addChild(label);

				rbi = new SelectItem();
				rbi.setOnSelect("sortBy(" + i + ", 1)");
				rbi.setOnDeselect("sortBy(" + i + ", 2)");

				rbi.addChild(label);
				mi.addChild(rbi);
				sroot.addChild(mi);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	String buildAttachMenuXml(MenuEntry mel) {
		if (mel == null) {
			return "";
		}

		int j = 0;
		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < mel.options.size() && i < 8; i++) {
			FormField fel = (FormField) mel.options.elementAt(i);
			if (!fel.isAttachment()) {
				continue;
			}

			String func = "callAttach(" + fel.id + ")";
			buf.append(this.buildMenuItemXml(func, fel.label));

			j++;
		}

		if (j == 0) {
			return "";
		}

		StringBuffer buf1 = new StringBuffer();
		buf1.append("<menu shortcuts='2'>2.附件\n");
		buf1.append("<menupopup>\n");
		buf1.append(buf.toString());
		buf1.append("</menupopup>\n");
		buf1.append("</menu>\n");

		return buf1.toString();
	}

	void fillAttachMenu(Screen screen, String elKey) {
		try {
			MenuEntry mel = findElement(elKey);
			if (mel == null) {
				return;
			}

			final Menu attachM = (Menu) screen.getFirstMenu().getComponent().findById("m_attach");
			final Component attachR = attachM.getComponent();

			attachR.clearChildren();

			int j = 0;

			for (int i = 0; i < mel.options.size(); i++) {
				FormField fel = (FormField) mel.options.elementAt(i);
				if (!fel.isAttachment()) {
					continue;
				}

				j++;

				MenuItem mi = new MenuItem();
				mi.setActionCommand("callAttach(" + fel.id + ")");

				final TextElement label = new TextView();
				label.setText(fel.label);

				mi.addChild(label);
				attachR.addChild(mi);
			}

			if (j == 0) {
				attachM.setVisible(false);
			} else {
				attachM.setVisible(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void fillSubFuncMenu(Screen screen, String elKey) {
		try {
			MenuEntry mel = findElement(elKey);
			if (mel == null) {
				return;
			}

			Menu menu = (Menu) screen.getFirstMenu().getComponent().findById("m_sub_func");
			Component subFuncM = menu.getComponent();

			subFuncM.clearChildren();

			MenuItem mi = null;

			int j = 0;

			for (int i = 0; i < mel.options.size(); i++) {
				FormField fel = (FormField) mel.options.elementAt(i);
				if (!fel.isSubQuery()) {
					continue;
				}

				j++;

				mi = new MenuItem();
				mi.setActionCommand(
						"callSubFunc(" + fel.extra2 + "," + fel.id + "," + fel.label + ")");

				TextElement tf = new TextView();
				tf.setText(fel.label);

				mi.addChild(tf);
				subFuncM.addChild(mi);
			}

			if (j == 0) {
				menu.setVisible(false);
			} else {
				menu.setVisible(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String buildHeaderXml(MenuEntry mel) {
		if (mel == null) {
			return "";
		}

		final StringBuffer buf = new StringBuffer();
		buf.append("<listitem enabled='false' class='listitemtitle'>");

		for (int i = 0; i < mel.options.size(); i++) {
			FormField fel = (FormField) mel.options.elementAt(i);
			if ("18".equals(fel.type)) {
				continue;
			}
			String w = "" + fel.layoutWeight;
			String style = "align:center";
			buf.append(this.buildContainerXml(w, fel.label, style, "listitemcell"));
		}

		buf.append("</listitem>\n");

		return buf.toString();
	}

	String buildContainerXml(String w, String label, String style, String styleClass) {
		final StringBuffer buf = new StringBuffer();
		buf.append("<container class='" + styleClass + "'>");
		label = TextUtil.replaceLimited(TextUtil.replaceLimited(label, "&", "&amp;", 0), "<", "&lt;", 0);
		buf.append("<admstext chars='" + w + "' style='" + style + "'>" + label + "</admstext>");
		buf.append("</container>\n");

		return buf.toString();
	}

	public void buildHeaderRow(Screen screen, Component container, String elementId) {
		final MenuEntry mel = findElement(elementId);
		if (mel == null) {
			return;
		}
		Component mitem = null;
		final ListItem lst = new ListItem();
		lst.setStyleName("listitemtitle");
		lst.setWrapped(false);
		container.addChild(lst);

		TextView tf = null;
		for (int i = 0; i < mel.options.size(); i++) {
			mitem = null;
			final FormField fel = (FormField) mel.options.elementAt(i);
			if ("18".equals(fel.type)) {
				continue;
			}
			tf = new TextView();

			tf.setText(fel.label);
			tf.setAttribute("style", "align:center");
			tf.setMaxChars(fel.layoutWeight);
			mitem = new Component();
			mitem.setStyleName("listitemcell");
			mitem.addChild(tf);
			lst.addChild(mitem);
		}
	}

	public boolean isEmptyFor(String name) {
		final MenuEntry entry = findElement(name);
		if (entry == null) {
			return true;
		}

		if (entry.options.isEmpty()) {
			return true;
		}

		return false;
	}
}
