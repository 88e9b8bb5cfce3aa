package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A push button holding other components (an icon and a label in the main menu, a text in an
 * HTML link). It takes the focus itself (its children do not) and fires its command.
 */
public class ButtonWidget extends ActionItem {
    public ButtonWidget() {
        this("button");
    }

    public ButtonWidget(String tag) {
        super(tag);
    }

    public void paint(Graphics g) {
        paintBase(g);
        if (isFocused() && findAttribute("border-color", false) == null
                && findAttribute("bg-color", false) == null) {
            // No style for the focused button: a frame shows where the focus is.
            g.setColor(0x3366cc);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
    }
}
