package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The face of a ChoiceBox: shows the label of the selected option and a down arrow. It is wide
 * enough for the widest option, so picking does not resize the box.
 */
class ChoiceContainer extends Component {
    private static final int ARROW = 7;

    private final ChoiceBox box;

    ChoiceContainer(ChoiceBox box, String tag) {
        super(tag);
        this.box = box;
    }

    /**
     * Called by the radio group when a button is picked, before the group marks it: the picked
     * button (the box's selected button) becomes the current one.
     */
    public void reset() {
        super.reset();
        ChoiceBox.setCurrent(box, ChoiceBox.selectedButtonOf(box));
    }

    /**
     * The option shown: the group's selected button once the group has marked it.
     */
    private Component current() {
        Component current = box.getRadioGroup().getSelected();
        if (current != ChoiceBox.currentOf(box)) {
            ChoiceBox.setCurrent(box, current);
        }
        return current;
    }

    /**
     * The label of an option: the text of its first text child, else its value.
     */
    static String labelOf(Component option) {
        if (option == null) {
            return "";
        }
        String text = firstText(option);
        if (text == null && option instanceof RadioButton) {
            text = ((RadioButton) option).getValue();
        }
        return text != null ? text : "";
    }

    private static String firstText(Component c) {
        for (Component child = c.getFirstChild(); child != null; child = child.nextSibling) {
            if (child instanceof TextElement && ((TextElement) child).getText() != null) {
                return ((TextElement) child).getText();
            }
            String text = firstText(child);
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    public LayoutBox measure(int width) {
        LayoutBox size = super.measure(width);
        if (isVisible()) {
            Font font = Label.fontOf(this);
            int widest = 0;
            for (Component c = box.getRadioGroup().getFirstChild(); c != null; c = c.nextSibling) {
                widest = Math.max(widest, font.stringWidth(labelOf(c)));
            }
            Padding p = getPadding();
            size.width = Math.max(size.width, p.left + widest + 4 + ARROW + p.right);
            size.height = Math.max(size.height, p.top + font.getHeight() + p.bottom);
        }
        return size;
    }

    protected void paintContent(Graphics g) {
        Padding p = getPadding();
        Font font = Label.fontOf(this);
        int innerH = getHeight() - p.top - p.bottom;
        int color = Label.colorOf(this);
        g.setColor(color);
        g.setFont(font);
        int right = getWidth() - p.right;
        g.drawString(labelOf(current()), p.left, p.top + Math.max(0, (innerH - font.getHeight()) / 2),
                Graphics.TOP | Graphics.LEFT);
        // The arrow: a small triangle pointing down at the right end.
        int ax = right - ARROW;
        int ay = p.top + (innerH - ARROW / 2) / 2;
        g.fillTriangle(ax, ay, ax + ARROW, ay, ax + ARROW / 2, ay + ARROW / 2 + 1);
        super.paintContent(g);
    }
}
