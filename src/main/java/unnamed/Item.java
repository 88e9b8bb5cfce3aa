/*
 * Holds an item's focusable and enabled flags, set directly or from the "focusable" and "enabled"
 * attributes, and answers focus queries through the component host. Attachment is found by walking
 * parent links up to a Navigator root, and isDone and isRunning build on it. Key and tap handlers
 * decline by default for subclasses to override. Painting runs background, text and content in
 * that order.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A component the user can reach: focus, enabled state, key and pointer handling.
 */
public class Item extends Component {
    private boolean focusable = true;
    private boolean enabled = true;

    public Item() {
        // An item made this way gets the tag "item".
        this("item");
    }

    public Item(String tag) {
        super(tag);
    }

    public boolean applyAttribute(String name, String value) {
        if ("focusable".equals(name)) {
            // Attribute names not matched here fall through to the superclass, which reports
            // whether it handled them.
            setFocusable(Utils.parseBoolean(value));
            return true;
        }
        if ("enabled".equals(name)) {
            setEnabled(Utils.parseBoolean(value));
            return true;
        }
        return super.applyAttribute(name, value);
    }

    protected Object getLocalAttribute(String name) {
        if ("align".equals(name)) {
            // This is the item's own default alignment; every other name goes to the superclass
            // lookup.
            return LayoutFlags.START_END;
        }
        return super.getLocalAttribute(name);
    }

    public Color getForeground() {
        Object color = findAttribute("color", true);
        // A missing value or any non-Color value gives null.
        return color instanceof Color ? (Color) color : null;
    }

    /**
     * The focused component when it lies inside this item.
     */
    public Component getFocusedChild() {
        ComponentHost host = getHost();
        Component focused = host != null ? host.getFocused() : null;
        // Walks up from the focused component through its parents; if this item is on that path,
        // the deepest focused component is returned, not this item.
        for (Component p = focused; p != null; p = p.parent) {
            if (p == this) {
                return focused;
            }
        }
        return null;
    }

    public LayoutBox defaultSize() {
        return new LayoutBox(this);
    }

    /**
     * True while the item is in the tree of the shown screen or popup.
     */
    public boolean isAttached() {
        Component root = this;
        while (root.parent != null) {
            root = root.parent;
        }
        // A detached subtree ends at a root that is not a Navigator, so it reports false.
        return root instanceof Navigator;
    }

    public boolean isAvailable(int width) {
        return isVisible();
    }

    public boolean isDone() {
        // Done means no longer attached, so an item removed from the tree counts as finished.
        return !isAttached();
    }

    public boolean isRunning() {
        return isAttached() && isVisible();
    }

    public void scrollOnce() {
        repaint();
    }

    public boolean isFocused() {
        ComponentHost host = getHost();
        return host != null && host.getFocused() == this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        invalidate();
    }

    public boolean isFocusable() {
        // Disabling or hiding the item stops it taking focus while leaving the focusable flag
        // unchanged.
        return focusable && enabled && isVisible();
    }

    public void setFocusable(boolean focusable) {
        // Unlike setEnabled, this does not invalidate.
        this.focusable = focusable;
    }

    /**
     * Choices are single-select here, so the flag changes nothing.
     */
    public void setMultiSelect(boolean multi) {
    }

    /**
     * Text items draw one line, so the flag changes nothing.
     */
    public void setWrapped(boolean wrapped) {
    }

    public void focus() {
        ComponentHost host = getHost();
        // With no host the call does nothing.
        if (host != null) {
            host.focus(this);
        }
    }

    public boolean onKeyTyped(byte type, int key) {
        // Typed keys go to onKey, so overriding onKey covers both entry points.
        return onKey(type, key);
    }

    public boolean onKey(byte type, int key) {
        return false;
    }

    /**
     * A pointer action on the item (21: tap).
     */
    public boolean onTap(byte type, int x, int y) {
        return false;
    }

    public boolean onKeyReleased(byte type, int key) {
        return false;
    }

    protected void onFocus(Component source) {
        invalidate();
    }

    protected void onBlur(Component source) {
        invalidate();
    }

    public void paint(Graphics g) {
        paintBase(g);
    }

    protected void paintBase(Graphics g) {
        // The background goes first so that the text and the content are drawn over it.
        paintBackground(g);
        paintText(g);
        paintContent(g);
    }

    /**
     * Empty hook; subclasses such as Link draw their text here.
     */
    protected void paintText(Graphics g) {
    }
}
