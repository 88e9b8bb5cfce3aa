/*
 * Drives the app through the Emulator and Session helpers to check four things: the settings and
 * registration screens, the network log, the system menu, and that SOFT2 goes back to the previous
 * screen from each screen. Each test either stores settings through ConfigStore before launching
 * or starts the app directly. tearDown closes the session when a test opened one and otherwise
 * stops the emulator. Commands sent as actions take effect later, so until runs Emulator.idle
 * until a condition holds or 5 seconds pass. go and back pair a key press with that wait and then
 * assert which screen came up.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Font;

import org.junit.After;
import org.junit.Test;

/** Issues 6 h-k and 10: settings, net log, help and system menu, and back from every screen. */
public class UtilityScreensTest {
    private static final int SOFT1 = Emulator.SOFT1, SOFT2 = Emulator.SOFT2, FIRE = Emulator.FIRE;
    /**
     * Only the tests that work through a Session set this; the others leave it null, so tearDown
     * falls back to Emulator.stop.
     */
    private Session s;

    @After
    public void tearDown() {
        if (s != null) {
            s.close();
        } else {
            Emulator.stop();
        }
    }

    /**
     * Tells which style sheet is active from the background colour of one known element, read from
     * its bg-color attribute.
     */
    private static int bg(String id) {
        return ((Color) Emulator.find(id).findAttribute("bg-color", false)).getValue();
    }

    @Test
    public void settingsShowTheSavedValuesAndSaveAppliesThem() {
        s = Session.prepare();
        ParsedSettings saved = ConfigStore.loadSettings();
        saved.pageSize = "7";
        saved.fontSize = "large";
        saved.menuColumns = "2";
        saved.style = "0";
        ConfigStore.saveSettings();
        // Clearing the cached settings after saving makes the launched app read them back from
        // storage, not from this in-memory object.
        ConfigStore.settings = null;
        Emulator.launch();
        s.login("6666", "6666").key(SOFT1).key('5').key('1'); // 菜单 -> 5.系统 -> 1.系统设置
        assertEquals("7", Emulator.text(Emulator.find("pageSize")));
        assertEquals("large", Emulator.text(Emulator.find("fontSize")));
        assertEquals("2", Emulator.text(Emulator.find("menuColumn")));
        assertEquals("0", Emulator.text(Emulator.find("style")));
        assertEquals("6666", Emulator.text(Emulator.find("uid")));

        ((Item) Emulator.find("pageSize")).focus();
        // Focus plus FIRE opens the editor for pageSize, which Emulator.edit fills in; the other
        // fields are set directly without an editor.
        s.key(FIRE);
        Emulator.edit("3");
        PopupHelper.setText(Emulator.find("fontSize"), "small");
        PopupHelper.setText(Emulator.find("style"), "1");
        PopupHelper.setText(Emulator.find("menuColumn"), "3");
        s.key(SOFT1); // 保存

        assertEquals(3, AppController.pageSize);
        assertEquals(new Integer(8), Emulator.navigator().findAttribute("font-size", false)); // small
        assertEquals(Font.SIZE_SMALL, titleFont().getSize()); // the text shown already follows
        assertEquals(0xe3f1dc, bg("b_configSave")); // adms2.css
        // Clearing the cache again forces loadSettings to read what Save stored, so this checks
        // persistence rather than the object the screen changed.
        ConfigStore.settings = null;
        ParsedSettings now = ConfigStore.loadSettings();
        // The four values are joined into one string so that a failure shows all of them together.
        assertEquals("3|small|1|3", now.pageSize + "|" + now.fontSize + "|" + now.style + "|" + now.menuColumns);
        until(() -> Session.popupText() == null); // the timed 配置保存成功 box has closed
        PopupHelper.setText(Emulator.find("pageSize"), "");
        PopupHelper.setText(Emulator.find("style"), "0");
        s.key(SOFT1); // a blank page size keeps the one in use, and the rest is still applied
        assertEquals(3, AppController.pageSize);
        // Going back to style 0 restores the first colour, which shows the rest of the form was
        // saved even with a blank page size.
        assertEquals(0xdfe8f6, bg("b_configSave")); // adms.css
        s.command("back");
        until(() -> Emulator.find("_sp") != null);
        // The main menu grid keeps the 3 columns set by the first save.
        assertEquals(3, ((GridLayout) Emulator.find("_sp").findChild("_container").getLayout()).columns);
        s.key(SOFT2); // the login screen, shown before the change
        // Screens built before the save also take the new small font.
        assertEquals(Font.SIZE_SMALL, titleFont().getSize());
    }

