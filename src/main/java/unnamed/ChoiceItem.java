/*
 * Wraps its text with InputItem.wrap to the available inner width. It measures the widest line and
 * the line count, and paints each line one font height below the previous one.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A read-only text of any length, wrapped onto as many lines as the width needs (the entries of
 * the network log, for one).
 */
public class ChoiceItem extends TextElement {
    public ChoiceItem() {
        super("choiceitem");
    }

    /**
     * Unless the style gives a layout, getLayout yields null, and Component.layoutContent then
     * arranges no children.
     */
    public Layout getDefaultLayout() {
        return null;
    }

    public LayoutBox measure(int width) {
        LayoutBox box = super.measure(width);
        if (isVisible()) {
            Padding p = getPadding();
            Font font = getFont();
            Vector lines = InputItem.wrap(text, font, width - p.left - p.right);
            int w = 0;
            for (int i = 0; i < lines.size(); i++) {
                w = Math.max(w, font.stringWidth((String) lines.elementAt(i)));
            }
            box.width = Math.max(box.width, p.left + w + p.right);
            // At least one line height is kept: an empty text with font height 12 and padding 2 on
            // each side still measures 2+12+2 = 16.
            box.height = Math.max(box.height, p.top + Math.max(1, lines.size()) * font.getHeight() + p.bottom);
        }
        return box;
    }

    protected void paintText(Graphics g) {
        Padding p = getPadding();
        Font font = getFont();
        Color color = getForeground();
        g.setColor(color != null ? color.getValue() : 0);
        g.setFont(font);
        // Wrapping is redone at the laid-out width, so the lines drawn follow the actual width
        // rather than the width that was measured.
        Vector lines = InputItem.wrap(text, font, getWidth() - p.left - p.right);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), p.left, p.top + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }
}
