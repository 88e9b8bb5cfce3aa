/*
 * Builds widgets directly, without the app, and checks the rules they follow. A scroll pane keeps
 * the focused row in view and clamps drag offsets, radio buttons in a group are exclusive, HTML
 * text becomes a row of parts, password text is painted as masks, and only the selected tab page
 * is visible. A headless MicroEmulator device is installed once before all tests so that fonts and
 * images work. pixels renders a component into an 80x20 image so that outputs can be compared
 * pixel for pixel.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.EmulatorContext;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Rules the widgets rest on: scroll panes, radio groups, HTML text, password inputs, tabs.
 * The widgets are built and laid out directly, on a headless MicroEmulator device (fonts, images).
 */
public class WidgetRulesTest {

    /**
     * Runs once per class; Font and Image calls in the tests need a device set in DeviceFactory.
     */
    @BeforeClass
    public static void device() throws Exception {
        EmulatorContext context = new Emulator.HeadlessContext();
        DeviceFactory.setDevice(DeviceImpl.create(context, WidgetRulesTest.class.getClassLoader(),
                DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
    }

    /** A 176x220 screen holding a scroll pane of 20 rows, focus on the last row, laid out. */
    @Test
    public void scrollPaneShowsTheFocusedRowAndClampsItsOffset() {
        Screen screen = new Screen();
        // Zero padding and gap make content and viewport heights depend only on the rows.
        screen.setAttribute("style", "padding:0 0 0 0;gap:0 0");
        ScrollPane pane = new ScrollPane();
        screen.addChild(pane);
        ListItem[] rows = new ListItem[20];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new ListItem();
            rows[i].addChild(new TextView().setText("row " + i));
            pane.addChild(rows[i]);
        }
        // Focus is set before layout so that layoutContent scrolls the pane to bring row 19 into
        // view.
        rows[19].focus();
        screen.setBounds(0, 0, 176, 220);
        screen.layoutContent();

        // hidden is the largest offset the pane may take, the part of the content that does not
        // fit.
        int hidden = ScrollPane.getContentHeight(pane) - ScrollPane.getViewportHeight(pane);
        assertTrue("the content is taller than the pane", hidden > 0);
        assertEquals("the focused last row is scrolled to the bottom", hidden, ScrollPane.getOffsetY(pane));

        // Each pair of events (byte 20, then 22) moves 1000 pixels in y, far more than hidden, so
        // the offset must clamp at 0 one way and at hidden the other way.
        pane.onTouch((byte) 20, 10, 0);
        pane.onTouch((byte) 22, 10, 1000);
        assertEquals("dragging past the start stops at 0", 0, ScrollPane.getOffsetY(pane));
        pane.onTouch((byte) 20, 10, 1000);
        pane.onTouch((byte) 22, 10, 0);
        assertEquals("dragging past the end stops at the end", hidden, ScrollPane.getOffsetY(pane));

        // Dragging back to the top puts row 0 in view and pushes row 19 out of it.
        pane.onTouch((byte) 20, 10, 0);
        pane.onTouch((byte) 22, 10, 1000);
        assertTrue(pane.isVisible(rows[0]));
        assertFalse("a row below the view is not visible", pane.isVisible(rows[19]));

        ScrollBar bar = new ScrollBar();
        // The selection is set before the orientation changes, so the assertion checks that the
        // value carries over to the horizontal model.
        bar.setSelection(FixedPoint.HALF);
        bar.setHorizontal(true);
        assertEquals("the selection moves to the horizontal field", FixedPoint.HALF, ScrollBar.getModel(bar).value);
        assertEquals(-1, ScrollBar.getModel(bar).step);
    }

    @Test
    public void radioGroupSelectionIsExclusiveAndItsTextIsTheSelectedValue() {
        RadioGroup group = new RadioGroup("radiogroup");
        RadioButton[] buttons = new RadioButton[3];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new RadioButton();
            group.addChild(buttons[i]);
            // Values are set after the buttons join the group, and group text is matched against
            // them.
            buttons[i].setValue("v" + i);
        }
        // Button 1 is selected first, so activating button 2 must also clear it.
        group.setText("v1");
        buttons[2].activate();
        assertFalse(buttons[0].isChecked());
        assertFalse(buttons[1].isChecked());
        assertTrue(buttons[2].isChecked());
        assertEquals("v2", group.getText());

        // A value no button holds unchecks every button, and the group's text becomes empty.
        group.setText("none of them");
        assertFalse(buttons[2].isChecked());
        assertEquals("", group.getText());
    }