    private static Font titleFont() {
        return ((TextView) Emulator.screen().getTopBar().getFirstChild()).getFont();
    }

    @Test
    public void theCustomerNumberIsRegisteredWithAndTheSavedPageSizeAndProxyModeApplyAtStart() {
        s = Session.prepare();
        ParsedSettings saved = ConfigStore.loadSettings();
        saved.pageSize = "2";
        saved.agentMode = "1";
        ConfigStore.saveSettings();
        ConfigStore.settings = null;
        Emulator.launch();
        // Proxy mode from the stored settings is already in effect at launch, before any login.
        assertEquals("1", ServerConnector.proxyMode);

        s.command("show", "Config");
        assertEquals("acme", Emulator.text(Emulator.find("cid")));
        // The sn field shows the randomId that is held in the stored settings.
        assertEquals(saved.randomId, Emulator.text(Emulator.find("sn")));
        PopupHelper.setText(Emulator.find("cid"), "beta");
        PopupHelper.setText(Emulator.find("uid"), "7777");
        PopupHelper.setText(Emulator.find("sn"), "12345");
        s.key(SOFT1); // 保存
        ConfigStore.settings = null;
        ParsedSettings now = ConfigStore.loadSettings();
        assertEquals("beta|7777|12345", now.tag + "|" + now.userId + "|" + now.randomId);

        // Logging in as the newly saved user 7777 confirms the registration change was used; the
        // title's record range reflects the page size 2 stored before launch.
        s.command("back").login("7777", "7777").key('1').key('1').key(SOFT1); // 客户管理 -> 客户查询 -> 查询
        assertEquals("客户查询(0-2/4)", Emulator.screen().getTitle());
    }

    @Test
    public void netLogListsMemoryAndTheLoggedLinesAndClearEmptiesIt() {
        // No Session is made here, so s stays null and tearDown stops the emulator.
        Emulator.prepare();
        ConfigStore.appendNetLog("first line");
        ConfigStore.appendNetLog("second line");
        // Dropping the cached log makes the launched app load both lines from storage.
        ConfigStore.netLog = null;
        Emulator.launch();
        Screen login = Emulator.screen();
        openMenu("sysconfig");
        Emulator.key('3'); // 3.网络日志

        StringBuffer shown = new StringBuffer();
        Component list = Emulator.find("container");
        for (Component row = list.getFirstChild(); row != null; row = row.nextSibling) {
            shown.append(Emulator.text(row.getFirstChild())).append('|');
        }
        // The expected rows are a memory line with two numbers in K, then the logged lines with
        // the newest first.
        assertTrue(shown.toString(), shown.toString().matches("总内存=\\d+ K 剩余内存=\\d+ K\\|second line\\|first line\\|"));

        Emulator.key(SOFT1); // 清空
        assertNull(list.getFirstChild());
        ConfigStore.netLog = null;
        // Reloading after nulling the cache checks that Clear also emptied the stored log, not
        // only the list on screen.
        assertEquals(0, ConfigStore.loadNetLog().toArray().length);
        Emulator.key(SOFT2);
        assertSame(login, Emulator.screen());
    }

    /**
     * The command is handled later, so this waits until a Dialog is in front, which means the menu
     * has opened.
     */
    private static void openMenu(String command) {
        Emulator.command(command);
        until(() -> Emulator.front() instanceof Dialog);
    }

