package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A one-line text field that is not a TextElement: the form builders use it for plain text
 * fields (type 1, and every plain field of the query panel), so it is editable unless told
 * otherwise; fire (or a tap) edits it in a TextBox, like InputItem. Attribute "constraints"
 * (any / numeric / password; password paints '*').
 */
public class Label extends Component {
    private String text;
    private String constraints = "any";
    private boolean editable = true;

    public Label() {
        super("label");
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        invalidate();
    }

    public boolean applyAttribute(String name, String value) {
        if ("text".equals(name)) {
            setText(value);
            return true;
        }
        if ("constraints".equals(name)) {
            constraints = value;
            invalidate();
            return true;
        }
        if ("editable".equals(name)) {
            setEditable(Utils.parseBoolean(value));
            return true;
        }
        return super.applyAttribute(name, value);
    }

    public Object getAttribute(String name) {
        if ("text".equals(name)) {
            return text;
        }
        if ("constraints".equals(name)) {
            return constraints;
        }
        return super.getAttribute(name);
    }

    public boolean isFocusable() {
        return editable && isVisible();
    }

    public boolean onKeyTyped(byte type, int key) {
        if (type == 10 && key == 16) {
            return activate();
        }
        return super.onKeyTyped(type, key);
    }

    public boolean activate() {
        if (!editable) {
            return false;
        }
        return InputItem.edit(this, text, constraints);
    }

    private String shownText() {
        return InputItem.isPassword(constraints) ? InputItem.mask(text) : (text == null ? "" : text);
    }

    public LayoutBox measure(int width) {
        LayoutBox box = super.measure(width);
        if (isVisible()) {
            Padding p = getPadding();
            Font font = fontOf(this);
            box.width = Math.max(box.width, p.left + font.stringWidth(shownText()) + 2 + p.right);
            box.height = Math.max(box.height, p.top + font.getHeight() + 2 + p.bottom);
        }
        return box;
    }

    protected void paintContent(Graphics g) {
        Padding p = getPadding();
        Font font = fontOf(this);
        g.setFont(font);
        g.setColor(colorOf(this));
        int y = p.top + Math.max(0, (getHeight() - p.top - p.bottom - font.getHeight()) / 2);
        g.drawString(shownText(), p.left + 1, y, Graphics.TOP | Graphics.LEFT);
        if (editable && findAttribute("border-color", false) == null) {
            // A field with no styled border still shows where to type.
            g.setColor(0x999999);
            g.drawLine(p.left, getHeight() - 1, getWidth() - 1 - p.right, getHeight() - 1);
        }
        super.paintContent(g);
    }

    // ---------------------------------------------------------------- text helpers

    /**
     * The font a component's style gives it: face and size inherited, style bits or-ed up the
     * parent chain (the same rule as TextElement).
     */
    static Font fontOf(Component c) {
        int face = intStyle(c.findAttribute("font-face", true));
        int size = intStyle(c.findAttribute("font-size", true));
        int style = 0;
        for (Component p = c; p != null; p = p.parent) {
            style |= intStyle(p.findAttribute("font-style", false));
        }
        return Font.getFont(face, style, size);
    }

    private static int intStyle(Object value) {
        return value instanceof Integer ? ((Integer) value).intValue() : 0;
    }

    /**
     * The text colour of a component's style (property "color", inherited), black by default.
     */
    static int colorOf(Component c) {
        Object color = c.findAttribute("color", true);
        return color instanceof Color ? ((Color) color).getValue() : 0;
    }
}
