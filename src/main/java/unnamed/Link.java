package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A field whose value is picked from a tree of options in a picker screen (dialog, a TreePicker).
 * The value (href, what getText returns) is a node id; the text shown is the node's name.
 * Fire or a tap opens the picker over the current screen; the picker reports the pick (or a
 * cancel, with nulls) through navigate, which goes back to the screen and moves the focus on to
 * nextComponent.
 */
public class Link extends TextElement {
    public Component nextComponent;
    public String href;
    public TreePicker dialog;
    public Vector content = new Vector();

    private Screen returnScreen;

    public Link() {
        super("link");
    }

    /**
     * The options of a plain link: tree nodes "id,parentId,text|..." (TreePicker.parseNodes).
     */
    public void setOptions(String options) {
        TreePicker picker = new TreePicker();
        picker.parseNodes(options == null ? "" : options);
        dialog = picker;
    }

    /**
     * Sets the value; the name of the node with that id is shown when the options know it.
     */
    public TextElement setText(String value) {
        href = value;
        String shown = null;
        if (value != null && dialog != null && dialog.nodesByKey != null) {
            shown = dialog.getNodeText(value);
        }
        return super.setText(shown != null && shown.length() > 0 ? shown : value);
    }

    /**
     * The value: the picked id.
     */
    public String getText() {
        return href != null ? href : text;
    }

    /**
     * Opens the picker. False when there is none.
     */
    public boolean consumeKey() {
        if (dialog == null) {
            return false;
        }
        FrameStack frames = ActionDispatcher.getDispatcher();
        try {
            returnScreen = ActionDispatcher.getCanvas().getNavigator().getCurrentScreen();
            frames.addFrame(dialog);
            dialog.open(this);
            return true;
        } catch (RuntimeException e) {
            frames.removeFrame(dialog);
            returnScreen = null;
            return false;
        }
    }

    /**
     * The picker's answer: text and id of the picked node, or nulls for a cancel.
     */
    public void navigate(String text, String id) {
        if (dialog != null) {
            ActionDispatcher.getDispatcher().removeFrame(dialog);
        }
        content.removeAllElements();
        if (text != null) {
            super.setText(text);
            href = id != null ? id : text;
            content.addElement(href);
        }
        if (returnScreen != null) {
            Screen back = returnScreen;
            returnScreen = null;
            back.show();
        }
        if (text != null && nextComponent instanceof Item && nextComponent.isFocusable()) {
            ((Item) nextComponent).focus();
        }
    }

    public boolean isFocusable() {
        return isEnabled() && isVisible();
    }

    public boolean onKeyTyped(byte type, int key) {
        if (type == 10 && key == 16) {
            return consumeKey();
        }
        return super.onKeyTyped(type, key);
    }

    public boolean onTap(byte type, int x, int y) {
        if (type == 21) {
            return consumeKey();
        }
        return super.onTap(type, x, y);
    }

    private String shownText() {
        return text != null && text.length() > 0 ? text : "...";
    }

    public LayoutBox measure(int width) {
        LayoutBox box = super.measure(width);
        if (isVisible()) {
            Padding p = getPadding();
            Font font = getFont();
            box.width = Math.max(box.width, p.left + font.stringWidth(shownText()) + 2 + p.right);
            box.height = Math.max(box.height, p.top + font.getHeight() + 2 + p.bottom);
        }
        return box;
    }

    protected void paintText(Graphics g) {
        Padding p = getPadding();
        Font font = getFont();
        Color color = getForeground();
        g.setColor(color != null ? color.getValue() : 0x0000cc);
        g.setFont(font);
        String shown = shownText();
        int y = p.top + 1;
        g.drawString(shown, p.left + 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawLine(p.left + 1, y + font.getBaselinePosition() + 1, p.left + font.stringWidth(shown), y + font.getBaselinePosition() + 1);
    }
}
