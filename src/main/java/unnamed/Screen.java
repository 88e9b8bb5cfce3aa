package unnamed;

/**
 * A full screen: a top bar with the title, the content (styled by the screen's own style) and a
 * bar with the two soft-key menus.
 */
public class Screen extends Component {
    private static final Layout CONTENT_LAYOUT = new BoxLayout(false, LayoutFlags.JUSTIFY);

    public boolean barsOnTop = true;
    public boolean cleanupWhenRemoved;

    private final Component header;
    private final TopBar topBar;
    private final TextView titleView;
    private final ScreenBody body;
    private final Component menuBar;
    private final SoftKeyMenu firstMenu;
    private final SoftKeyMenu secondMenu;
    private final ComponentHost focus;

    public Screen() {
        this("screen");
    }

    public Screen(String tag) {
        super(tag);
        header = new Component("screentopbar");
        header.putStyle("layout-data", new DockPosition(1));
        topBar = new TopBar(this);
        titleView = new TextView("screentitle");
        topBar.addChild(titleView);
        header.addChild(topBar);
        body = new ScreenBody(this);
        menuBar = new Component("screenmenubar");
        menuBar.putStyle("layout", AbsoluteLayout.INSTANCE);
        menuBar.putStyle("layout-data", new DockPosition(4));
        firstMenu = new SoftKeyMenu(this, "screenfirstmenu", true);
        secondMenu = new SoftKeyMenu(this, "screensecondmenu", false);
        menuBar.addChild(firstMenu);
        menuBar.addChild(secondMenu);
        super.insertChild(header, null, true);
        super.insertChild(body, null, true);
        super.insertChild(menuBar, null, true);
        focus = new ContainerKeyHandler(this, body, true);
        focus.owner = this;
    }

    /**
     * Content goes into the screen's body.
     */
    public Component addChild(Component child) {
        body.addChild(child);
        return this;
    }

    protected Component getContainer() {
        return body;
    }

    public Component getTopBar() {
        return topBar;
    }

    public Menu getFirstMenu() {
        return firstMenu;
    }

    public Menu getSecondMenu() {
        return secondMenu;
    }

    public ComponentHost getFocusController() {
        return focus;
    }

    public String getTitle() {
        return titleView.getText();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public Form findForm(String name) {
        Component c = findChild(name);
        return c instanceof Form ? (Form) c : null;
    }

    /**
     * The frame of the screen is always docked; the screen's own layout and spacing style
     * applies to its body.
     */
    public Layout getLayout() {
        return DockLayout.INSTANCE;
    }

    public Padding getPadding() {
        return new Padding();
    }

    public Gap getGap() {
        return new Gap();
    }

    protected Object getLocalAttribute(String name) {
        if ("layout".equals(name)) {
            return CONTENT_LAYOUT;
        }
        if ("padding".equals(name) || "margin".equals(name) || "border".equals(name)) {
            return new Padding();
        }
        if ("gap".equals(name)) {
            return new Gap();
        }
        return super.getLocalAttribute(name);
    }

    protected void layoutContent() {
        header.setVisible(barsOnTop);
        super.layoutContent();
    }

    /**
     * Soft keys open the screen's menus: the left one the first menu, the right one and the back
     * key the second.
     */
    public boolean onKeyTyped(byte type, int key) {
        if (type != 10) {
            return false;
        }
        if (key == 32) {
            return activateMenu(firstMenu, true, false);
        }
        if (key == 64 || key == 256) {
            return activateMenu(secondMenu, true, key == 256);
        }
        return false;
    }

    /**
     * Activates a soft-key menu; clear is set for the back key.
     */
    protected boolean activateMenu(Menu menu, boolean current, boolean clear) {
        return menu.isVisible() && menu.isEnabled() && menu.activate();
    }

    /**
     * Drops a frame that this screen put on the dispatcher (a picker opened from it).
     */
    public void remove(FrameListener frame) {
        ActionDispatcher.getDispatcher().removeFrame(frame);
    }

    /**
     * Empties both soft-key menus.
     */
    public void resetMenus() {
        firstMenu.getComponent().clearChildren();
        firstMenu.setActionCommand(null);
        secondMenu.getComponent().clearChildren();
        secondMenu.setActionCommand(null);
    }

    public void show() {
        ActionDispatcher.getCanvas().getNavigator().show(this);
    }
}
