package unnamed;

/**
 * A TextView sized for tables and forms: setWidthChars gives its width in characters (like the
 * header cells' chars, so a grid's columns line up) and setGap adds room after the text.
 */
public class TextLabel extends TextView {
    private int gap;

    public TextLabel() {
        super("textlabel");
    }

    /**
     * Pixels of room kept after the text.
     */
    public void setGap(int gap) {
        this.gap = Math.max(0, gap);
        invalidate();
    }

    /**
     * Width in characters.
     */
    public void setWidthChars(int chars) {
        setMaxChars(chars);
        invalidate();
    }

    public LayoutBox measure(int hint) {
        LayoutBox box = super.measure(hint);
        if (gap > 0 && isVisible()) {
            box.width += gap;
        }
        return box;
    }
}
