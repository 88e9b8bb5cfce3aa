/*
 * Checks the UI engine by loading screens from markup strings, showing them in the emulator and
 * asserting on component bounds, the focused component, scroll offsets, the front window and
 * dispatched events. Before every test the emulator starts and a listener frame is added that
 * records each dispatched event as a string. Tests read the last recorded string to see which
 * command a key fired. The show helper waits for the emulator to go idle after showing a screen,
 * so layout and focus are settled before any assertion reads them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The UI engine's rules, on screens built from markup in the running app: layouts, focus moves,
 * commands fired by the keys, popups and soft-key menus.
 */
public class EngineTest {
    /**
     * Recorded event strings in dispatch order. Only the soft-key menu test clears them, when it
     * needs the full list rather than the last entry.
     */
    private final Vector events = new Vector();
    private final FrameListener recorder = new FrameListener() {
        // Builds the event name, then a colon and the data joined by commas: event pick with data
        // {1, two} gives "pick:1,two". Null or empty data leaves just the name.
        public boolean handleEvent(Object event, Object[] data) {
            StringBuffer b = new StringBuffer(event.toString());
            for (int i = 0; data != null && i < data.length; i++) {
                b.append(i == 0 ? ":" : ",").append(data[i]);
            }
            events.addElement(b.toString());
            return false;
        }

        public void onPush() {
        }

        public void onPop() {
        }
    };

    @Before
    public void setUp() {
        Emulator.start();
        // Registered after the emulator starts in each test, so events fired by keys reach the
        // recorder.
        ActionDispatcher.getDispatcher().addFrame(recorder);
    }

    @After
    public void tearDown() {
        Emulator.stop();
    }

    /**
     * Wraps the body in a screen root so callers pass only the children, loads it from UTF-8
     * bytes, shows it and waits for idle.
     */
    private static Screen show(String body) throws Exception {
        String xml = "<screen>" + body + "</screen>";
        Screen screen = ActionDispatcher.loadScreen(new ByteArrayInputStream(xml.getBytes("UTF-8")), null);
        screen.show();
        // Lets the emulator finish showing the screen before callers read positions or focus.
        Emulator.idle();
        return screen;
    }