    @Test
    public void systemMenuOpensForEachMenuCommandAndRunsItsEntries() {
        Emulator.start();
        Screen login = Emulator.screen();
        String[] commands = {"sysconfig", "gridMenu", "formMenu"};
        for (int i = 0; i < commands.length; i++) {
            openMenu(commands[i]);
            // Each of the three commands must open a menu that contains the s_help entry.
            assertNotNull(commands[i], Emulator.findFront("s_help"));
            Emulator.key(SOFT2); // 取消
            assertSame(login, Emulator.front());
        }

        openMenu("gridMenu");
        Emulator.key('6'); // 6.帮助
        assertEquals("帮助", Emulator.screen().getTitle());
        Emulator.key(SOFT2);
        assertSame(login, Emulator.front());

        openMenu("formMenu");
        Emulator.key('4'); // 4.切换风格
        // Switching style changes the login button's background to the other sheet's colour.
        assertEquals(0xe3f1dc, bg("b_login"));
    }

    /** Waits (at most 5 s) for what a command sent with sendAction does after Emulator.idle. */
    static void until(BooleanSupplier done) {
        // The condition is checked before each idle, so a condition that already holds returns at
        // once. On timeout the loop just ends and the caller's assertion reports the failure.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
            Emulator.idle();
        }
    }

    /**
     * Presses key, waits for any different screen and returns it; fails if the screen is unchanged
     * after 5 s.
     */
    private Screen go(int key) {
        Screen before = Emulator.screen();
        s.key(key);
        until(() -> Emulator.screen() != before);
        assertNotSame(before, Emulator.screen());
        return Emulator.screen();
    }

    /**
     * Presses SOFT2 and requires exactly the expected screen instance, using the current title as
     * the failure message.
     */
    private void back(Screen expected) {
        s.key(SOFT2);
        until(() -> Emulator.screen() == expected);
        assertSame(Emulator.screen().getTitle(), expected, Emulator.screen());
    }

    @Test
    public void backFromEveryScreenReturnsToTheOneBefore() {
        s = Session.start();
        Screen login = Emulator.screen();
        // SOFT1 on the login screen logs in, and the screen it brings up is kept as main for every
        // later back.
        Screen main = go(SOFT1); // login
        // Each row is a key path. Every key but the last is pressed plainly and the last goes
        // through go, since only that key is expected to change the screen.
        int[][] utility = {{'6'}, {'7'}, {SOFT1, '3'}, {SOFT1, '5', '3'}}; // 设置 帮助 密码 日志
        for (int i = 0; i < utility.length; i++) {
            for (int j = 0; j < utility[i].length - 1; j++) {
                s.key(utility[i][j]);
            }
            go(utility[i][utility[i].length - 1]);
            back(main);
        }

        Screen query = go('2'); // 员工查询
        s.key(Emulator.DOWN);
        go(FIRE); // the picker of 部门
        back(query); // t_back at the root
        Screen grid = go(SOFT1);
        go(FIRE); // the first record
        back(grid);
        back(query);
        back(main);

        s.key('1');
        Screen query2 = go('1'); // 客户管理 -> 客户查询
        Screen grid2 = go(SOFT1);
        s.command("callAttach", "ATT01");
        // Actions sent as commands replace go here, so the wait and the screen capture are done by
        // hand.
        until(() -> Emulator.screen() != grid2);
        back(grid2);
        s.command("callSubFunc", "S001", "CODE={0}", "拜访记录");
        until(() -> Emulator.screen() != grid2);
        Screen subList = Emulator.screen();
        assertNotSame(grid2, subList);
        go(FIRE);
        back(subList);
        back(grid2);
        back(query2);
        back(main);
        s.key(SOFT2); // up

        s.key('3'); // 抄表采集: the new record's form over the list
        // The form opens over the list, so back first lands on gridForm and only then on main.
        until(() -> Emulator.screen() == AppController.instance.formResultForm);
        back(AppController.instance.gridForm);
        back(main);

        Screen page = go('4'); // 公告
        // An image attachment and a text attachment each open their own screen, and back returns
        // to the same page.
        s.command("openattach", "P01", "logo.png");
        until(() -> Emulator.screen() != page);
        back(page);
        s.command("openattach", "P01", "contract.txt");
        until(() -> Emulator.screen() != page);
        back(page);
        back(main);
        back(login);
    }
}
