/*
 * Shows one text and dispatches its stored command through ActionDispatcher when activated.
 * Attributes set the text and the command. measure grows the inherited box to fit the text, and
 * paintContent centres the text before painting the children.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A focusable button that shows a text; fire (or a tap) dispatches its "onaction" command.
 */
public class ButtonItem extends Component {
    private String text;
    private String command;

    public ButtonItem() {
        super("buttonitem");
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * Through setText, a text change calls invalidate so the layout runs again; the command is
     * only stored, because changing it does not affect size.
     */
    public boolean applyAttribute(String name, String value) {
        if ("text".equals(name)) {
            setText(value);
            return true;
        }
        if ("onaction".equals(name)) {
            command = value;
            return true;
        }
        return super.applyAttribute(name, value);
    }

    public Object getAttribute(String name) {
        return "text".equals(name) ? text : super.getAttribute(name);
    }

    public boolean isFocusable() {
        return isVisible();
    }

    public boolean onKeyTyped(byte type, int key) {
        // Only this exact type and key pair activates; any other pair falls through to the
        // superclass.
        if (type == 10 && key == 16) {
            return activate();
        }
        return super.onKeyTyped(type, key);
    }

    public boolean activate() {
        if (command == null) {
            return false;
        }
        ActionDispatcher.dispatch(ActionDispatcher.createEvent(command, this));
        return true;
    }

    public LayoutBox measure(int width) {
        LayoutBox box = super.measure(width);
        if (isVisible() && text != null) {
            Padding p = getPadding();
            Font font = Label.fontOf(this);
            // Example: padding 2 on each side and a text 40 wide give 2+40+4+2 = 48, which is kept
            // only if it is wider than the inherited box.
            box.width = Math.max(box.width, p.left + font.stringWidth(text) + 4 + p.right);
            box.height = Math.max(box.height, p.top + font.getHeight() + 2 + p.bottom);
        }
        return box;
    }

    protected void paintContent(Graphics g) {
        if (text != null) {
            Padding p = getPadding();
            Font font = Label.fontOf(this);
            g.setFont(font);
            g.setColor(Label.colorOf(this));
            int inner = getWidth() - p.left - p.right;
            // The offset is clamped at zero, so a text wider than the inner area starts at the
            // left padding instead of at a negative position.
            int x = p.left + Math.max(0, (inner - font.stringWidth(text)) / 2);
            int y = p.top + Math.max(0, (getHeight() - p.top - p.bottom - font.getHeight()) / 2);
            g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
        }
        super.paintContent(g);
    }
}
