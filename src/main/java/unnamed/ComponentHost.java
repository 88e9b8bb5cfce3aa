package unnamed;

import java.util.Vector;

/**
 * The focus manager of a screen or popup: which component has the focus, moving it with the
 * arrow keys, shortcut keys, and pointer taps and drags.
 */
public class ComponentHost {
    protected Component root;
    protected Component owner;
    /**
     * True when only the root's own tree takes the focus; false when its next siblings do too.
     */
    private final boolean rootOnly;
    private Component focused;
    private boolean focusEnabled = true;
    private Component dragTarget;

    public ComponentHost(Component root, boolean rootOnly) {
        this.root = root;
        this.owner = root;
        this.rootOnly = rootOnly;
    }

    // ---------------------------------------------------------------- focus

    public Component getFocused() {
        if (focused != null && !contains(focused)) {
            focused = null;
        }
        return focused;
    }

    /**
     * Focuses the first focusable component, if the focus is enabled.
     */
    public void resetFocus() {
        Vector list = focusables();
        focus(focusEnabled && !list.isEmpty() ? (Component) list.elementAt(0) : null);
    }

    public void setFocusEnabled(boolean enabled) {
        focusEnabled = enabled;
        if (!enabled) {
            focus(null);
        }
    }

    void focus(Component c) {
        Component old = getFocused();
        if (c == old) {
            return;
        }
        focused = c;
        if (old instanceof Item) {
            ((Item) old).onBlur(c);
        }
        if (c instanceof Item) {
            ((Item) c).onFocus(old);
        }
        ScrollPane pane = c != null ? paneOf(c.parent) : null;
        if (pane != null) {
            pane.scrollIntoView(c, false, LayoutFlags.END);
        }
        Component.layoutDirty = true;
        root.repaint();
    }

    /**
     * Drops the focus from c or from what lies inside it.
     */
    public void detach(Component c) {
        for (Component p = getFocused(); p != null; p = p.parent) {
            if (p == c) {
                focus(null);
                return;
            }
        }
    }

    public void notifyRemoved(Component c) {
        getFocused();
    }

    private boolean contains(Component c) {
        for (Component top = root; top != null; top = rootOnly ? null : top.nextSibling) {
            for (Component p = c; p != null; p = p.parent) {
                if (p == top) {
                    return true;
                }
            }
        }
        return false;
    }

    private Vector focusables() {
        Vector list = new Vector();
        for (Component top = root; top != null; top = rootOnly ? null : top.nextSibling) {
            collect(top, list);
        }
        return list;
    }

    /**
     * An action item (a button, a list row, a menu item) takes the focus for what it holds; any
     * other focusable container leaves it to the focusable components inside it, and a form is
     * never focused itself.
     */
    private static void collect(Component c, Vector list) {
        if (!c.isVisible()) {
            return;
        }
        if (c.isFocusable() && !(c instanceof Form)) {
            int before = list.size();
            if (!(c instanceof ActionItem)) {
                collectChildren(c, list);
            }
            if (list.size() == before) {
                list.addElement(c);
            }
            return;
        }
        collectChildren(c, list);
    }

    private static void collectChildren(Component c, Vector list) {
        if (c.isNavigable()) {
            for (Component child = c.getFirstChild(); child != null; child = child.nextSibling) {
                collect(child, list);
            }
        }
    }

    private boolean move(boolean forward) {
        if (!focusEnabled) {
            return false;
        }
        Vector list = focusables();
        if (list.isEmpty()) {
            return false;
        }
        int index = list.indexOf(getFocused());
        if (index < 0) {
            index = forward ? 0 : list.size() - 1;
        } else {
            index += forward ? 1 : -1;
            if (index < 0 || index >= list.size()) {
                return false;
            }
        }
        focus((Component) list.elementAt(index));
        return true;
    }

    /**
     * Up and down: while the next focusable component that way lies beyond the view of its
     * scroll pane, the pane steps its view towards it instead of moving the focus; with no next
     * one, the pane of the focus (or the first pane of the root) steps towards its edge.
     */
    private boolean scrollOrMove(boolean forward) {
        Vector list = focusables();
        Component current = getFocused();
        int index = list.indexOf(current);
        index = index < 0 ? (forward ? 0 : list.size() - 1) : index + (forward ? 1 : -1);
        Component next = focusEnabled && index >= 0 && index < list.size() ? (Component) list.elementAt(index) : null;
        ScrollPane pane = paneOf(next != null ? next.parent : current != null ? current.parent : findPane(root));
        if (pane != null && !ScrollPane.isHorizontal(pane)
                && (next == null ? pane.step(forward) : !pane.scrollIntoView(next, true, LayoutFlags.END))) {
            root.repaint();
            return true;
        }
        return move(forward);
    }

