package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The thumb of a ScrollBar. The bar's AbsoluteLayout places and sizes it from the bar's model (the
 * selection gives its length); it is hidden while the bar is at an extreme (all or nothing shown).
 */
class ScrollThumb extends Component {
    private final ScrollBar bar;

    ScrollThumb(ScrollBar bar, String tag) {
        super(tag);
        this.bar = bar;
    }

    public LayoutInfo getBox() {
        return ScrollBar.getModel(bar);
    }

    public boolean isVisible() {
        return !ScrollBar.isAtExtreme(bar) && super.isVisible();
    }

    /**
     * Across the bar the thumb fills the bar when the style gives it no size (so it never makes
     * the bar wider than it is).
     */
    public LayoutBox measure(int width) {
        LayoutBox box = super.measure(width);
        BarModel model = ScrollBar.getModel(bar);
        if (model.value < 0 && box.width == 0) {
            box.width = Math.max(0, bar.getInnerWidth());
        }
        if (model.step < 0 && box.height == 0) {
            box.height = Math.max(0, bar.getInnerHeight());
        }
        return box;
    }

    protected void paintContent(Graphics g) {
        if (findAttribute("bg-color", false) == null) {
            g.setColor(0x808080);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        super.paintContent(g);
    }
}
