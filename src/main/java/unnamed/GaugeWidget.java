/*
 * Shows a value from 0 to FixedPoint.ONE as a bar. setValue rounds and clamps the value, relays
 * out the widget and fires the onchange action, and layoutContent turns the value into a bar
 * length stored in the BarModel. Markup attributes, key presses and touches all go through
 * setValue, so its rounding, clamping and event rules apply to each of them.
 */
package unnamed;

/**
 * 表示一个进度条控件.'gauge'
 */
public class GaugeWidget extends Item {
    /**
     * model.value holds the bar length from layoutContent, not the gauge value; getModel exposes
     * it.
     */
    private final BarModel model;
    private final Component bar;
    private int value;
    /**
     * Fixed-point step; 0 turns off rounding and makes the key handlers leave the value unchanged.
     */
    private int increment = 0;


    private String onChange;

    public GaugeWidget() {
        super("gauge");
        model = new BarModel(LayoutFlags.END, 0, -1);
        bar = new GaugeBar(this, "gaugebar");
        addChild(bar);
        setFocusable(false);
    }

    public boolean setAttribute(String name, String value) {
        if ("value".equals(name)) {
            setValue(FixedPoint.parse(value));
            return true;
        }
        if ("increment".equals(name)) {
            setIncrement(FixedPoint.parse(value));
            return true;
        }
        if ("onchange".equals(name)) {
            setOnChange(value);
            return true;
        }
        return super.setAttribute(name, value);
    }

    public Object getAttribute(String name) {
        if ("value".equals(name))return FixedPoint.toDecimalString(value);
        return super.getAttribute(name);
    }

    public Component findChild(String name) {
        if ("gaugebar".equals(name)) {
            return bar;
        }
        return super.findChild(name);
    }

    public void setValue(int value) {
        if (value != this.value) {
            if (increment != 0) {
                // A nonzero increment rounds the value through FixedPoint.ceil of value /
                // increment, scaled back by increment.
                value = FixedPoint.multiply(FixedPoint.ceil(FixedPoint.divide(value, increment)), increment);
            }
            // After clamping, the second comparison skips relayout and the event when rounding or
            // clamping lands on the current value.
            value = Math.min(FixedPoint.ONE, Math.max(0, value));
            if (value != this.value) {
                this.value = value;
                relayout();
                if (isEnabled() && onChange != null) {
                    ActionDispatcher.dispatch(ActionDispatcher.createEvent(onChange, this));
                }
            }
        }
    }

    public void setIncrement(int increment) {
        this.increment = increment;
    }

    public void setOnChange(String onChange) {
        this.onChange = onChange;
    }

    public Layout getDefaultLayout() {
        return AbsoluteLayout.INSTANCE;
    }

    protected void layoutContent() {
        Padding padding = getPadding();
        // Inner width in fixed point times the value, e.g. inner width 200 and value 0.25 give 50.
        int barLength = FixedPoint.multiply(FixedPoint.fromInt(getWidth() - padding.left - padding.right), this.value);
        // A nonzero length below one unit is raised to 1.1, so only a zero value gives an empty
        // bar.
        if (barLength != 0 && barLength <FixedPoint.ONE) {
            barLength = FixedPoint.parse("1.1");
        }
        model.value = barLength;
        super.layoutContent();
    }

    public boolean onKey(byte type, int key) {
        // For event types 10 and 12, key 4 lowers and key 8 raises the value by increment;
        // everything else goes to Item.
        if (isEnabled() && (type == 10 || type == 12)) {
            switch (key) {
                case 4:
                    setValue(value - increment);
                    return true;
                case 8:
                    setValue(value + increment);
                    return true;
                default:
                    break;
            }
        }
        return super.onKey(type, key);
    }

    public boolean onTouch(byte type, int x, int y) {
        if (isEnabled()) {
            switch (type){
                case 20 :
                case 22 :
                    Component view = this;
                    // Subtracting the position of this gauge and every ancestor makes the touch
                    // local; the padding then moves the origin to the start of the bar.
                    while (view != null) {
                        x -= view.getX();
                        y -= view.getY();
                        view = view.parent;
                    }
                    Padding padding = getPadding();
                    x -= padding.left;
                    y -= padding.top;
                    x = FixedPoint.fromInt(x);
                    int width = FixedPoint.fromInt(getWidth() - padding.left - padding.right);

                    // E.g. x 50 in an inner width of 200 gives 0.25; touches past either end are
                    // clamped by setValue.
                    setValue(FixedPoint.divide(x, width));
                    return true;

            }
        }
        return super.onTouch(type, x, y);
    }

    static BarModel getModel(GaugeWidget gaugeWidget) {
        return gaugeWidget.model;
    }
}
