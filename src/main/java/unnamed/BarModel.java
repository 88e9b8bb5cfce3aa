/*
 * Holds a bar's layout style, range, value and step; the one-argument constructor sets value and
 * step to -1, and no constructor sets minimum or maximum, so they stay 0.
 */
package unnamed;

public class BarModel implements LayoutInfo {
    public static final BarModel DEFAULT = new BarModel(LayoutFlags.START_END, FixedPoint.ONE, FixedPoint.ONE);
    public LayoutFlags style;
    public int minimum;
    public int maximum;
    public int value;
    public int step;

    public BarModel(LayoutFlags style) {
        this(style, -1, -1);
    }

    public BarModel(LayoutFlags style, int value, int step) {
        this.style = style;
        this.value = value;
        this.step = step;
    }
}
