package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The filled part of a GaugeWidget. Its layout data is the gauge's model, whose value the gauge
 * sets to the bar length before each layout.
 */
class GaugeBar extends Component {
    /** Height used when the style gives the bar none. */
    static final int DEFAULT_HEIGHT = 8;

    private final GaugeWidget gauge;

    GaugeBar(GaugeWidget gauge, String tag) {
        super(tag);
        this.gauge = gauge;
    }

    public LayoutInfo getBox() {
        return GaugeWidget.getModel(gauge);
    }

    public LayoutBox measure(int width) {
        LayoutBox box = super.measure(width);
        if (isVisible() && box.height == 0) {
            box.height = DEFAULT_HEIGHT;
        }
        return box;
    }

    protected void paintContent(Graphics g) {
        if (findAttribute("bg-color", false) == null) {
            g.setColor(gauge.isEnabled() ? 0x3366cc : 0x999999);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        super.paintContent(g);
    }
}