    @Test
    public void htmlTextBuildsBoldLinkImageAndBreakParts() {
        InputItem item = new InputItem();
        item.setText("a <b>bold</b> <a href=\"x.jsp\">more</a><br/><img src='ma.png'>end &amp; more");

        Component c = item.getFirstChild();
        // The text before the bold tag keeps its trailing space, hence trim.
        assertEquals("a", ((TextView) c).getText().trim());
        c = c.nextSibling;
        assertEquals("bold", ((TextView) c).getText());
        assertEquals(new Integer(1), c.findAttribute("font-style", false));
        c = c.nextSibling;
        assertTrue(c instanceof ButtonWidget);
        // A link becomes a button whose action command wraps the href in goUrl(...).
        assertEquals("goUrl(x.jsp)", ((ButtonWidget) c).getActionCommand());
        assertEquals("more", ((TextView) c.getFirstChild()).getText());
        c = c.nextSibling;
        assertEquals("break", c.getType());
        c = c.nextSibling;
        assertEquals("ma.png", ((PictureWidget) c).getSource());
        StringBuffer tail = new StringBuffer();
        // The text after the image may be split into several TextViews, so they are joined before
        // comparing, with the entity decoded to a plain ampersand.
        for (c = c.nextSibling; c != null; c = c.nextSibling) {
            tail.append(((TextView) c).getText());
        }
        assertEquals("the text after the last tag is kept", "end & more", tail.toString());
        assertFalse("an HTML text is not edited", item.isFocusable());
    }

    @Test
    public void passwordInputPaintsOneMaskPerCharacter() {
        InputItem password = new InputItem();
        password.setAttribute("constraints", "password");
        password.setText("abc");
        InputItem stars = new InputItem();
        stars.setText("***");
        InputItem plain = new InputItem();
        plain.setText("abc");

        // Masked "abc" must match three literal asterisks pixel for pixel and differ from "abc"
        // painted plainly.
        assertArrayEquals(pixels(stars), pixels(password));
        assertFalse(java.util.Arrays.equals(pixels(plain), pixels(password)));
    }

    @Test
    public void onlyTheSelectedTabPageIsShown() {
        TabFolder folder = new TabFolder();
        TabItem first = new TabItem();
        first.setAttribute("caption", "one");
        TabItem second = new TabItem();
        second.setAttribute("caption", "two");
        folder.addChild(first);
        folder.addChild(second);
        // The first tab added is shown by default and the second stays hidden.
        assertTrue(first.isVisible());
        assertFalse(second.isVisible());

        // Activating a tab's header component selects that tab, hides the other page and moves the
        // checked mark.
        second.getComponent().activate();
        assertTrue(second.isVisible());
        assertFalse(first.isVisible());
        assertTrue(((SelectItem) second.getComponent()).isChecked());
        assertFalse(((SelectItem) first.getComponent()).isChecked());

        // With the selection cleared, selectNext starts again from the first tab.
        folder.selectTab(null);
        folder.selectNext();
        assertTrue("with no tab selected, the next tab is the first", first.isVisible());
    }

    /**
     * Lays the component out at 80x20, paints it into a new image of that size and returns its
     * ARGB pixels row by row, with a scan length of 80.
     */
    private static int[] pixels(Component c) {
        c.setBounds(0, 0, 80, 20);
        Image image = Image.createImage(80, 20);
        c.paint(image.getGraphics());
        int[] rgb = new int[80 * 20];
        image.getRGB(rgb, 0, 80, 0, 0, 80, 20);
        return rgb;
    }
}
