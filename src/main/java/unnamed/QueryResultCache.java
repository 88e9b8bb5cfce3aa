package unnamed;

import java.io.ByteArrayInputStream;

/**
 * Shows the result of a sub-query (SUBFUNC reply, AppController.onSubQueryResult): the reply's
 * definition and records are kept here and shown as a list screen built from ReportBuilder's
 * markup (buildListXml, buildSortMenuXml). Its rows fire sub(showform,i), its sort menu
 * sub(sortBy,i, 1); AppController hands these "sub" commands to handleEvent. Going back from the
 * list (AppController.goBack calls clearFor) forgets the result.
 */
public class QueryResultCache implements FrameListener {
    public static QueryResultCache instance = new QueryResultCache();
    /** The label of the sub-query being run (set by AppController.callSubQuery): the title. */
    public String subKey;

    MenuEntry element;
    String[] records = new String[0];
    Screen listScreen;

    /** sub(showform,i) opens record i; sub(sortBy,i,order) sorts by field i. Always stops. */
    public boolean handleEvent(Object event, Object[] data) {
        if (element == null || data == null || data.length < 2) {
            return false;
        }
        String command = data[0].toString().trim();
        int index;
        try {
            index = Integer.parseInt(data[1].toString().trim());
        } catch (NumberFormatException e) {
            return false;
        }
        if ("showform".equals(command) && index >= 0 && index < records.length) {
            if (show(buildForm(index)) != null) {
                AppController.instance.pending.push(listScreen);
            }
        } else if ("sortBy".equals(command)) {
            records = element.sortRecords(true, index, records);
            showList();
        }
        return false;
    }

    /** Not kept on the frame stack: AppController passes the "sub" commands on. */
    public void onPush() {
    }

    public void onPop() {
    }

    /** Called with the screen being left by "back": leaving the list forgets the result. */
    public void clearFor(Screen screen) {
        if (screen != null && screen == listScreen) {
            element = null;
            records = new String[0];
            listScreen = null;
        }
    }

    /** Keeps the SUBFUNC reply (clientId = its definition, data = its records) and shows it. */
    public void storeResult(MessagePacket packet) {
        element = new MenuEntry(packet.clientId);
        records = TextUtil.removeTrailingBlank(TextUtil.splitByChar(packet.data, '\u0005'));
        Screen from = ActionDispatcher.getCanvas().getCurrentScreen();
        showList();
        if (listScreen != null) {
            AppController.instance.pending.push(from);
        }
    }

    void showList() {
        ReportBuilder builder = AppController.instance.resultData;
        StringBuffer xml = new StringBuffer("<screen title='").append(escape(title()))
                .append('(').append(records.length).append(")'>\n<scrollpane>\n")
                .append(builder.buildListXml(element, records, 0, records.length, true))
                .append("</scrollpane>\n<screenFirstMenu>菜单<menupopup>\n")
                .append(builder.buildSortMenuXml(element, true))
                .append("</menupopup></screenFirstMenu>\n")
                .append("<screenSecondMenu onAction='back'>返回</screenSecondMenu>\n</screen>");
        listScreen = show(xml.toString());
    }

    /** Record i as label/value rows, the options' labels shown for their keys. */
    String buildForm(int i) {
        String[] values = TextUtil.splitByChar(records[i], '\u0001');
        StringBuffer xml = new StringBuffer("<screen title='").append(escape(title())).append('(')
                .append(i + 1).append('/').append(records.length)
                .append(")'>\n<scrollpane>\n<container id='_container' class='recordform'>\n");
        int column = 0;
        for (int f = 0; f < element.options.size(); f++) {
            FormField field = (FormField) element.options.elementAt(f);
            if (field.isSubQuery()) {
                continue;
            }
            String value = column < values.length ? values[column] : "";
            Object label = field.optionValues.get(value.trim());
            if (label != null && value.trim().length() > 0) {
                value = label.toString();
            }
            column++;
            xml.append("<container class='ftext' style='layout:borderlayout'>")
                    .append("<textlabel class='flabel' style='layout-data:bld(west)'>")
                    .append(escape(field.label)).append("</textlabel><textlabel>")
                    .append(escape(value)).append("</textlabel></container>\n");
        }
        return xml.append("</container>\n</scrollpane>\n")
                .append("<screenSecondMenu onAction='back'>返回</screenSecondMenu>\n</screen>").toString();
    }

    private String title() {
        return subKey == null ? "" : subKey;
    }

    private static Screen show(String xml) {
        Screen screen;
        try {
            screen = ActionDispatcher.loadScreen(new ByteArrayInputStream(xml.getBytes("UTF-8")), null);
        } catch (Exception e) {
            AppController.instance.showPopup("出错:" + e.getMessage());
            return null;
        }
        screen.show();
        return screen;
    }

    static String escape(String s) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; s != null && i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '&') {
                b.append("&amp;");
            } else if (c == '<') {
                b.append("&lt;");
            } else if (c == '\'') {
                b.append("&apos;");
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }
}
