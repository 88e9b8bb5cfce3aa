package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Issues 6, 11b and 12b: main menu, query, grid, record form and its keys, sub-query, attachment, menu extension, new record. */
public class QueryJobsTest {
    private static final int SOFT1 = Emulator.SOFT1, SOFT2 = Emulator.SOFT2;
    private Session s;

    @After
    public void tearDown() {
        if (s != null) {
            s.close();
        }
    }

    /** Logs in, opens 客户管理 -> 客户查询 by their number keys and runs the query unfiltered. */
    private void openGrid(int pageSize) {
        s = Session.start().login("6666", "6666").key('1').key('1');
        AppController.pageSize = pageSize;
        s.key(SOFT1);
    }

    private static String title() {
        return Emulator.screen().getTitle();
    }

    /** The cells of the rows of the shown list (header left out), "a,b|c,d|". */
    private static String rows(int cells) {
        StringBuffer b = new StringBuffer();
        Component list = Emulator.find("_container");
        for (Component row = list.getFirstChild().nextSibling; row != null; row = row.nextSibling) {
            Component cell = row.getFirstChild();
            for (int i = 0; i < cells; i++, cell = cell.nextSibling) {
                b.append(i > 0 ? "," : "").append(Emulator.text(cell.getFirstChild()));
            }
            b.append('|');
        }
        return b.toString();
    }

    private static boolean enabled(String id) {
        return ((Item) Emulator.screen().getFirstMenu().getComponent().findById(id)).isEnabled();
    }

    @Test
    public void mainMenuIsAGridOfTheSetColumnsAndGoesDownAndUp() {
        s = Session.prepare();
        ConfigStore.loadSettings().menuColumns = "3";
        ConfigStore.saveSettings();
        ConfigStore.settings = null;
        Emulator.launch();
        s.login("6666", "6666");
        assertEquals(3, ((GridLayout) Emulator.find("_sp").findChild("_container").getLayout()).columns);
        assertEquals("1客户管理|2员工查询|3抄表采集|4公告|5现场抄表|6设置|7帮助|", ServerLoginJobsTest.menuLabels());

        s.key('1');
        assertEquals("主菜单->客户管理", title());
        assertEquals("1客户查询|2抄表记录|", ServerLoginJobsTest.menuLabels());
        s.key(SOFT2);
        assertEquals("主菜单", title());
        assertEquals(7, ServerLoginJobsTest.menuLabels().split("\\|").length);
    }

    @Test
    public void selectOpensTheFocusedFunctionAndTheDefaultOpensAtLogin() {
        s = Session.start().login("6666", "6666").key('1').key(SOFT1).key('1');
        assertEquals("客户查询", title());

        s.key(SOFT2).key(SOFT1).key('2');
        assertEquals("设置默认模块成功", Session.popupText());
        s.key(SOFT1).key(SOFT2).key(SOFT2);
        assertEquals("用户登录", title());
        s.login("6666", "6666");
        assertTrue(Emulator.screen().findChild("__NAME") instanceof InputItem);
    }

    @Test
    public void queryFormSendsTheFieldValues() {
        s = Session.start().login("6666", "6666").key('1').key('1');
        assertTrue(Emulator.screen().findChild("__LEVEL") instanceof ChoiceBox);
        Emulator.key(Emulator.FIRE);
        Emulator.edit("公司");
        PopupHelper.setText(Emulator.screen().findChild("__LEVEL"), "A");

        s.key(SOFT1);
        assertEquals("客户查询(0-1/1)", title());
        assertEquals("C001,甲公司,重要|", rows(3));
    }

    @Test
    public void gridPagesByThePageSizeWithinItsBounds() {
        openGrid(2);
        assertEquals("客户查询(0-2/4)", title());
        assertEquals("C001|C002|", rows(1));
        assertFalse(enabled("m_page_prev"));
        assertTrue(enabled("m_page_next"));

        s.key(SOFT1).key('4');
        assertEquals("客户查询(2-4/4)", title());
        assertEquals("C003|C004|", rows(1));
        assertTrue(enabled("m_page_prev"));
        assertFalse(enabled("m_page_next"));
        s.command("paging", "next");
        assertEquals("C003|C004|", rows(1));

        s.key(SOFT1).key('3');
        assertEquals("C001|C002|", rows(1));
        s.command("paging", "prev");
        assertEquals("客户查询(0-2/4)", title());
    }

    @Test
    public void sortMenuSortsByTheColumnDownThenUp() {
        openGrid(10);
        s.key(SOFT1).key('7').key(Emulator.DOWN).key(Emulator.DOWN).key(SOFT1);
        // Equal values count as less or equal, as in a number column: the later of two equal
        // rows is taken as the largest first.
        assertEquals("C003,丙商行,普通|C002,乙公司,一般|C004,丁集团,重要|C001,甲公司,重要|", rows(3));
        s.command("sortBy", "2", "1");
        assertEquals("C004|C001|C002|C003|", rows(1));
    }