    /** The scroll pane c is or lies in, or null. */
    private static ScrollPane paneOf(Component c) {
        while (c != null && !(c instanceof ScrollPane)) {
            c = c.parent;
        }
        return (ScrollPane) c;
    }

    /** The first visible scroll pane in c's tree, or null. */
    private static ScrollPane findPane(Component c) {
        if (!c.isVisible()) {
            return null;
        }
        if (c instanceof ScrollPane) {
            return (ScrollPane) c;
        }
        for (Component child = c.getFirstChild(); child != null; child = child.nextSibling) {
            ScrollPane found = findPane(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- keys

    /**
     * A key event: first the focused component, then shortcut keys, then focus moves.
     */
    public boolean onKey(byte type, int key) {
        Component current = getFocused();
        if (current != null && current.onKeyTyped(type, key)) {
            return true;
        }
        if (type == 10 && activateShortcut(key)) {
            return true;
        }
        return handleKey(type, key);
    }

    public boolean onKeyTyped(byte type, int key) {
        return handleKey(type, key);
    }

    /**
     * Moves the focus with the arrow keys: up and left go back, down and right go on; up and
     * down scroll the view first where it hides what lies that way.
     */
    public boolean handleKey(byte type, int key) {
        if (type != 10 && type != 12) {
            return false;
        }
        switch (key) {
        case 1:
            return scrollOrMove(false);
        case 4:
            return move(false);
        case 2:
            return scrollOrMove(true);
        case 8:
            return move(true);
        default:
            return false;
        }
    }

    /**
     * Keys that focus handling left over go to the owner (the screen's soft-key menus).
     */
    public boolean forwardKey(byte type, int key) {
        return owner != null && owner != root && owner.onKeyTyped(type, key);
    }

    private boolean activateShortcut(int key) {
        for (Component top = root; top != null; top = rootOnly ? null : top.nextSibling) {
            Component c = findShortcut(top, key);
            if (c != null) {
                focus(c.isFocusable() ? c : getFocused());
                return c.activate();
            }
        }
        return false;
    }

    private static Component findShortcut(Component c, int key) {
        if (!c.isVisible()) {
            return null;
        }
        if (c.shortcuts != null && isShortcut(c.shortcuts, key)) {
            return c;
        }
        for (Component child = c.getFirstChild(); child != null; child = child.nextSibling) {
            Component found = findShortcut(child, key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A digit key matches any digit of shortcuts ("46"); another key matches a key name of
     * ActionDispatcher.keyCodeOf among its space-separated words ("4 left", "#").
     */
    private static boolean isShortcut(String shortcuts, int key) {
        if (key >= 0x10000) {
            return shortcuts.indexOf((char) (key - 0x10000)) >= 0;
        }
        for (int start = 0, end; start < shortcuts.length(); start = end + 1) {
            end = shortcuts.indexOf(' ', start);
            end = end < 0 ? shortcuts.length() : end;
            if (ActionDispatcher.getInstance().keyCodeOf(shortcuts.substring(start, end)) == key) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- pointer

    /**
     * Pointer events in canvas coordinates, handed on as they are: 20 press, 22 drag,
     * 23 release, 21 tap.
     */
    public boolean onTouch(byte type, int x, int y) {
        if (type == 21) {
            return handleTap(type, x, y);
        }
        if (type == 20) {
            dragTarget = null;
            for (Component c = componentAt(x, y); c != null; c = c.parent) {
                if (c.onTouch(type, x, y)) {
                    dragTarget = c;
                    return true;
                }
            }
            return false;
        }
        Component target = dragTarget;
        if (type == 23) {
            dragTarget = null;
        }
        return target != null && target.onTouch(type, x, y);
    }

    /**
     * A tap focuses the focusable component under the point and hands it the action.
     */
    public boolean handleTap(byte type, int x, int y) {
        for (Component c = componentAt(x, y); c != null; c = c.parent) {
            if (c.isFocusable() && !(c instanceof Form)) {
                focus(c);
                if (c instanceof Item) {
                    ((Item) c).onTap(type, x, y);
                } else {
                    c.activate();
                }
                return true;
            }
        }
        return false;
    }

    private Component componentAt(int x, int y) {
        for (Component top = root; top != null; top = rootOnly ? null : top.nextSibling) {
            Component hit = top.componentAt(x - absoluteX(top), y - absoluteY(top));
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static int absoluteX(Component c) {
        int x = 0;
        for (Component p = c; p != null; p = p.parent) {
            x += p.getX();
        }
        return x;
    }

    private static int absoluteY(Component c) {
        int y = 0;
        for (Component p = c; p != null; p = p.parent) {
            y += p.getY();
        }
        return y;
    }
}