    @Test
    public void eachLayoutPlacesTheChildren() throws Exception {
        // One screen holds seven containers, one per layout, each checked in turn below.
        Screen s = show("<container style='layout:boxlayout(y);gap:0 4'><button id='a'>A</button><button id='b'>B</button></container>"
                + "<container style='layout:boxlayout(x);gap:5 0'><button id='c'>C</button><button id='d'>D</button></container>"
                + "<container id='dock' style='layout:borderlayout;min-size:0 90'><text id='n' style='layout-data:bld(north)'>N</text>"
                + "<text id='s' style='layout-data:bld(south)'>S</text><text id='m'>M</text></container>"
                + "<container style='layout:gridlayout(2,2)'><button id='g1'>1</button><button id='g2'>2</button><button id='g3'>3</button></container>"
                + "<container style='layout:flowlayout;align:left'><button id='w1' style='min-size:70 10'>1</button>"
                + "<button id='w2' style='min-size:70 10'>2</button><button id='w3' style='min-size:70 10'>3</button></container>"
                + "<container style='layout:absolutelayout;min-size:0 40'><button id='p' style='layout-data:fld(10,5,50,20)'>P</button></container>"
                + "<container id='wrap' style='layout:wraplayout;padding:0;gap:0 0;min-size:0 20'><button id='t1'>1</button><button id='t2'>2222</button></container>");
        Component a = s.findById("a");
        Component b = s.findById("b");
        // Vertical box with a vertical gap of 4: b starts 4 below a's bottom, so a at y 0 with
        // height 20 puts b at y 24.
        assertEquals(a.getY() + a.getHeight() + 4, b.getY());

        Component c = s.findById("c");
        Component d = s.findById("d");
        // Horizontal box with a horizontal gap of 5: d starts 5 right of c's right edge on the
        // same row.
        assertEquals(c.getX() + c.getWidth() + 5, d.getX());
        assertEquals(c.getY(), d.getY());

        Component dock = s.findById("dock");
        Component north = s.findById("n");
        Component middle = s.findById("m");
        Component south = s.findById("s");
        // Border layout: north sits at the top, the middle starts right under it, south ends at
        // the container's bottom and the middle spans the full width.
        assertEquals(0, north.getY());
        assertEquals(north.getHeight(), middle.getY());
        assertEquals(dock.getHeight(), south.getY() + south.getHeight());
        assertEquals(dock.getWidth(), middle.getWidth());

        Component g1 = s.findById("g1");
        Component g2 = s.findById("g2");
        Component g3 = s.findById("g3");
        // A 2 by 2 grid: g1 and g2 share the first row and g3 starts the second row under g1.
        assertEquals(g1.getY(), g2.getY());
        assertTrue(g2.getX() > g1.getX());
        assertEquals(g1.getX(), g3.getX());
        assertTrue(g3.getY() >= g1.getY() + g1.getHeight());

        Component w1 = s.findById("w1");
        Component w2 = s.findById("w2");
        Component w3 = s.findById("w3");
        // Left-aligned flow of three 70-wide buttons: the third wraps to a new line at w1's x.
        assertEquals(w1.getY(), w2.getY());
        assertEquals(w1.getX(), w3.getX());
        assertTrue(w3.getY() >= w1.getY() + w1.getHeight());

        Component p = s.findById("p");
        // The fld data is x, y, width and height, taken exactly.
        assertEquals(10, p.getX());
        assertEquals(5, p.getY());
        assertEquals(50, p.getWidth());
        assertEquals(20, p.getHeight());

        // The grid's columns share its width by their preferred widths.
        Component t1 = s.findById("t1");
        Component t2 = s.findById("t2");
        // With no padding or gaps, t2 starts where t1 ends. Their widths fill the container to
        // within 1 pixel, and the longer text gets the wider cell.
        assertEquals(t1.getX() + t1.getWidth(), t2.getX());
        assertEquals(s.findById("wrap").getWidth(), t1.getWidth() + t2.getWidth(), 1);
        assertTrue(t2.getWidth() > t1.getWidth());
    }

    @Test
    public void arrowKeysMoveTheFocusPastWhatCannotTakeIt() throws Exception {
        // The label cannot take focus and f2 is disabled, so focus has to pass over both.
        Screen s = show("<button id='f1'>1</button><text>label</text><button id='f2' enabled='false'>2</button>"
                + "<button id='f3'>3</button><form><inputitem id='f4'/></form>");
        // The first focusable item gets focus when the screen is shown.
        assertSame(s.findById("f1"), Emulator.focused());

        // DOWN skips the label and disabled f2 to reach f3, then enters the form at f4. DOWN at
        // the last item keeps f4, and two UPs go back through f3 to f1.
        Emulator.key(Emulator.DOWN);
        assertSame(s.findById("f3"), Emulator.focused());
        Emulator.key(Emulator.DOWN);
        assertSame(s.findById("f4"), Emulator.focused());
        Emulator.key(Emulator.DOWN);
        assertSame(s.findById("f4"), Emulator.focused());
        Emulator.key(Emulator.UP);
        Emulator.key(Emulator.UP);
        assertSame(s.findById("f1"), Emulator.focused());
    }

    /** Presses key until c has the focus (at most 20 times). */
    private static void keyUntilFocused(int key, Component c) {
        // Bounded to 20 presses, so a key that never reaches c fails at the assertion instead of
        // looping.
        for (int i = 0; i < 20 && Emulator.focused() != c; i++) {
            Emulator.key(key);
        }
        assertSame(c, Emulator.focused());
    }