    @Test
    public void recordFormShowsARecordAndScrollsWithinTheRecords() {
        openGrid(10);
        s.key(SOFT1).key('1');
        assertEquals("客户查询(1/4)", title());
        assertEquals("C001", Emulator.text(Emulator.find("_container").getFirstChild().getLastChild()));
        s.key(Emulator.RIGHT);
        assertEquals("客户查询(2/4)", title());
        s.key(Emulator.LEFT);
        assertEquals("客户查询(1/4)", title());
        s.key(Emulator.POUND);
        assertEquals("1", ConfigStore.loadSettings().style); // the other skin
        s.key('4');
        assertEquals("已经到首条记录", Session.popupText());

        s.key(SOFT1).key('6').key('6').key('6');
        assertEquals("客户查询(4/4)", title());
        assertEquals("C004", Emulator.text(Emulator.find("_container").getFirstChild().getLastChild()));
        assertEquals(3, Emulator.screen().getFirstMenu().itemCount);
        s.key('6');
        assertEquals("已经到最后一条记录", Session.popupText());

        s.key(SOFT1).key('5');
        assertEquals("客户查询(0/4)", title());
        assertEquals("", Emulator.text(Emulator.find("_container").getFirstChild().getLastChild()));
    }

    @Test
    public void subQueryShowsTheFocusedRecordsResultUntilBack() {
        openGrid(10);
        s.key(Emulator.DOWN).key(SOFT1).key('6').key(SOFT1);
        assertEquals("拜访记录(1)", title());
        assertEquals("C002,2024-03-20,电话回访|", rows(3));
        s.key(Emulator.FIRE);
        assertEquals("拜访记录(1/1)", title());

        s.key(SOFT2).key(SOFT2);
        assertEquals("客户查询(0-4/4)", title());
        assertEquals(0, QueryResultCache.instance.records.length);
        s.command("callSubFunc", "S999", "{0}", "x");
        assertEquals("执行子查询错误!", Session.popupText());
    }

    @Test
    public void attachmentShowsItsIconAndTextOrTheFailure() {
        openGrid(10);
        s.key(SOFT1).key('2').key(SOFT1);
        assertEquals("txt.png", ((PictureWidget) Emulator.screen().getTopBar().findChild("ft_icon")).getSource());
        assertTrue(Emulator.text(Emulator.find("_container")).startsWith("购销合同"));

        s.key(SOFT2).command("callAttach", "NOPE");
        assertEquals("打开附件失败!", Session.popupText());
    }

    /** Opens the record form of the focused row (menu key 1) or a new one (5), names it and saves it with 保存修改 (M2). */
    private void saveRecord(int menuKey, String name) {
        s.key(SOFT1).key(menuKey);
        InputItem input = (InputItem) AppController.instance.resultData.rowComponents.elementAt(1);
        input.setText(name);
        s.key(SOFT1).key(Emulator.DOWN).key(SOFT1);
    }

    @Test
    public void menuExtensionSavesTheRecordIntoTheGridOrShowsTheError() {
        openGrid(10);
        saveRecord('1', "甲公司二");
        assertEquals("成功:正确提交到服务器", Session.popupText());
        s.key(SOFT1).key(SOFT2);
        assertTrue(rows(2).startsWith("C001,甲公司二|C002,乙公司|"));

        s.command("callMenuExt", "F001", "M9", "0");
        assertEquals("错误:提交出错[未定义的操作: M9]", Session.popupText());
    }

    @Test
    public void aNewRecordGetsTheNextKeyAndShowsWhenTheQueryRunsAgain() {
        openGrid(10);
        saveRecord('5', "戊公司");
        assertEquals("成功:正确提交到服务器", Session.popupText());
        s.key(SOFT1).key(SOFT2).key(SOFT2).key(SOFT1); // close, back to the grid and the query, 查询
        assertEquals("客户查询(0-5/5)", title());
        assertTrue(rows(2).endsWith("|C004,丁集团|C005,戊公司|"));
    }

    @Test
    public void recordOnTheSecondPageKeepsItsIndex() {
        openGrid(2);
        s.key(SOFT1).key('4');
        saveRecord('1', "丙商行二");
        assertEquals("客户查询(3/4)", title());
        s.key(SOFT1).key(SOFT2);
        assertEquals("C003,丙商行二|C004,丁集团|", rows(2));
        s.command("paging", "prev");
        assertEquals("C001,甲公司|C002,乙公司|", rows(2));
    }

    @Test
    public void sortPutsTheLargestFirstThenTheSmallest() {
        MenuEntry el = new MenuEntry("K:one text column");
        String[] sorted = el.sortRecords(true, 0, new String[] {"C", "A", "D", "B"});
        assertEquals("DCBA", String.join("", sorted));
        assertEquals("ABCD", String.join("", el.sortRecords(true, 0, sorted)));
    }

    private static String field(String id, String label, String type) {
        return String.join("\u0001", "", "", id, label, type, "0", "", "", "", "0", "20", "", "", "");
    }

    /** Row values leave out type-18 fields, so list cells and form fields count only the others. */
    @Test
    public void listAndFormValuesLeaveOutTypeEighteenFields() {
        ReportBuilder rb = new ReportBuilder("K:" + field("SUB", "子", "18") + "\u0003"
                + field("NAME", "名称", "0") + "\u0003" + field("LEVEL", "等级", "0"));
        String xml = rb.buildListXml(rb.findElement("K"), new String[] {"a<b&c\u0001B"}, 0, 1, true);
        assertTrue(xml, xml.contains(">a&lt;b&amp;c</admstext>") && xml.contains(">B</admstext>"));

        rb.buildRowForm(new Component(), "K", "x\u0001y");
        assertEquals("y", PopupHelper.getText((Component) rb.rowComponents.elementAt(1)));
        rb.currentKey = "NOPE";
        assertEquals("", rb.buildQueryString(new Screen()));
    }
}
