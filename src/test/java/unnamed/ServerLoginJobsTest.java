/*
 * Tests the login paths against a StubServer through Session. Each test starts a session, types on
 * the login screen or fires commands, and then checks the screen title, the message box text and
 * what ConfigStore saved. tearDown closes the session, which stops the server and clears the proxy
 * properties before the next test. menuLabels reads the main menu as shown, and QueryJobsTest
 * reuses it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Issue 5: online and offline login, the update prompt, password change, network failure. */
public class ServerLoginJobsTest {
    /**
     * Each test assigns this field. It stays null if a test fails before Session.start returns,
     * which is why tearDown checks for null.
     */
    private Session s;

    @After
    public void tearDown() {
        if (s != null) {
            s.close();
        }
    }

    /** The labels of the shown main menu's buttons, each followed by "|". */
    static String menuLabels() {
        // Walks every button of the menu container and appends the text of each TextView child. A
        // button with two text views therefore adds two "|"-ended entries.
        StringBuffer b = new StringBuffer();
        Component body = Emulator.find("_sp").findChild("_container");
        for (Component button = body.getFirstChild(); button != null; button = button.nextSibling) {
            for (Component c = button.getFirstChild(); c != null; c = c.nextSibling) {
                if (c instanceof TextView) {
                    b.append(Emulator.text(c)).append('|');
                }
            }
        }
        return b.toString();
    }

    @Test
    public void onlineLoginRegistersSavesTheMenuAndShowsIt() {
        // login waits until the reply has been handled, so the menu is already on screen when the
        // asserts run.
        s = Session.start().login("6666", "6666");

        assertEquals("主菜单", Emulator.screen().getTitle());
        assertEquals("客户管理|员工查询|抄表采集|公告|现场抄表|设置|帮助|", menuLabels());
        // Dropping the cached settings makes loadSettings read the record store again, which
        // proves that the login actually saved them.
        ConfigStore.settings = null;
        Settings saved = ConfigStore.loadSettings();
        assertEquals("y", saved.flag);
        assertEquals("6666", saved.password);
        assertNotNull(ConfigStore.loadQueryDefs().findElement("F001"));
        assertEquals(5, ConfigStore.loadMenu().children.size());
    }

    @Test
    public void wrongPasswordShowsTheServersText() {
        s = Session.start().login("6666", "nope");

        // The expected text comes from the server's reply, not from the app.
        assertEquals("登录失败！用户名或密码错误", Session.popupText());
        assertEquals("用户登录", Emulator.screen().getTitle());
    }

    @Test
    public void offlineLoginOpensTheSavedMenuOnlyForTheLastAccount() {
        s = Session.start().login("6666", "6666");
        // The session is still logged in. SOFT2 returns to the login screen, and stopping the
        // server leaves only the local login able to succeed.
        s.key(Emulator.SOFT2); // back to the login screen
        s.server().stop();

        // Only the password field is changed; the account field still holds "6666" from the online
        // login.
        PopupHelper.setText(Emulator.find("passwd"), "other");
        s.command("loginLocal");
        // The trailing space is part of the expected text and must match exactly.
        assertEquals("帐户或密码不正确! 请输入最近一次成功登录的帐户和密码 ", Session.popupText());

        PopupHelper.setText(Emulator.find("passwd"), "6666");
        s.command("loginLocal");
        assertEquals("主菜单", Emulator.screen().getTitle());
        assertEquals("客户管理|员工查询|抄表采集|公告|现场抄表|设置|帮助|", menuLabels());
    }

    @Test
    public void anotherServerVersionOffersTheUpdateOrGoesOn() {
        s = Session.start();
        // The version reported by the server here differs from the app's version. That difference
        // is what brings up the b_doupdate prompt on login.
        s.server().setVersion("2001");
        s.login("6666", "6666");
        // findFront searches the front-most window, so this check finds the prompt rather than the
        // login screen behind it.
        assertNotNull(Emulator.findFront("b_doupdate"));

        s.key(Emulator.SOFT2); // cb_login2
        assertEquals("主菜单", Emulator.screen().getTitle());
    }

    @Test
    public void updateHandsTheDownloadAddressToThePhone() {
        s = Session.start();
        s.server().setVersion("2001");
        // platformRequests runs the action and returns the address that the app handed to the
        // phone; SOFT1 on the prompt triggers doupdate.
        String requested = Emulator.platformRequests(() -> s.login("6666", "6666").key(Emulator.SOFT1)); // doupdate
        assertEquals("http://127.0.0.1:" + s.server().getPort() + "/adms.jad", requested);
        // After handing over the download address, the app has destroyed itself.
        assertTrue(Emulator.isDestroyed());
    }

    @Test
    public void changePasswordChecksTheFieldsThenChangesIt() {
        // The show command opens the changePass screen directly, without any menu keys.
        s = Session.start().login("6666", "6666").command("show", "changePass");
        assertEquals("6666", Emulator.text(Emulator.find("uid")));

        // Each SOFT1 press checks the fields in turn: first the old password, then confirmation of
        // the new one, then whether the two new entries match.
        s.key(Emulator.SOFT1);
        assertEquals("提示:请输入用户密码!", Emulator.text(Emulator.find("msg")));
        PopupHelper.setText(Emulator.find("pass"), "6666");
        PopupHelper.setText(Emulator.find("npass"), "n1");
        s.key(Emulator.SOFT1);
        assertEquals("提示:请确认新密码!", Emulator.text(Emulator.find("msg")));
        PopupHelper.setText(Emulator.find("npass2"), "n2");
        s.key(Emulator.SOFT1);
        assertEquals("提示：新密码确认失败！\n您输入的新密码为：'n1", Emulator.text(Emulator.find("msg")));

        PopupHelper.setText(Emulator.find("npass2"), "n1");
        s.key(Emulator.SOFT1);
        assertEquals("恭喜：修改密码成功!", Session.popupText());
        // Closes the success box, then goes back twice to reach the login screen. The login that
        // follows proves that the new password is accepted.
        s.key(Emulator.SOFT1).key(Emulator.SOFT2).key(Emulator.SOFT2); // close, back, back
        assertEquals("用户登录", Emulator.screen().getTitle());
        s.login("6666", "n1");
        assertEquals("主菜单", Emulator.screen().getTitle());
    }

    @Test
    public void networkFailureIsLoggedAndShown() {
        s = Session.start();
        // With the server stopped before login, the request cannot connect and fails.
        s.server().stop();
        s.login("6666", "6666");

        String shown = Session.popupText();
        assertTrue(shown, shown.startsWith("出错:"));
        String logged = ConfigStore.loadNetLog().toArray()[0];
        // The log entry is the service name followed by the message without its three-character
        // prefix. For example, the popup "出错:X" gives the entry "LOGIN:X".
        assertEquals("LOGIN:" + shown.substring(3), logged);
    }
}