    @Test
    public void upAndDownStepTheViewWhereItHidesWhatLiesThatWay() throws Exception {
        StringBuffer lines = new StringBuffer();
        for (int i = 0; i < 30; i++) {
            lines.append("<text>line ").append(i).append("</text>");
        }
        // Thirty text lines between the two buttons make the content taller than the viewport.
        Screen s = show("<scrollpane id='sp'><button id='top'>T</button>" + lines + "<button id='end'>E</button></scrollpane>");
        ScrollPane pane = (ScrollPane) s.findById("sp");
        // The largest offset the view can take, content height minus viewport height.
        int bottom = ScrollPane.getContentHeight(pane) - ScrollPane.getViewportHeight(pane);
        Emulator.key(Emulator.DOWN); // the next button lies beyond the view: the view steps
        assertSame(s.findById("top"), Emulator.focused());
        assertTrue(ScrollPane.getOffsetY(pane) > 0 && ScrollPane.getOffsetY(pane) < bottom);
        keyUntilFocused(Emulator.DOWN, s.findById("end"));
        // At the last button the offset stops at bottom, not beyond it.
        assertEquals(bottom, ScrollPane.getOffsetY(pane));
        // The first UP only scrolls back, so focus stays on the last button.
        Emulator.key(Emulator.UP);
        assertSame(s.findById("end"), Emulator.focused());
        keyUntilFocused(Emulator.UP, s.findById("top"));
        assertEquals(0, ScrollPane.getOffsetY(pane));

        pane = (ScrollPane) show("<scrollpane id='sp'>" + lines + "</scrollpane>").findById("sp"); // nothing to focus
        Emulator.key(Emulator.DOWN);
        assertTrue(ScrollPane.getOffsetY(pane) > 0);
        Emulator.key(Emulator.UP);
        assertEquals(0, ScrollPane.getOffsetY(pane));
    }

    @Test
    public void fireOnTheFocusedItemDispatchesItsCommand() throws Exception {
        // The argument list "1, two" reaches the recorder as data 1 and two, recorded as
        // "pick:1,two".
        show("<button id='f1' onAction='pick(1, two)'>1</button>");
        Emulator.key(Emulator.FIRE);
        assertEquals("pick:1,two", events.lastElement());
    }

    @Test
    public void aPopupOpensOverTheScreenAndClosesByName() throws Exception {
        Screen s = show("<button id='f1'>1</button>");
        Dialog alert = ActionDispatcher.loadDialog("popupAlert.xml", null);
        Emulator.navigator().showDialog(alert);
        Emulator.idle();
        // The dialog is in front while the screen underneath stays current.
        assertSame(alert, Emulator.front());
        assertSame(s, Emulator.screen());

        // Closing the popup named popupbox brings the screen back to the front.
        Emulator.navigator().closePopup("popupbox");
        Emulator.idle();
        assertSame(s, Emulator.front());
    }

    @Test
    public void theLeftSoftKeyOpensTheFirstMenuAndAnItemClosesIt() throws Exception {
        Screen s = show("<button>1</button><screenFirstMenu>选项<menupopup>"
                + "<menuitem id='mi1' onAction='first'>一</menuitem><menuitem id='mi2' onAction='second'>二</menuitem>"
                + "</menupopup></screenFirstMenu>");
        Emulator.key(Emulator.SOFT1);
        // SOFT1 opens the screen's first menu as a popup menu.
        assertTrue(Emulator.front() instanceof PopupMenu);

        // DOWN moves to the second item. FIRE dispatches its data-less command and closes the
        // popup.
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        assertEquals("second", events.lastElement());
        assertSame(s, Emulator.front());

        // Right on a popup whose first entry is a menu activates that menu once.
        show("<button>1</button><screenFirstMenu>选项<menupopup><menu onAction='sub'>子</menu>"
                + "<menuitem onAction='x'>一</menuitem></menupopup></screenFirstMenu>");
        // Cleared so the check below sees only what the second menu fires.
        events.clear();
        Emulator.key(Emulator.SOFT1);
        Emulator.key(Emulator.RIGHT);
        assertEquals("[sub]", events.toString());
    }
}
