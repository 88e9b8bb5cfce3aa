package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Issue 7 b-d, 12 a and c: the tree pickers of type-9 and type-20 fields, server pages and their links, meter reading. */
public class PickerAndPagesTest {
    private static final int SOFT1 = Emulator.SOFT1, SOFT2 = Emulator.SOFT2, FIRE = Emulator.FIRE, DOWN = Emulator.DOWN;
    private Session s;

    @After
    public void tearDown() {
        if (s != null) {
            s.close();
        }
    }

    private static String title() {
        return Emulator.screen().getTitle();
    }

    /** Focuses the row of the picker whose text is text. */
    private static void focusRow(String text) {
        for (Component row = Emulator.find("_c").getFirstChild(); row != null; row = row.nextSibling) {
            if (text.equals(Emulator.text(row.getLastChild()))) {
                ((Item) row).focus();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Waits until the timed message box has closed itself (the picker keeps its OK key). */
    private static void closed() {
        UtilityScreensTest.until(() -> Session.popupText() == null);
    }

    /** Logs in, opens 员工查询 and the picker of its 部门 field; returns the field. */
    private Link openPicker() {
        s = Session.start().login("6666", "6666").key('2').key(DOWN);
        Link field = (Link) Emulator.focused();
        s.key(FIRE);
        assertNotNull(Emulator.find("_c"));
        return field;
    }

    @Test
    public void pickerSearchesGoesDownAndPutsThePickedNodeIntoTheField() {
        Link field = openPicker();
        PopupHelper.setText(Emulator.find("_query"), "区");
        s.key(SOFT1).key('2'); // 2.查询
        assertEquals("第1页-共1页", title());
        focusRow("市场部");
        s.key(FIRE); // t_down
        assertEquals("选择>市场部", title());
        s.key(SOFT2); // t_back: up to the root
        assertEquals("选择", title());
        focusRow("市场部");
        s.key(FIRE);
        focusRow("华南区");
        s.key(FIRE); // t_ret
        assertSame(field, Emulator.focused());
        assertEquals("华南区", field.text);
        assertEquals("12", Emulator.text(field));

        s.key(SOFT1); // 查询: the field's node id is sent
        assertEquals("E02,李四,华南区", String.join(",", AppController.instance.records).replace('\u0001', ','));
    }

    @Test
    public void aTreeFieldPicksANodeOfItsOptionsAndTheQueryReturnsItsRows() {
        s = Session.start().login("6666", "6666").key('1').key('2'); // 客户管理 -> 抄表记录
        Link field = (Link) Emulator.focused();
        s.key(FIRE);
        assertEquals("选择", title());
        focusRow("甲公司");
        s.key(FIRE);
        assertSame(field, Emulator.focused());
        assertEquals("甲公司", field.text);

        s.key(SOFT1); // 查询: the node id C001 is sent
        assertEquals("C001,88,正常,6666,2024-05-01 09:10", String.join(",", AppController.instance.records).replace('\u0001', ','));
    }

    @Test
    public void treeDataKeepsItsOwnRootAndPathsFollowLateParents() {
        TreePicker picker = new TreePicker();
        picker.parseNodes(TreePicker.nodeData); // its root is "44,,", not "0"
        assertEquals("44", picker.rootNode.id);
        assertEquals(2, picker.rootNode.children.size());

        PickerNode a = picker.createNode("a,r,A");
        PickerNode b = picker.createNode("b,a,B");
        a.addChild(b);
        picker.rootNode.addChild(a);
        assertEquals("/a/b", b.path);
    }

    @Test
    public void pickerPagesStayWithinTheResultAndANewSearchStartsOnItsFirstPage() {
        openPicker();
        s.key(SOFT1).key('2');
        assertEquals("第1页-共2页", title());
        s.key(SOFT1).key('3');
        assertEquals("已经是首页", Session.popupText());
        closed();
        s.key(SOFT1).key('4');
        assertEquals("第2页-共2页", title());
        s.key(SOFT1).key('4');
        assertEquals("已经是最后页", Session.popupText());
        closed();

        PopupHelper.setText(Emulator.find("_query"), "华");
        s.key(SOFT1).key('2');
        assertEquals("第1页-共1页", title());
        s.key(SOFT1).key('4');
        assertEquals("已经是最后页", Session.popupText());
    }

    @Test
    public void serverPagesShowTheirPartsPicturesAndFormRepliesAndGoBack() {
        s = Session.start().login("6666", "6666");
        Screen main = Emulator.screen();
        s.key('4'); // 公告: openUrl(P01,notice)
        Screen page = Emulator.screen();
        assertEquals("公告", title());
        assertEquals("张经理(6666), 您好!", Emulator.text(Emulator.find("n_hello")));
        assertEquals("back", page.getSecondMenu().getActionCommand());

        Component html = Emulator.find("n_html");
        Component part = html.getFirstChild();
        int[] styles = {1, 2, 4};
        for (int i = 0; i < styles.length; i++, part = part.nextSibling) {
            assertEquals(styles[i], ((TextView) part).getFont().getStyle());
        }
        TextView shown = (TextView) html.getFirstChild();
        shown.setFontStyle(2);
        assertEquals("a painted part takes a new style", 2, shown.getFont().getStyle());
        assertEquals("/ok.png", ((PictureWidget) part).getSource());
        part = part.nextSibling;
        assertEquals("意见反馈", Emulator.text(part.getFirstChild()));
        ((Item) part).focus();
        assertEquals("http://127.0.0.1:" + s.server().getPort() + "/feedback", Emulator.platformRequests(() -> s.key(FIRE)));
        assertSame(page, Emulator.screen());

        ((Item) Emulator.find("b_logo")).focus();
        s.key(FIRE); // openattach(P01,logo.png): a picture
        assertEquals("/_tmp_.png", ((PictureWidget) Emulator.find("_img")).getSource());
        assertNotNull(ImageCache.instance.getImage("/_tmp_.png"));
        s.key(SOFT2);
        assertSame(page, Emulator.screen());

        ((Item) Emulator.find("b_feedback")).focus();
        s.key(FIRE); // openurl(P01,feedback,notice)
        assertEquals("张经理, 请填写标题和内容 (来自: notice)", Emulator.text(Emulator.find("f_hint")));
        assertNull(Emulator.screen().getSecondMenu().getActionCommand()); // its own menu, no back added
        s.key(SOFT1);
        assertEquals("出错:请填写: TITLE", Session.popupText());
        s.key(SOFT1);
        PopupHelper.setText(Emulator.find("f_title"), "水压");
        PopupHelper.setText(Emulator.find("f_content"), "偏低&TITLE=x");
        s.key(SOFT1);
        assertEquals("提示:已保存第 1 条 [feedback]: TITLE=水压; CONTENT=偏低&TITLE=x", Session.popupText());
        s.key(SOFT1).key(SOFT2).key(FIRE); // 菜单 -> 返回
        assertSame(page, Emulator.screen());

        s.command("openurl", "P01", "nosuchpage");
        UtilityScreensTest.until(() -> Session.popupText() != null);
        assertEquals("出错:页面不存在: nosuchpage", Session.popupText());
        s.key(SOFT1).key(SOFT2);
        assertSame(main, Emulator.screen());
    }

    @Test
    public void meterReadingWithoutTheModuleSaysItIsNotSupported() {
        s = Session.start().login("6666", "6666");
        s.key('5'); // 现场抄表: callsjcb(50)
        assertEquals("提示! 该版本不支持抄表", Session.popupText());
        s.key(SOFT1).command("callsjcb.dy", "50");
        UtilityScreensTest.until(() -> Session.popupText() != null);
        assertEquals("提示! 该版本不支持抄表", Session.popupText());
    }
}
