package unnamed;

import java.util.Vector;

/**
 * The desktop: the current screen with the open popups (dialogs and menu popups) over it.
 */
public class Navigator extends Component {
    private Screen current;
    private final Vector popups = new Vector();

    public Navigator() {
        super("desktop");
    }

    public Screen getCurrentScreen() {
        return current;
    }

    /**
     * Makes screen the current one; the screen keeps its focus, or focuses its first item.
     */
    public void show(Screen screen) {
        if (screen == null) {
            return;
        }
        if (screen != current) {
            if (current != null) {
                removeChild(current);
            }
            current = screen;
            insertChild(screen, null, false);
            // The style may have changed while it was not shown (Navigator.reset reached only
            // the screen shown then).
            screen.onReset();
        }
        if (screen.getFocusController().getFocused() == null) {
            screen.getFocusController().resetFocus();
        }
        invalidate();
    }

    public void showDialog(Dialog dialog) {
        if (dialog != null) {
            openPopup(dialog, dialog.getFocusController());
            dialog.opened();
        }
    }

    /**
     * Opens a menu's popup over the screen.
     */
    void open(PopupMenu popup) {
        popup.host = new ScreenKeyHandler(popup, popup.getFirstChild(), false, popup.menu);
        popup.host.owner = popup;
        openPopup(popup, popup.host);
    }

    private void openPopup(Component popup, ComponentHost host) {
        close(popup);
        popups.addElement(popup);
        addChild(popup);
        host.resetFocus();
    }

    /**
     * Closes a popup and the menu popups opened after it; a dialog opened after it stays.
     */
    void close(Component popup) {
        int index = popups.indexOf(popup);
        if (index < 0) {
            return;
        }
        for (int i = popups.size() - 1; i >= index; i--) {
            Component top = (Component) popups.elementAt(i);
            if (top == popup || top instanceof PopupMenu) {
                popups.removeElementAt(i);
                removeChild(top);
            }
        }
        invalidate();
    }

    /**
     * Closes the open popups named id.
     */
    public void closePopup(String id) {
        for (int i = popups.size() - 1; i >= 0; i--) {
            if (i < popups.size()) {
                Component popup = (Component) popups.elementAt(i);
                if (id != null && id.equals(popup.id)) {
                    close(popup);
                }
            }
        }
    }

    /**
     * The desktop shows no busy indicator; popups tell the user what is going on.
     */
    public void setBusy(boolean busy) {
    }

    /**
     * The focus manager of the top popup, else of the current screen.
     */
    public ComponentHost getFocused() {
        if (!popups.isEmpty()) {
            return ((Component) popups.lastElement()).getHost();
        }
        return current != null ? current.getFocusController() : null;
    }

    public Component getFocusedItem() {
        ComponentHost host = getFocused();
        return host != null ? host.getFocused() : null;
    }

    /**
     * The focus is always drawn; a repaint shows it.
     */
    public void setFocusVisible(boolean visible) {
        repaint();
    }

    public Layout getLayout() {
        return null;
    }

    /**
     * The screen fills the desktop; a dialog is centred at its preferred height, a menu popup
     * stands on the bottom edge.
     */
    protected void layoutContent() {
        int w = getWidth();
        int h = getHeight();
        screenWidth = w;
        for (Component c = getFirstChild(); c != null; c = c.nextSibling) {
            if (c == current) {
                c.setBounds(0, 0, w, h);
            } else {
                int pw = c instanceof Dialog ? w - 8 : w * 2 / 3;
                LayoutBox size = c.measure(pw);
                int ph = Math.min(size.height, h);
                if (c instanceof Dialog) {
                    c.setBounds((w - pw) / 2, (h - ph) / 2, pw, ph);
                } else {
                    c.setBounds(0, h - ph, pw, ph);
                }
            }
            c.layoutContent();
        }
    }
}
