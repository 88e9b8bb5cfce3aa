package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A check box (and the base of RadioButton and TabItemButton). The checked state is the
 * "selected" attribute; activating the item (fire, tap) toggles it and dispatches the onSelect or
 * onDeselect command. Items given the same group component are exclusive: checking one unchecks
 * the others in that group.
 */
public class SelectItem extends Item {
    /** Side of the check mark box (or radio circle). */
    static final int INDICATOR = 11;
    private static final int INDICATOR_GAP = 3;

    private boolean checked;
    private String onSelect;
    private String onDeselect;
    private Component group;

    public SelectItem() {
        this("selectitem");
    }

    public SelectItem(String tag) {
        super(tag);
    }

    public Component getGroup() {
        return group;
    }

    public void setGroup(Component group) {
        this.group = group;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Whether a tab folder may move onto it.
     */
    public boolean isSelectable() {
        return isEnabled() && isVisible();
    }

    public void setOnSelect(String command) {
        this.onSelect = command;
    }

    public void setOnDeselect(String command) {
        this.onDeselect = command;
    }

    /**
     * Sets the checked state (and the "selected" style state). No command is dispatched here:
     * commands follow the user's activation only.
     */
    public void setSelected(boolean selected) {
        boolean changed = checked != selected;
        checked = selected;
        if (changed && selected && group != null) {
            uncheckOthers(group);
        }
        super.setSelected(selected);
    }

    private void uncheckOthers(Component c) {
        for (Component child = c.getFirstChild(); child != null; child = child.nextSibling) {
            if (child != this && child instanceof SelectItem) {
                SelectItem other = (SelectItem) child;
                if (other.group == group && other.checked) {
                    other.setSelected(false);
                }
            }
            uncheckOthers(child);
        }
    }

    public boolean applyAttribute(String name, String value) {
        if ("selected".equals(name) || "checked".equals(name)) {
            boolean on = value != null && ("1".equals(value.trim()) || Utils.parseBoolean(value));
            if (on != checked) {
                setSelected(on);
            }
            return true;
        }
        if ("onselect".equals(name)) {
            setOnSelect(value);
            return true;
        }
        if ("ondeselect".equals(name)) {
            setOnDeselect(value);
            return true;
        }
        return super.applyAttribute(name, value);
    }

    public Object getAttribute(String name) {
        if ("selected".equals(name) || "checked".equals(name)) {
            return checked ? "true" : "false";
        }
        return super.getAttribute(name);
    }

    /**
     * Toggles the item (a grouped radio button stays selected) and dispatches the command of the
     * new state.
     */
    public boolean activate() {
        if (!isEnabled()) {
            return false;
        }
        setSelected(!checked);
        String command = checked ? onSelect : onDeselect;
        if (command != null) {
            ActionDispatcher.dispatch(ActionDispatcher.createEvent(command, this));
        }
        return true;
    }

    public boolean onKeyTyped(byte type, int key) {
        if (type == 10 && key == 16) {
            return activate();
        }
        return super.onKeyTyped(type, key);
    }

    public boolean onTap(byte type, int x, int y) {
        if (type == 21) {
            return activate();
        }
        return super.onTap(type, x, y);
    }

    // ---------------------------------------------------------------- indicator

    /**
     * Tab buttons show no check mark.
     */
    boolean hasIndicator() {
        return !(this instanceof TabItemButton);
    }

    /**
     * The style's padding, plus room for the check mark on the left.
     */
    public Padding getPadding() {
        Padding p = super.getPadding();
        if (!hasIndicator()) {
            return p;
        }
        return new Padding(p.top, p.right, p.bottom, p.left + INDICATOR + INDICATOR_GAP);
    }

    public LayoutBox measure(int width) {
        LayoutBox box = super.measure(width);
        if (hasIndicator() && isVisible()) {
            Padding p = super.getPadding();
            box.width = Math.max(box.width, p.left + INDICATOR + INDICATOR_GAP + p.right);
            box.height = Math.max(box.height, p.top + INDICATOR + p.bottom);
        }
        return box;
    }

    protected void paintText(Graphics g) {
        super.paintText(g);
        if (!hasIndicator()) {
            return;
        }
        Padding p = super.getPadding();
        int x = p.left;
        int y = p.top + Math.max(0, (getHeight() - p.top - p.bottom - INDICATOR) / 2);
        int color = isEnabled() ? Label.colorOf(this) : 0x999999;
        g.setColor(color);
        if (this instanceof RadioButton) {
            g.drawArc(x, y, INDICATOR - 1, INDICATOR - 1, 0, 360);
            if (checked) {
                g.fillArc(x + 3, y + 3, INDICATOR - 6, INDICATOR - 6, 0, 360);
            }
        } else {
            g.drawRect(x, y, INDICATOR - 1, INDICATOR - 1);
            if (checked) {
                // A tick: two strokes, drawn twice for weight.
                for (int d = 0; d < 2; d++) {
                    g.drawLine(x + 2, y + 5 + d, x + 4, y + 7 + d);
                    g.drawLine(x + 4, y + 7 + d, x + 8, y + 2 + d);
                }
            }
        }
    }
}
