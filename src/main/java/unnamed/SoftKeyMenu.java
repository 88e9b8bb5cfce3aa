/*
 * A soft-key menu that can never be closed. It picks its screen name by whether it is the first or
 * the second menu, and aligns its box to the end or the center depending on mirrorLayout.
 * Activating it also relayouts the owning screen.
 */
package unnamed;

public class SoftKeyMenu extends Menu {
    private LayoutInfo style;
    private boolean firstMenu;
    private final Screen screen;

    public SoftKeyMenu(Screen screen, String tag, boolean firstMenu) {
        super(tag);
        this.screen = screen;
        this.firstMenu = firstMenu;
    }

    public String getScreenName() {
        if (firstMenu) {
            return "screenfirstmenu";
        }
        return "screensecondmenu";
    }

    public LayoutInfo getBox() {
        if (style == null) {
            LayoutFlags alignFlag;
            // The first menu aligns to the end only in mirrored layouts, and the second only in
            // unmirrored ones; every other case is centered.
            if ((ActionDispatcher.mirrorLayout && firstMenu) || (!ActionDispatcher.mirrorLayout && !firstMenu)) {
                alignFlag = LayoutFlags.END;
            } else {
                alignFlag = LayoutFlags.CENTER;
            }
            LayoutInfo base = super.getBox();
            // A BarModel base keeps its value and step and gains the alignment flag, while any
            // other box becomes a bare BarModel with only that flag. The result is cached until
            // clearStyle.
            if (base instanceof BarModel) {
                BarModel barModel = (BarModel) base;
                style = new BarModel(LayoutFlags.combine(barModel.style, alignFlag), barModel.value, barModel.step);
            } else {
                style = new BarModel(alignFlag);
            }
        }
        return style;
    }

    public void clearStyle(boolean keepAlign) {
        // Drops the cached style so getBox rebuilds it with the current mirrorLayout.
        style = null;
        super.clearStyle(keepAlign);
    }

    public boolean isClosable() {
        return false;
    }

    public boolean activate() {
        boolean result = super.activate();
        // Refreshes the owning screen after the menu item activates.
        screen.relayout();
        return result;
    }
}
