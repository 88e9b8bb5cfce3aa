/*
 * Drives the application through the emulated phone's keys: launch with a saved account,
 * empty-field checks on login, focus moves and editing, exit confirmation and the skin switch.
 * Settings go through ConfigStore. Tests save them, then null the cached copy so the next load
 * reads what was saved. Each test starts or launches the emulator itself, and tearDown stops it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * The start, login-form, exit and skin jobs, driven through the keys of the emulated phone.
 */
public class LoginJobsTest {

    @After
    public void tearDown() {
        Emulator.stop();
    }

    @Test
    public void startShowsTheWelcomeAndTheSavedAccount() {
        // The emulator is prepared but not launched, so settings can be saved before the
        // application reads them.
        Emulator.prepare();
        ParsedSettings saved = ConfigStore.loadSettings();
        saved.userId = "u42";
        saved.password = "pw9";
        ConfigStore.saveSettings();
        // Dropping the cache forces launch to load the saved account.
        ConfigStore.settings = null;

        Emulator.launch();

        assertSame(Emulator.canvas(), Emulator.current());
        assertEquals("欢迎使用 ADMS", Emulator.text(Emulator.find("sAppName")));
        assertEquals("u42", Emulator.text(Emulator.find("userid")));
        assertEquals("pw9", Emulator.text(Emulator.find("passwd")));
    }

    @Test
    public void loginWithoutAccountOrPasswordAsksForThem() {
        Emulator.start();

        // An empty account with the default password. SOFT1 tries to log in and shows the message
        // popup.
        PopupHelper.setText(Emulator.find("userid"), "");
        Emulator.key(Emulator.SOFT1);
        assertEquals("请输入帐户和密码!", Emulator.text(Emulator.findFront("msg")));

        // The second case sets the account and empties the password, with the same message
        // expected.
        Emulator.key(Emulator.SOFT1);
        PopupHelper.setText(Emulator.find("userid"), "u1");
        PopupHelper.setText(Emulator.find("passwd"), "");
        Emulator.key(Emulator.SOFT1);
        assertEquals("请输入帐户和密码!", Emulator.text(Emulator.findFront("msg")));
    }

    @Test
    public void arrowKeysMoveBetweenTheFieldsAndFireEditsTheAccount() {
        Emulator.start();
        Component userId = Emulator.find("userid");
        assertSame(userId, Emulator.focused());

        Emulator.key(Emulator.DOWN);
        assertSame(Emulator.find("passwd"), Emulator.focused());
        Emulator.key(Emulator.UP);
        assertSame(userId, Emulator.focused());

        // FIRE on the account field opens the text editor. The edit returns to the canvas, with
        // the field showing the typed text.
        Emulator.key(Emulator.FIRE);
        Emulator.edit("7001");
        assertSame(Emulator.canvas(), Emulator.current());
        assertEquals("7001", Emulator.text(userId));
    }

    @Test
    public void exitAsksFirstAndCanBeCancelled() {
        Emulator.start();
        Screen login = Emulator.screen();

        // SOFT2 opens the exit confirmation, and SOFT2 again cancels it back to the login screen.
        // SOFT2 then SOFT1 confirms, and the application is destroyed.
        Emulator.key(Emulator.SOFT2);
        assertNotNull("popupExit.xml is open", Emulator.findFront("b_doExit"));
        Emulator.key(Emulator.SOFT2);
        assertSame(login, Emulator.front());
        assertFalse(Emulator.isDestroyed());

        Emulator.key(Emulator.SOFT2);
        Emulator.key(Emulator.SOFT1);
        assertTrue(Emulator.isDestroyed());
    }

    @Test
    public void skinSwitchAppliesTheOtherStyleSheetAndSavesTheChoice() {
        Emulator.start();
        Component button = Emulator.find("b_login");
        // The button background of adms.css (style 0, the default), then of adms2.css.
        assertEquals(0xdfe8f6, ((Color) button.findAttribute("bg-color", false)).getValue());

        // Switches to the second style sheet and saves the choice.
        Emulator.command("changecss2");

        assertEquals(0xe3f1dc, ((Color) button.findAttribute("bg-color", false)).getValue());
        // Reloading from the store shows the saved style index, "1" for the second sheet.
        ConfigStore.settings = null;
        assertEquals("1", ConfigStore.loadSettings().style);
    }
}
