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
    private final boolean last;
    private Component focused;
    private boolean focusEnabled = true;
    private Component dragTarget;

    public ComponentHost(Component root, boolean last) {
        this.root = root;
        this.owner = root;
        this.last = last;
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
        for (Component p = c != null ? c.parent : null; p != null; p = p.parent) {
            if (p instanceof ScrollPane) {
                ((ScrollPane) p).scrollIntoView(c, false, LayoutFlags.END);
                break;
            }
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
        for (Component top = root; top != null; top = last ? null : top.nextSibling) {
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
        for (Component top = root; top != null; top = last ? null : top.nextSibling) {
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
            if (!(c instanceof ActionTextField)) {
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
     * Moves the focus with the arrow keys: up and left go back, down and right go on.
     */
    public boolean handleKey(byte type, int key) {
        if (type != 10 && type != 12) {
            return false;
        }
        switch (key) {
        case 1:
        case 4:
            return move(false);
        case 2:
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
        if (key < 0x10000) {
            return false;
        }
        String digit = String.valueOf((char) (key - 0x10000));
        for (Component top = root; top != null; top = last ? null : top.nextSibling) {
            Component c = findShortcut(top, digit);
            if (c != null) {
                focus(c.isFocusable() ? c : getFocused());
                return c.activate();
            }
        }
        return false;
    }

    private static Component findShortcut(Component c, String digit) {
        if (!c.isVisible()) {
            return null;
        }
        if (c.shortcuts != null && c.shortcuts.indexOf(digit) >= 0) {
            return c;
        }
        for (Component child = c.getFirstChild(); child != null; child = child.nextSibling) {
            Component found = findShortcut(child, digit);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- pointer

    /**
     * Pointer events in canvas coordinates, handed on as they are: 20 press, 22 drag,
     * 23 release, 21 tap.
     */
    public boolean onTouch(byte type, int x, int y) {
        if (type == 21) {
            return handleKeyEvent(type, x, y);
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
    public boolean handleKeyEvent(byte type, int x, int y) {
        for (Component c = componentAt(x, y); c != null; c = c.parent) {
            if (c.isFocusable() && !(c instanceof Form)) {
                focus(c);
                if (c instanceof Item) {
                    ((Item) c).onKeyAction(type, x, y);
                } else {
                    c.activate();
                }
                return true;
            }
        }
        return false;
    }

    private Component componentAt(int x, int y) {
        for (Component top = root; top != null; top = last ? null : top.nextSibling) {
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
